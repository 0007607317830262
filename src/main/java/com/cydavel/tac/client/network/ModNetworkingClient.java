/*
 * Registers client-side receivers for the five server-to-client gun packets and passes each
 * payload to a client subsystem. Gun state goes to ClientGunController. The fire mode is written
 * straight onto the held stack. Animations go to the local AnimationEngine or the third-person
 * renderer, sounds go to GunSoundClient, and impacts go to GunParticles.
 */
package com.cydavel.tac.client.network;

import com.cydavel.tac.client.ClientGunController;
import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.client.particle.GunParticles;
import com.cydavel.tac.client.render.GunThirdPersonRenderer;
import com.cydavel.tac.client.sound.GunSoundClient;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.network.ServerGunController;
import com.cydavel.tac.network.packet.FireModeSyncS2CPacket;
import com.cydavel.tac.network.packet.ImpactS2CPacket;
import com.cydavel.tac.network.packet.PlayGunAnimationS2CPacket;
import com.cydavel.tac.network.packet.PlayGunSoundS2CPacket;
import com.cydavel.tac.network.packet.SyncGunStateS2CPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ModNetworkingClient {
    private ModNetworkingClient() {
    }

    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(SyncGunStateS2CPacket.TYPE,
                (payload, context) -> ClientGunController.acceptState(payload.hand(), payload.state()));
        ClientPlayNetworking.registerGlobalReceiver(FireModeSyncS2CPacket.TYPE, (payload, context) -> {
            Minecraft client = Minecraft.getInstance();
            // The packet is dropped when the hand does not decode or there is no player. The stack
            // is changed only if that hand currently holds a GunItem.
            InteractionHand hand = ServerGunController.decodeHand(payload.hand());
            if (client.player == null || hand == null) {
                return;
            }
            ItemStack stack = client.player.getItemInHand(hand);
            if (stack.getItem() instanceof GunItem gun) {
                gun.setState(stack, gun.state(stack).withFireMode(payload.mode()));
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(PlayGunAnimationS2CPacket.TYPE, (payload, context) -> {
            Minecraft client = Minecraft.getInstance();
            if (client.player != null && client.player.getId() == payload.entityId()) {
                // The local player's animation is forced only when it differs from the one already
                // playing, so a repeat of the current animation does not restart it.
                if (!AnimationEngine.stateName().equals(payload.animation())) {
                    AnimationEngine.forcePlay(payload.animation());
                }
                return;
            }

            // For any other entity, the animation goes to the third-person renderer. A "fire"
            // animation also spawns shot particles for that entity, if it is a living entity in
            // the loaded level.
            GunThirdPersonRenderer.onRemoteAnimation(payload.entityId(), payload.animation());
            if ("fire".equals(payload.animation()) && client.level != null
                    && client.level.getEntity(payload.entityId()) instanceof LivingEntity living) {
                // The main hand is checked first, and the off hand only when the main hand holds
                // no GunItem. If neither hand holds one, no particles are spawned.
                ItemStack held = living.getMainHandItem();
                if (!(held.getItem() instanceof GunItem)) {
                    held = living.getOffhandItem();
                }
                if (held.getItem() instanceof GunItem gun) {
                    GunParticles.remoteShot(living, gun.definition());
                }
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(PlayGunSoundS2CPacket.TYPE, (payload, context) ->
                GunSoundClient.playAt(payload.sound(), payload.x(), payload.y(), payload.z(),
                        payload.volume(), payload.pitch()));
        ClientPlayNetworking.registerGlobalReceiver(ImpactS2CPacket.TYPE, (payload, context) ->
                GunParticles.impact(payload.x(), payload.y(), payload.z(), payload.entity(), payload.headshot()));
    }
}
