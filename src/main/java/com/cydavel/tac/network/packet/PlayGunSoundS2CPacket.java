/*
 * Tells the client to play a named gun sound at a position with a given volume and pitch; CODEC
 * pairs write with the reading constructor, whose field order must match.
 */
package com.cydavel.tac.network.packet;

import com.cydavel.tac.CydaVelTac;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PlayGunSoundS2CPacket(String sound, double x, double y, double z, float volume, float pitch) implements CustomPacketPayload {
    public static final Type<PlayGunSoundS2CPacket> TYPE = new Type<>(CydaVelTac.id("play_gun_sound"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayGunSoundS2CPacket> CODEC = CustomPacketPayload.codec(
            (packet, buf) -> packet.write(buf),
            PlayGunSoundS2CPacket::new
    );

    public PlayGunSoundS2CPacket(RegistryFriendlyByteBuf buf) {
        // Both sides cap the sound name at 64 characters, as PlayGunAnimationS2CPacket does.
        this(buf.readUtf(64), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // writeUtf throws on a name longer than 64 characters instead of cutting it.
        buf.writeUtf(sound, 64);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        // Volume and pitch follow the three double coordinates as floats, matching the reading
        // order.
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
