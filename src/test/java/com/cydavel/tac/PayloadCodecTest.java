/*
 * Round-trips each network payload through its StreamCodec on a fresh unpooled buffer. The decoded
 * value must equal the original, and no bytes may be left unread, so a field that is written but
 * not read back, or read in another order, fails. The sample values reach edges such as
 * Long.MIN_VALUE, negative and fractional coordinates, a large 3e6 double and an id of 300, which
 * is above one byte.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cydavel.tac.gun.FireMode;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.network.packet.FireGunC2SPacket;
import com.cydavel.tac.network.packet.FireModeSyncS2CPacket;
import com.cydavel.tac.network.packet.ImpactS2CPacket;
import com.cydavel.tac.network.packet.InspectGunC2SPacket;
import com.cydavel.tac.network.packet.PlayGunAnimationS2CPacket;
import com.cydavel.tac.network.packet.PlayGunSoundS2CPacket;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.network.packet.SyncGunStateS2CPacket;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    private static <T> void roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
        // Leftover bytes would mean decode stopped short of what encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void everyPayloadSurvivesItsCodec() {
        roundTrip(FireGunC2SPacket.CODEC, new FireGunC2SPacket(300, 1, true));
        roundTrip(ReloadGunC2SPacket.CODEC, new ReloadGunC2SPacket(1));
        roundTrip(ToggleFireModeC2SPacket.CODEC, new ToggleFireModeC2SPacket(0));
        roundTrip(InspectGunC2SPacket.CODEC, new InspectGunC2SPacket(1));
        roundTrip(SyncGunStateS2CPacket.CODEC, new SyncGunStateS2CPacket(1, new GunState(7, FireMode.AUTO, true, 90L, Long.MIN_VALUE, 2)));
        roundTrip(FireModeSyncS2CPacket.CODEC, new FireModeSyncS2CPacket(0, FireMode.BURST));
        roundTrip(PlayGunAnimationS2CPacket.CODEC, new PlayGunAnimationS2CPacket(42, "reload_insert_mag"));
        roundTrip(PlayGunSoundS2CPacket.CODEC, new PlayGunSoundS2CPacket("helix_fire", 1.5, -2.25, 3e6, 0.8F, 1.1F));
        roundTrip(ImpactS2CPacket.CODEC, new ImpactS2CPacket(-4.5, 70.125, 12.0, true, false));
        // The GunState stream codec is also checked on its own with the all-default EMPTY state.
        roundTrip(GunState.STREAM_CODEC, GunState.EMPTY);
    }
}
