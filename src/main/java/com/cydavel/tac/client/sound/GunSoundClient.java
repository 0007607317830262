/*
 * Plays gun sounds on the client, either at a given world position or at the local player's eye
 * height, through the level's playLocalSound in the players' sound category. Both methods do
 * nothing when no level or player is loaded.
 */
package com.cydavel.tac.client.sound;

import com.cydavel.tac.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;

public final class GunSoundClient {
    private GunSoundClient() {}

    public static void playAt(String soundName, double x, double y, double z, float volume, float pitch) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        // Jitters pitch by at most ±0.0175, then clamps it to 0.5–2.0. For example, pitch 1.0 with
        // nextFloat 0.9 gives 1.0 + 0.4 × 0.035 = 1.014.
        float randomizedPitch = Math.clamp(pitch + (minecraft.level.getRandom().nextFloat() - 0.5F) * 0.035F, 0.5F, 2.0F);
        minecraft.level.playLocalSound(x, y, z, ModSounds.byKey(soundName), SoundSource.PLAYERS,
                Math.max(0.0F, volume), randomizedPitch, true);
    }

    public static void playLocal(String soundName, float volume, float pitch) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) playAt(soundName, minecraft.player.getX(), minecraft.player.getEyeY(), minecraft.player.getZ(), volume, pitch);
    }
}
