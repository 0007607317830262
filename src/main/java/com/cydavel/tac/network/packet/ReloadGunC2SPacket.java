/*
 * Client-to-server reload request for a hand index, sent as one varint and bound to TYPE so the
 * registered CODEC can encode it with write and decode it with the buffer constructor.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ReloadGunC2SPacket(int hand) implements CustomPacketPayload {
    public static final Type<ReloadGunC2SPacket> TYPE = new Type<>(CydaVelTac.id("reload_gun"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ReloadGunC2SPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            ReloadGunC2SPacket::new
    );

    public ReloadGunC2SPacket(RegistryFriendlyByteBuf buf) {
        // Reads the single varint that write emits; a new field must be added to both write and
        // this constructor in the same position.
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
