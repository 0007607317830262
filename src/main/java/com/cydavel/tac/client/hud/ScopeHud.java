/*
 * Paints a circular scope mask and crosshair over the screen, faded in by
 * AdsCameraController.scopeOpacity. extract skips drawing when there is no player, the HUD is
 * hidden, a screen is open, the camera is not first person or no gun is held. The mask has black
 * colour with an alpha scaled by opacity. It is drawn as full bands above and below the circle,
 * then as 3-pixel strips whose inner edges follow the circle. Last comes a reticle, drawn first as
 * an offset shadow and then in its own colour.
 */
package com.cydavel.tac.client.hud;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.client.ClientGunController;
import com.cydavel.tac.client.camera.AdsCameraController;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ScopeHud {
    private ScopeHud() {
    }

    public static void initialize() {
        HudElementRegistry.addLast(CydaVelTac.id("scope_hud"), ScopeHud::extract);
    }

    private static void extract(final GuiGraphicsExtractor graphics, final DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null
                || client.gui.hud.isHidden()
                || client.gui.screen() != null
                || !client.options.getCameraType().isFirstPerson()
                || ClientGunController.findHeldGun(client.player) == null) {
            return;
        }

        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        float opacity = AdsCameraController.scopeOpacity(partialTick);
        // Opacity at or below 0.01 counts as invisible, so nothing is drawn during the first part
        // of aiming in.
        if (opacity <= 0.01F) {
            return;
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // The radius is 43% of the shorter screen side, with a minimum of 24. A 480x270 GUI gives
        // round(116.1) = 116.
        int radius = Math.max(24, Math.round(Math.min(width, height) * 0.43F));
        // Opacity is placed in the alpha byte with zero RGB. Opacity 1 gives alpha 245, and
        // opacity 0.5 gives alpha 122.
        int mask = (int) (245.0F * opacity) << 24;

        int top = centerY - radius;
        int bottom = centerY + radius;
        graphics.fill(0, 0, width, Math.max(0, top), mask);
        graphics.fill(0, Math.min(height, bottom), width, height, mask);
        int stripHeight = 3;
        for (int y = Math.max(0, top); y < Math.min(height, bottom); y += stripHeight) {
            // Each strip samples the circle one row below its top, clamped to bottom. With radius
            // 116 and sampleY 0, halfWidth is 116, so the strip leaves the full diameter open.
            int sampleY = Math.min(bottom, y + 1) - centerY;
            int halfWidth = (int) Math.sqrt(Math.max(0, radius * radius - sampleY * sampleY));
            graphics.fill(0, y, Math.max(0, centerX - halfWidth), Math.min(height, y + stripHeight), mask);
            graphics.fill(Math.min(width, centerX + halfWidth), y, width, Math.min(height, y + stripHeight), mask);
        }

        int reticle = (int) (230.0F * opacity) << 24 | 0xC7E9E9;
        int shadow = (int) (190.0F * opacity) << 24;
        int arm = Math.max(18, radius / 4);
        int gap = 7;
        // The shadow lines sit one pixel right of and below the reticle lines, which are drawn
        // over them afterward.
        graphics.horizontalLine(centerX - arm - 1, centerX - gap - 1, centerY + 1, shadow);
        graphics.horizontalLine(centerX + gap + 1, centerX + arm + 1, centerY + 1, shadow);
        graphics.verticalLine(centerX + 1, centerY - arm - 1, centerY - gap - 1, shadow);
        graphics.verticalLine(centerX + 1, centerY + gap + 1, centerY + arm + 1, shadow);
        graphics.horizontalLine(centerX - arm, centerX - gap, centerY, reticle);
        graphics.horizontalLine(centerX + gap, centerX + arm, centerY, reticle);
        graphics.verticalLine(centerX, centerY - arm, centerY - gap, reticle);
        graphics.verticalLine(centerX, centerY + gap, centerY + arm, reticle);
        graphics.outline(centerX - 2, centerY - 2, 5, 5, reticle);
    }
}
