/*
 * Server-to-client instruction to play a named gun animation for the entity with the given id,
 * sent as a varint id followed by a length-limited string.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PlayGunAnimationS2CPacket(int entityId, String animation) implements CustomPacketPayload {
    public static final Type<PlayGunAnimationS2CPacket> TYPE = new Type<>(CydaVelTac.id("play_gun_animation"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayGunAnimationS2CPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            PlayGunAnimationS2CPacket::new
    );

    public PlayGunAnimationS2CPacket(RegistryFriendlyByteBuf buf) {
        // Both sides cap the string at 64 characters; writeUtf throws on a longer name before
        // sending, and readUtf rejects longer input when decoding.
        this(buf.readVarInt(), buf.readUtf(64));
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        buf.writeUtf(animation, 64);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
