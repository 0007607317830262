package com.cydavel.tac.mixin.client;

import com.cydavel.tac.client.camera.AdsCameraController;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands the game renderer's field of view through AdsCameraController, which narrows it while
 * aiming down sights.
 */
@Mixin(GameRenderer.class)
public class GameRendererMixin {
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void solultratac$modifyFov(float partialTick, CallbackInfoReturnable<Float> callback) {
        callback.setReturnValue(AdsCameraController.modifyFov(callback.getReturnValueF(), partialTick));
    }
}
