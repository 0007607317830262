/*
 * Runs client startup by registering the first-person gun renderer, animation engine, keybinds,
 * client networking and the scope and ammo HUDs. It then registers the gun controller, whose tick
 * reads those keybinds and drives that animation engine.
 */
package com.cydavel.tac.client;

import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.client.hud.AmmoHud;
import com.cydavel.tac.client.hud.ScopeHud;
import com.cydavel.tac.client.input.ModKeybinds;
import com.cydavel.tac.client.network.ModNetworkingClient;
import com.cydavel.tac.client.render.GunFirstPersonRenderer;

import net.fabricmc.api.ClientModInitializer;

public final class CydaVelTacClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        GunFirstPersonRenderer.register();
        AnimationEngine.initialize();
        ModKeybinds.initialize();
        ModNetworkingClient.initialize();
        ScopeHud.initialize();
        AmmoHud.initialize();
        ClientGunController.initialize();
    }
}
