/*
 * Stores the round count of one magazine. CODEC treats a missing "rounds" as 0, and STREAM_CODEC
 * reuses CODEC for network transfer.
 */
package com.cydavel.tac.gun;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record MagazineState(int rounds) {
    public static final Codec<MagazineState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("rounds", 0).forGetter(MagazineState::rounds)
    ).apply(instance, MagazineState::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, MagazineState> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /**
     * Clamps rounds into 0..capacity, so 40 rounds with capacity 30 become 30, and a negative
     * capacity empties the magazine.
     */
    public MagazineState sanitize(int capacity) {
        return new MagazineState(Math.clamp(rounds, 0, Math.max(0, capacity)));
    }
}
