/*
 * Draws a panel in the lower-right corner showing the held gun's loaded rounds, reserve rounds,
 * fire mode and reload status, plus the animation state name when debug mode is on. initialize
 * registers extract as a HUD element. extract returns early when there is no player, the HUD is
 * hidden or no gun is held. Otherwise it reads the gun state from the held stack and totals
 * reserve ammo by scanning the inventory through reserveAmmo.
 */
package com.cydavel.tac.client.hud;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.client.ClientGunController;
import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.config.ModConfig;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.MagazineState;
import com.cydavel.tac.registry.ModDataComponents;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class AmmoHud {
    private AmmoHud() {
    }

    public static void initialize() {
        HudElementRegistry.addLast(CydaVelTac.id("ammo_hud"), AmmoHud::extract);
    }

    private static void extract(final GuiGraphicsExtractor graphics, final DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.gui.hud.isHidden()) {
            return;
        }
        ClientGunController.HeldGun held = ClientGunController.findHeldGun(client.player);
        if (held == null) {
            return;
        }

        GunState state = held.gun().state(held.stack());
        GunDefinition definition = held.gun().definition();
        int reserve = reserveAmmo(client, definition);
        int width = 132;
        // The extra 11 pixels in debug mode make room for the third text line at y + 33.
        int height = ModConfig.get().debugMode() ? 48 : 37;
        // The panel is anchored 9 pixels from the right and bottom edges. On a 480x270 GUI it
        // starts at x 339 and y 224, or y 213 in debug mode.
        int x = graphics.guiWidth() - width - 9;
        int y = graphics.guiHeight() - height - 9;
        graphics.fill(x, y, x + width, y + height, 0xA810151B);
        graphics.outline(x, y, width, height, 0xCC2B8291);

        Component ammo = Component.translatable("hud.solultratac.ammo", state.ammo(), reserve);
        Component mode = Component.translatable("hud.solultratac.fire_mode", Component.translatable("fire_mode.solultratac."
                + state.fireMode().serializedName()));
        graphics.text(client.font, ammo, x + 8, y + 7, 0xFFF4F7F8, true);
        graphics.text(client.font, mode, x + 8, y + 20, 0xFF76CBD5, true);
        if (state.reloading()) {
            // The reloading label sits at the right end of the first line, 61 pixels in from the
            // panel's right edge.
            graphics.text(client.font, Component.translatable("hud.solultratac.reloading"), x + width - 61, y + 7,
                    0xFFFFB33C, true);
        }
        if (ModConfig.get().debugMode()) {
            graphics.text(client.font, Component.translatable("hud.solultratac.animation",
                    AnimationEngine.stateName()), x + 8, y + 33, 0xFF9EA9B0, false);
        }
    }

    /**
     * Adds the counts of loose stacks of the definition's ammo item to the rounds stored in its
     * magazine items, reading the non-equipment inventory slots. A magazine stack without a stored
     * MagazineState falls back to new MagazineState(capacity). Every magazine state is passed
     * through sanitize with the gun's magazine size before its rounds are read. An empty inventory
     * yields 0.
     */
    private static int reserveAmmo(final Minecraft client, final GunDefinition definition) {
        int rounds = 0;
        int capacity = definition.magazineSize();
        Identifier ammoId = definition.ammoItem();
        Identifier magazineId = definition.magazineItem();
        for (ItemStack stack : client.player.getInventory().getNonEquipmentItems()) {
            Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (ammoId.equals(itemId)) {
                rounds += stack.getCount();
            }
            if (magazineId.equals(itemId)) {
                rounds += stack.getOrDefault(ModDataComponents.MAGAZINE_STATE,
                        new MagazineState(capacity)).sanitize(capacity).rounds();
            }
        }
        return rounds;
    }
}
