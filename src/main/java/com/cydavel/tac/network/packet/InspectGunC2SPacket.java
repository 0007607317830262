/*
 * Client-to-server inspect request that carries only a hand index as a single varint; CODEC pairs
 * the private write with the buffer constructor so the payload can be registered under TYPE.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record InspectGunC2SPacket(int hand) implements CustomPacketPayload {
    public static final Type<InspectGunC2SPacket> TYPE = new Type<>(CydaVelTac.id("inspect_gun"));
    public static final StreamCodec<RegistryFriendlyByteBuf, InspectGunC2SPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            InspectGunC2SPacket::new
    );

    public InspectGunC2SPacket(RegistryFriendlyByteBuf buf) {
        // Decoding consumes exactly one varint, the only field write emits.
        this(buf.readVarInt());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(hand);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
