/*
 * Server-to-client message that gives the client the fire mode for a hand index, serialised as a
 * varint followed by the FireMode enum.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.gun.FireMode;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record FireModeSyncS2CPacket(int hand, FireMode mode) implements CustomPacketPayload {
    public static final Type<FireModeSyncS2CPacket> TYPE = new Type<>(CydaVelTac.id("sync_fire_mode"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FireModeSyncS2CPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            FireModeSyncS2CPacket::new
    );

    public FireModeSyncS2CPacket(RegistryFriendlyByteBuf buf) {
        // readEnum decodes the value by ordinal, as writeEnum sends it, so reordering the FireMode
        // constants changes what a given wire value means on clients.
        this(buf.readVarInt(), buf.readEnum(FireMode.class));
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(hand);
        buf.writeEnum(mode);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
