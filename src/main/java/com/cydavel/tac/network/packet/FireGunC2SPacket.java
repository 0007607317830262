/*
 * Client-to-server fire request holding a sequence number, a hand index and an aiming flag,
 * encoded and decoded through CODEC as a custom payload.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record FireGunC2SPacket(int sequence, int hand, boolean ads) implements CustomPacketPayload {
    public static final Type<FireGunC2SPacket> TYPE = new Type<>(CydaVelTac.id("fire_gun"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FireGunC2SPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            FireGunC2SPacket::new
    );

    public FireGunC2SPacket(RegistryFriendlyByteBuf buf) {
        // Reads varint, varint, boolean, the same order write emits them; reordering either side
        // shifts every field after the change.
        this(buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(sequence);
        buf.writeVarInt(hand);
        buf.writeBoolean(ads);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
