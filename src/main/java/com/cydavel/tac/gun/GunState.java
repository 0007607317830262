/*
 * Per-gun runtime state covering ammo, fire mode, reload timing and the sustained-fire streak,
 * kept in an immutable record. CODEC persists it with every field optional, and STREAM_CODEC
 * reuses CODEC for network transfer. Every transition returns a new instance. lastShotTick uses
 * Long.MIN_VALUE when no shot has been recorded.
 */
package com.cydavel.tac.gun;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record GunState(
        int ammo,
        FireMode fireMode,
        boolean reloading,
        long reloadEndTick,
        long lastShotTick,
        int sustainedShots
) {
    public static final GunState EMPTY = new GunState(
            0, FireMode.SINGLE, false, 0L, Long.MIN_VALUE, 0
    );

    /**
     * Each missing field decodes to the same value EMPTY holds, so an empty map decodes to EMPTY's
     * contents.
     */
    public static final Codec<GunState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("ammo", 0).forGetter(GunState::ammo),
            FireMode.CODEC.optionalFieldOf("fire_mode", FireMode.SINGLE).forGetter(GunState::fireMode),
            Codec.BOOL.optionalFieldOf("reloading", false).forGetter(GunState::reloading),
            Codec.LONG.optionalFieldOf("reload_end_tick", 0L).forGetter(GunState::reloadEndTick),
            Codec.LONG.optionalFieldOf("last_shot_tick", Long.MIN_VALUE).forGetter(GunState::lastShotTick),
            Codec.INT.optionalFieldOf("sustained_shots", 0).forGetter(GunState::sustainedShots)
    ).apply(instance, GunState::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, GunState> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /**
     * Starts with a full magazine, and a negative size gives 0 ammo.
     */
    public static GunState loaded(int magazineSize) {
        return new GunState(Math.max(0, magazineSize), FireMode.SINGLE, false, 0L, Long.MIN_VALUE, 0);
    }

    /**
     * Clamps ammo into 0..magazineSize, so 35 with size 30 becomes 30. It also maps a null mode to
     * SINGLE and floors reloadEndTick and sustainedShots at 0. lastShotTick is left unchanged.
     */
    public GunState sanitize(int magazineSize) {
        int limit = Math.max(0, magazineSize);
        return new GunState(
                Math.clamp(ammo, 0, limit),
                fireMode == null ? FireMode.SINGLE : fireMode,
                reloading,
                Math.max(0L, reloadEndTick),
                lastShotTick,
                Math.max(0, sustainedShots)
        );
    }

    /**
     * Ammo is kept as is. The caller supplies the absolute end tick and later applies finishReload
     * or cancelReload.
     */
    public GunState beginReload(long endTick) {
        return new GunState(
                ammo,
                fireMode,
                true,
                Math.max(0L, endTick),
                lastShotTick,
                sustainedShots
        );
    }

    /**
     * Ending a reload either way clears reloadEndTick and resets the sustained-shot streak while
     * keeping lastShotTick.
     */
    public GunState finishReload(int newAmmo) {
        return new GunState(
                Math.max(0, newAmmo),
                fireMode,
                false,
                0L,
                lastShotTick,
                0
        );
    }

    public GunState cancelReload() {
        return new GunState(
                ammo,
                fireMode,
                false,
                0L,
                lastShotTick,
                0
        );
    }

    /**
     * A shot within 4 ticks of the previous one extends the streak. For example, a last shot at
     * 100, a new shot at 103 and a streak of 5 give 6, capped at max(1, maxSustainedShots). A
     * fresh state has a streak of 0, so its first shot yields 1. Firing also clears any reload in
     * progress, and ammo never drops below 0.
     */
    public GunState fired(long gameTime, int maxSustainedShots) {
        int sustained = gameTime - lastShotTick <= 4L ? sustainedShots + 1 : 1;
        return new GunState(
                Math.max(0, ammo - 1),
                fireMode,
                false,
                0L,
                gameTime,
                Math.min(sustained, Math.max(1, maxSustainedShots))
        );
    }

    public GunState withFireMode(FireMode newMode) {
        return new GunState(
                ammo,
                newMode,
                reloading,
                reloadEndTick,
                lastShotTick,
                sustainedShots
        );
    }
}
