/*
 * Carries a position and two flags, entity and headshot, from server to client. CODEC pairs write
 * with the reading constructor, for 26 bytes in all: three 8-byte doubles and two 1-byte booleans.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ImpactS2CPacket(double x, double y, double z, boolean entity, boolean headshot) implements CustomPacketPayload {
    public static final Type<ImpactS2CPacket> TYPE = new Type<>(CydaVelTac.id("impact"));
    /**
     * Encoding and decoding must keep the same field order, so a change to one must be mirrored in
     * the other.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ImpactS2CPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            ImpactS2CPacket::new
    );

    public ImpactS2CPacket(RegistryFriendlyByteBuf buf) {
        // Reads in the same order write emits them: position, then the entity and headshot flags.
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean(), buf.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeBoolean(entity);
        buf.writeBoolean(headshot);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
