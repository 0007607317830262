/*
 * Client-to-server payload sent under the toggle_fire_mode id, carrying only a hand index as one
 * varint; CODEC writes it with write and reads it back with the buffer constructor.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ToggleFireModeC2SPacket(int hand) implements CustomPacketPayload {
    public static final Type<ToggleFireModeC2SPacket> TYPE = new Type<>(CydaVelTac.id("toggle_fire_mode"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleFireModeC2SPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            ToggleFireModeC2SPacket::new
    );

    public ToggleFireModeC2SPacket(RegistryFriendlyByteBuf buf) {
        // Decodes the one varint that write emits, so the two must stay in step.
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
