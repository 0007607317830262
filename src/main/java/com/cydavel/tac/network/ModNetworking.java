/*
 * Registers the network payloads for the gun features and attaches the server handlers for them.
 * Each payload type is paired with its codec in the serverbound or clientbound play registry, so
 * Fabric can encode and decode it on the wire. After that, the four client-to-server requests
 * (fire, reload, fire-mode toggle and inspect) are routed to ServerGunController. The five
 * server-to-client types are only registered here; ServerGunController sends them.
 */
package com.cydavel.tac.network;

import com.cydavel.tac.network.packet.FireGunC2SPacket;
import com.cydavel.tac.network.packet.FireModeSyncS2CPacket;
import com.cydavel.tac.network.packet.ImpactS2CPacket;
import com.cydavel.tac.network.packet.InspectGunC2SPacket;
import com.cydavel.tac.network.packet.PlayGunAnimationS2CPacket;
import com.cydavel.tac.network.packet.PlayGunSoundS2CPacket;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.network.packet.SyncGunStateS2CPacket;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class ModNetworking {
    private ModNetworking() {
    }

    /**
     * Registers the codecs first, then the receivers. Only the four serverbound types get a
     * receiver; the clientbound types need a codec here so the server can encode them when it
     * sends them.
     */
    public static void initialize() {
        PayloadTypeRegistry.serverboundPlay().register(FireGunC2SPacket.TYPE, FireGunC2SPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ReloadGunC2SPacket.TYPE, ReloadGunC2SPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleFireModeC2SPacket.TYPE, ToggleFireModeC2SPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(InspectGunC2SPacket.TYPE, InspectGunC2SPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncGunStateS2CPacket.TYPE, SyncGunStateS2CPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FireModeSyncS2CPacket.TYPE, FireModeSyncS2CPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PlayGunAnimationS2CPacket.TYPE, PlayGunAnimationS2CPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PlayGunSoundS2CPacket.TYPE, PlayGunSoundS2CPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ImpactS2CPacket.TYPE, ImpactS2CPacket.CODEC);
        // Each receiver is a method reference whose (payload, context) parameters match Fabric's
        // play payload handler.
        ServerPlayNetworking.registerGlobalReceiver(FireGunC2SPacket.TYPE, ServerGunController::handleFire);
        ServerPlayNetworking.registerGlobalReceiver(ReloadGunC2SPacket.TYPE, ServerGunController::handleReload);
        ServerPlayNetworking.registerGlobalReceiver(ToggleFireModeC2SPacket.TYPE, ServerGunController::handleToggleFireMode);
        ServerPlayNetworking.registerGlobalReceiver(InspectGunC2SPacket.TYPE, ServerGunController::handleInspect);
    }
}
