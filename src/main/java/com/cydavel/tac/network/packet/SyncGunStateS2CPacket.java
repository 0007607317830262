/*
 * Server-to-client sync of a gun's state for a hand index: a varint hand followed by the GunState,
 * encoded with the same stream codec that ModDataComponents uses to network-synchronise the
 * GUN_STATE item component.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.gun.GunState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SyncGunStateS2CPacket(int hand, GunState state) implements CustomPacketPayload {
    public static final Type<SyncGunStateS2CPacket> TYPE = new Type<>(CydaVelTac.id("sync_gun_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncGunStateS2CPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            SyncGunStateS2CPacket::new
    );

    public SyncGunStateS2CPacket(RegistryFriendlyByteBuf buf) {
        // GunState.STREAM_CODEC handles the state's own layout, so changes to the fields GunState
        // encodes change this packet's wire format too.
        this(buf.readVarInt(), GunState.STREAM_CODEC.decode(buf));
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(hand);
        GunState.STREAM_CODEC.encode(buf, state);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
