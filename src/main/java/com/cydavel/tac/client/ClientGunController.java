/*
 * Runs the client side of gun handling once per client tick. It finds the held gun, checking the
 * main hand before the off hand, and drives the aim camera and animations. It turns key presses
 * into reload, inspect, fire-mode and fire packets, and plays firing sound, recoil, particles and
 * animation locally without waiting for the server. Shot timing runs on a local tick counter, with
 * nextShotTick spacing shots by the definition's ticksPerShot. Server replies come back through
 * acceptState, which overwrites the stack's GunState and ends any predicted reload. All state is
 * static, so one controller serves the local player.
 */
package com.cydavel.tac.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.client.camera.AdsCameraController;
import com.cydavel.tac.client.input.ModKeybinds;
import com.cydavel.tac.client.particle.GunParticles;
import com.cydavel.tac.client.recoil.ClientRecoilController;
import com.cydavel.tac.client.sound.GunSoundClient;
import com.cydavel.tac.gun.FireMode;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.network.ServerGunController;
import com.cydavel.tac.network.packet.FireGunC2SPacket;
import com.cydavel.tac.network.packet.InspectGunC2SPacket;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class ClientGunController {
    /**
     * Sent with each fire packet and post-incremented, so the first shot carries 0.
     */
    private static int sequence;
    /**
     * Advances on every client tick, including ticks with no player, and is the clock that
     * nextShotTick is measured against.
     */
    private static long clientTick;
    /**
     * Earliest clientTick at which another shot may be attempted.
     */
    private static long nextShotTick;
    /**
     * Shots still owed by the current burst; zero means no burst is running.
     */
    private static int burstRemaining;
    private static boolean lastFireDown;
    private static boolean lastRawModeDown;
    /**
     * Whether a gun was held on the previous tick, so draw plays on pickup and idle plays once on
     * putting the gun away.
     */
    private static boolean hadGun;
    private static boolean aiming;
    /**
     * Set when a reload request is sent and cleared by the next acceptState, so the gun counts as
     * reloading before the server confirms.
     */
    private static boolean reloadPredictionPending;

    private ClientGunController() {}

    public static void initialize() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientGunController::tick);
        // Cancels the vanilla attack while a gun is held.
        ClientPreAttackCallback.EVENT.register((client, player, clickCount) -> isHoldingGun(player));
    }

    private static void tick(Minecraft client) {
        clientTick += 1;
        ClientRecoilController.tick(client);
        // With no player or level, transient state is reset and fire-mode presses are drained, so
        // they cannot toggle the mode later.
        if (client.player == null || client.level == null) {
            resetTransient();
            suppressFireModeInput(client);
            return;
        }

        HeldGun held = findHeldGun(client.player);
        if (held == null) {
            if (hadGun) {
                AnimationEngine.forcePlay("idle");
            }
            hadGun = false;
            aiming = false;
            lastFireDown = false;
            burstRemaining = 0;
            reloadPredictionPending = false;
            suppressFireModeInput(client);
            AdsCameraController.tick(null, false);
            AnimationEngine.tick(false, false, false);
            return;
        }
        AnimationEngine.setActiveGun(held.gun().definitionId());
        if (!hadGun) {
            AnimationEngine.forcePlay("draw");
            GunSoundClient.playLocal("draw", 0.55F, 1.0F);
        }
        hadGun = true;

        GunState state = held.gun().state(held.stack());
        // The predicted reload counts here, so aiming and firing stop on the same tick the reload
        // key is pressed.
        boolean reloading = state.reloading() || reloadPredictionPending;
        boolean rawAim = client.mouseHandler.isRightPressed() || ModKeybinds.AIM.isDown();
        aiming = rawAim && client.gui.screen() == null && !reloading && !client.player.isSprinting();
        AdsCameraController.tick(held.gun(), aiming);
        AnimationEngine.tick(aiming, client.player.isSprinting() && !aiming, reloading);

        // With a screen open, the camera and animation have already ticked but no input is
        // handled. Clearing lastFireDown means a fire key still held when the screen closes counts
        // as a fresh press.
        if (client.gui.screen() != null) {
            lastFireDown = false;
            suppressFireModeInput(client);
            return;
        }

        while (ModKeybinds.RELOAD.consumeClick()) {
            requestReload(held);
        }
        while (ModKeybinds.INSPECT.consumeClick()) {
            requestInspect(held);
        }
        if (consumeFireModeInput(client)) {
            ClientPlayNetworking.send(new ToggleFireModeC2SPacket(ServerGunController.encodeHand(held.hand())));
        }
        while (ModKeybinds.ATTACHMENT_MENU.consumeClick()) {
            client.player.sendSystemMessage(Component.translatable("message.solultratac.attachment_menu_stub"));
        }
        while (ModKeybinds.DEBUG_ANIMATION_RELOAD.consumeClick()) {
            client.player.sendSystemMessage(Component.translatable("message.solultratac.reloading_animations"));
            client.reloadResourcePacks();
        }

        // SINGLE fires only on a press edge once the cooldown has passed, and AUTO fires on every
        // eligible tick while held. In BURST, a press loads burstSize shots and each eligible tick
        // fires one: burstSize 3 with ticksPerShot 2 fires at t, t+2 and t+4. A failed shot
        // cancels the rest, and a new press reloads the count.
        boolean fireDown = ModKeybinds.FIRE.isDown();
        boolean pressed = fireDown && !lastFireDown;
        FireMode mode = state.fireMode();
        if (mode == FireMode.SINGLE && pressed && clientTick >= nextShotTick) {
            attemptFire(client.player, held, state);
        }
        if (mode == FireMode.AUTO && fireDown && clientTick >= nextShotTick) {
            attemptFire(client.player, held, state);
        }
        if (mode == FireMode.BURST && pressed) {
            burstRemaining = held.gun().definition().burstSize();
        }
        if (mode == FireMode.BURST && burstRemaining > 0 && clientTick >= nextShotTick) {
            if (attemptFire(client.player, held, state)) {
                burstRemaining--;
            } else {
                burstRemaining = 0;
            }
        }
        lastFireDown = fireDown;
    }

    /**
     * Returns true only when a fire packet was sent; reloading or an empty magazine returns false,
     * which also ends a burst.
     */
    private static boolean attemptFire(LocalPlayer player, HeldGun held, GunState state) {
        GunDefinition definition = held.gun().definition();
        if (state.reloading() || reloadPredictionPending) {
            return false;
        }
        if (state.ammo() <= 0) {
            GunSoundClient.playLocal("dry_fire", 0.65F, 1.0F);
            // The 4-tick delay keeps the dry-fire click from repeating every tick while fire is
            // held.
            nextShotTick = clientTick + 4;
            return false;
        }

        ClientPlayNetworking.send(new FireGunC2SPacket(sequence++, ServerGunController.encodeHand(held.hand()), aiming));
        AnimationEngine.play("fire");
        ClientRecoilController.kick(player, definition, state, aiming);
        GunParticles.localShot(definition);
        // Falls back to the mod's "fire" id, and only its path reaches playLocal.
        Identifier fireSound = definition.sounds().getOrDefault("fire", CydaVelTac.id("fire"));
        GunSoundClient.playLocal(fireSound.getPath(), 1.1F, 1.0F);
        // Example: ticksPerShot 3 at clientTick 100 allows the next shot at tick 103.
        nextShotTick = clientTick + definition.ticksPerShot();
        return true;
    }

    private static void requestReload(HeldGun held) {
        GunState state = held.gun().state(held.stack());
        // Nothing is sent while reloading or when ammo already equals the magazine size.
        if (state.reloading() || state.ammo() >= held.gun().definition().magazineSize()) {
            return;
        }
        ClientPlayNetworking.send(new ReloadGunC2SPacket(ServerGunController.encodeHand(held.hand())));
        reloadPredictionPending = true;
        AnimationEngine.forcePlay("reload_start");
        GunSoundClient.playLocal("reload_start", 0.8F, 1.0F);
        // Starting a reload cancels any shots left in a burst.
        burstRemaining = 0;
    }

    private static void requestInspect(HeldGun held) {
        if (held.gun().state(held.stack()).reloading() || reloadPredictionPending) {
            return;
        }
        ClientPlayNetworking.send(new InspectGunC2SPacket(ServerGunController.encodeHand(held.hand())));
        AnimationEngine.play("inspect");
        GunSoundClient.playLocal("inspect", 0.55F, 1.0F);
    }

    /**
     * Applies a server-sent state to the stack in the given hand. It does nothing with no player,
     * an unknown hand code or a non-gun item.
     */
    public static void acceptState(int encodedHand, GunState updated) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        InteractionHand hand = ServerGunController.decodeHand(encodedHand);
        if (hand == null) {
            return;
        }

        ItemStack stack = client.player.getItemInHand(hand);
        if (!(stack.getItem() instanceof GunItem gun)) {
            return;
        }

        GunState previous = gun.state(stack);
        // Any state update ends the prediction, not only updates about reloading.
        boolean predicted = reloadPredictionPending;
        reloadPredictionPending = false;
        gun.setState(stack, updated);

        // reload_start is forced only when it was not already played by the local prediction.
        if (!previous.reloading() && updated.reloading() && !predicted) {
            AnimationEngine.forcePlay("reload_start");
        }
        // On reload completion reload_end is forced unless it is already the current animation.
        if (previous.reloading() && !updated.reloading() && !"reload_end".equals(AnimationEngine.stateName())) {
            AnimationEngine.forcePlay("reload_end");
        }
    }

    public static boolean isAiming() {
        return aiming;
    }

    public static HeldGun findHeldGun(LocalPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof GunItem gun) {
            return new HeldGun(InteractionHand.MAIN_HAND, main, gun);
        }
        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof GunItem gun) {
            return new HeldGun(InteractionHand.OFF_HAND, off, gun);
        }
        return null;
    }

    private static boolean isHoldingGun(LocalPlayer player) {
        return findHeldGun(player) != null;
    }

    /**
     * Mapped clicks are all drained, and the raw B key is edge-detected against the previous tick.
     * A press from both in one tick still yields a single toggle.
     */
    private static boolean consumeFireModeInput(Minecraft client) {
        boolean mappedPressed = false;
        while (ModKeybinds.TOGGLE_FIRE_MODE.consumeClick()) {
            mappedPressed = true;
        }
        // The B key also toggles fire mode, regardless of the keybind mapping.
        boolean rawDown = InputConstants.isKeyDown(client.getWindow(), InputConstants.KEY_B);
        boolean rawPressed = rawDown && !lastRawModeDown;
        lastRawModeDown = rawDown;
        return mappedPressed || rawPressed;
    }

    /**
     * Records B's current state, so a key held while input is ignored is not read as a press when
     * handling resumes.
     */
    private static void suppressFireModeInput(Minecraft client) {
        while (ModKeybinds.TOGGLE_FIRE_MODE.consumeClick()) {
        }
        lastRawModeDown = InputConstants.isKeyDown(client.getWindow(), InputConstants.KEY_B);
    }

    /**
     * Unlike the no-gun branch of tick, this also clears recoil and resets the aim camera.
     */
    private static void resetTransient() {
        hadGun = false;
        aiming = false;
        lastFireDown = false;
        lastRawModeDown = false;
        burstRemaining = 0;
        reloadPredictionPending = false;
        ClientRecoilController.clear();
        AdsCameraController.reset();
    }

    /**
     * Hand, stack and item of the gun found by findHeldGun.
     */
    public record HeldGun(InteractionHand hand, ItemStack stack, GunItem gun) {}
}
