/*
 * Eases the first-person field of view toward a gun's aim-down-sights multiplier and reports how
 * opaque a scope overlay should be. tick moves one shared progress value per game tick and keeps
 * the previous value, so modifyFov and scopeOpacity can interpolate between ticks with partialTick
 * and then apply a smoothstep curve. All state is static, so every caller shares one aiming state,
 * and reset returns it to the idle values.
 */
package com.cydavel.tac.client.camera;

import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

public final class AdsCameraController {
    /**
     * Progress per tick: aiming in takes six ticks to go from 0 to 1 (1 / 0.18 ≈ 5.6), and aiming
     * out takes five (1 / 0.24 ≈ 4.2).
     */
    private static final float AIM_IN_STEP = 0.18F;
    private static final float AIM_OUT_STEP = 0.24F;
    private static final float HELIX_SCOPE_FOV = 0.32F;
    private static float previousProgress;
    private static float progress;
    private static float targetFovMultiplier = 1.0F;
    private static boolean helixScope;

    private AdsCameraController() {
    }

    public static void tick(final GunItem gun, final boolean aiming) {
        previousProgress = progress;
        // With a null gun the last multiplier is kept, so the zoom eases back out toward the old
        // target instead of snapping to 1.
        if (gun != null) {
            GunDefinition definition = gun.definition();
            targetFovMultiplier = definition.adsFovMultiplier();
            helixScope = GunDefinition.SOL_HELIX_ID.equals(gun.definitionId());
            if (helixScope) {
                targetFovMultiplier = Math.min(targetFovMultiplier, HELIX_SCOPE_FOV);
            }
        }
        float step = aiming ? AIM_IN_STEP : AIM_OUT_STEP;
        progress = Mth.clamp(progress + (aiming ? step : -step), 0.0F, 1.0F);
        // The target and scope flag are cleared only once progress is fully out and no gun is
        // held.
        if (progress == 0.0F && gun == null) {
            targetFovMultiplier = 1.0F;
            helixScope = false;
        }
    }

    public static float modifyFov(final float vanillaFov, final float partialTick) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !client.options.getCameraType().isFirstPerson()) {
            return vanillaFov;
        }
        float blend = easedProgress(partialTick);
        // At blend 0 the factor is 1 and the vanilla FOV passes through unchanged. At blend 1 with
        // the 0.32 scope multiplier, a FOV of 70 becomes 22.4.
        return vanillaFov * Mth.lerp(blend, 1.0F, targetFovMultiplier);
    }

    public static float scopeOpacity(final float partialTick) {
        if (!helixScope) {
            return 0.0F;
        }
        // The overlay stays at 0 until eased progress passes 0.35 and then rises linearly to 1.
        // For example, an eased value of 0.675 gives 0.5.
        return Mth.clamp((easedProgress(partialTick) - 0.35F) / 0.65F, 0.0F, 1.0F);
    }

    public static void reset() {
        previousProgress = 0.0F;
        progress = 0.0F;
        targetFovMultiplier = 1.0F;
        helixScope = false;
    }

    private static float easedProgress(final float partialTick) {
        float t = Mth.clamp(partialTick, 0.0F, 1.0F);
        float interpolated = Mth.lerp(t, previousProgress, progress);
        // Smoothstep 3t² − 2t³ flattens the start and end of the transition. The input 0.5 stays
        // 0.5, and 0.25 becomes about 0.156.
        return interpolated * interpolated * (3.0F - 2.0F * interpolated);
    }
}
