/*
 * Checks what the mod's entrypoints register on first start and how recipes are granted on join.
 * Registrations are counted per registry by the mod's namespace. Payload types are checked in each
 * direction's PayloadTypeRegistry. Receivers are confirmed on the client with hasReceiver and on
 * the server by a refused second registration. Recipe grants are read from the join lines the host
 * prints.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.network.packet.FireGunC2SPacket;
import com.cydavel.tac.network.packet.FireModeSyncS2CPacket;
import com.cydavel.tac.network.packet.ImpactS2CPacket;
import com.cydavel.tac.network.packet.InspectGunC2SPacket;
import com.cydavel.tac.network.packet.PlayGunAnimationS2CPacket;
import com.cydavel.tac.network.packet.PlayGunSoundS2CPacket;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.network.packet.SyncGunStateS2CPacket;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void entrypointsRegisterItemsSoundsComponentsTabPayloadsAndReceivers() {
        TestGame.start();
        // Only keys in the mod's namespace are counted, so host registrations cannot change these
        // totals: 24 items, 16 sound events and 2 data component types.
        assertEquals(24, inMod(BuiltInRegistries.ITEM));
        assertEquals(16, inMod(BuiltInRegistries.SOUND_EVENT));
        assertEquals(2, inMod(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CydaVelTac.id("pisan_ultra_guns")));
        // A second receiver for a type is refused, so the mod already holds all four.
        for (CustomPacketPayload.Type<?> type : List.of(FireGunC2SPacket.TYPE, ReloadGunC2SPacket.TYPE, ToggleFireModeC2SPacket.TYPE, InspectGunC2SPacket.TYPE)) {
            assertTrue(PayloadTypeRegistry.serverboundPlay().has(type));
            assertFalse(ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> { }));
        }
        // Clientbound payloads are checked the other way round: each must be registered for the
        // client direction and have a client receiver.
        for (CustomPacketPayload.Type<?> type : List.of(SyncGunStateS2CPacket.TYPE, FireModeSyncS2CPacket.TYPE, PlayGunAnimationS2CPacket.TYPE, PlayGunSoundS2CPacket.TYPE, ImpactS2CPacket.TYPE)) {
            assertTrue(PayloadTypeRegistry.clientboundPlay().has(type));
            assertTrue(ClientPlayNetworking.hasReceiver(type));
        }
    }

    @Test
    void joiningAwardsTheModsRecipesOnce() {
        // A freshly built host joins Steve for the first time and reports all 18 recipes as new.
        // Rejoining a started host grants none again: 18 known, 0 new.
        String joined = TestGame.capture(() -> new ExampleHost(TestGame.GAME_DIR));
        assertTrue(joined.contains("Steve knows 18 recipes (18 new)"), joined);
        ExampleHost host = TestGame.start();
        assertTrue(TestGame.run(host, "rejoin").contains("Steve knows 18 recipes (0 new)"));
    }

    /**
     * Counts registry keys whose namespace equals the mod id; the result is 0 if the mod
     * registered nothing there.
     */
    private static long inMod(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(CydaVelTac.MOD_ID)).count();
    }
}
