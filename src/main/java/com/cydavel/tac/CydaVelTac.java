/*
 * Runs the mod's shared startup. It loads configuration, then registers data components, sounds,
 * items, creative tabs, gun definitions and networking in a fixed order, and hooks server events.
 * Per-player gun connection state is cleared when a player joins and when they leave, recipes are
 * unlocked on join, and reload progress is advanced after each server tick.
 */
package com.cydavel.tac;

import com.cydavel.tac.config.ModConfig;
import com.cydavel.tac.gun.GunManager;
import com.cydavel.tac.gun.ReloadSystem;
import com.cydavel.tac.network.ModNetworking;
import com.cydavel.tac.network.ServerGunController;
import com.cydavel.tac.registry.ModDataComponents;
import com.cydavel.tac.registry.ModItemGroups;
import com.cydavel.tac.registry.ModItems;
import com.cydavel.tac.registry.ModRecipes;
import com.cydavel.tac.registry.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CydaVelTac implements ModInitializer {
    public static final String MOD_ID = "solultratac";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds an identifier in the mod's namespace, so "fire" becomes solultratac:fire.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModConfig.load();
        ModDataComponents.initialize();
        ModSounds.initialize();
        ModItems.initialize();
        ModItemGroups.initialize();
        GunManager.initialize();
        ModNetworking.initialize();

        // Clearing on join as well as on disconnect keeps state left under the same UUID from
        // reaching a new session.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerGunController.clearConnectionState(handler.player.getUUID());
            ModRecipes.unlockFor(handler.player, server);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ServerGunController.clearConnectionState(handler.player.getUUID())
        );
        // ReloadSystem.tickServer is called once per server tick, after that tick's processing.
        ServerTickEvents.END_SERVER_TICK.register(ReloadSystem::tickServer);

        LOGGER.info("Initialized CydaVelTac common systems for Minecraft 26.2");
    }
}
