/*
 * Drives an ExampleHost through key, tick and hud commands and checks the client-side gun
 * behaviour that results: shots per fire mode, reload gating, the effects of server-to-client
 * packets, aim FOV easing, the ammo HUD, recoil recovery and muzzle particles. Most tests start
 * from holding(), then count matching lines in the output TestGame captures. serverState and
 * clientState read the GunState from the server player's held stack and from the client player's
 * main hand. Comparing the two shows whether a sync has arrived.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.client.render.GunThirdPersonRenderer;
import com.cydavel.tac.config.ModConfig;
import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.gun.FireMode;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.network.ServerGunController;
import com.cydavel.tac.network.packet.FireModeSyncS2CPacket;
import com.cydavel.tac.network.packet.ImpactS2CPacket;
import com.cydavel.tac.network.packet.PlayGunAnimationS2CPacket;
import com.cydavel.tac.network.packet.PlayGunSoundS2CPacket;
import com.cydavel.tac.network.packet.SyncGunStateS2CPacket;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ClientTest {
    private static GunState serverState(ExampleHost host) {
        ItemStack gun = TestGame.held(host);
        return ((GunItem) gun.getItem()).state(gun);
    }

    private static GunState clientState(ExampleHost host) {
        ItemStack gun = host.client.player.getMainHandItem();
        return ((GunItem) gun.getItem()).state(gun);
    }

    /**
     * Setting the state on the server stack alone does not reach the client. broadcastChanges
     * pushes the menu update, and the ten ticks let it land. Those ticks run inside capture, so
     * their output is dropped and never counts toward a later shot total.
     */
    private static ExampleHost holding(String gun, FireMode mode) {
        ExampleHost host = TestGame.start("give " + gun);
        ItemStack stack = TestGame.held(host);
        ((GunItem) stack.getItem()).setState(stack, ((GunItem) stack.getItem()).state(stack).withFireMode(mode));
        host.steve.containerMenu.broadcastChanges();
        TestGame.capture(() -> host.tick(10));
        return host;
    }

    /**
     * The trailing space after fire means only that exact sound id is counted, not longer ids that
     * begin with fire.
     */
    private static int shots(ExampleHost host, String... commands) {
        return (int) TestGame.count(TestGame.run(host, commands), "[sound] solultratac:fire ");
    }

    @Test
    void singleFiresOncePerPressAutoWhileHeldAndBurstItsBurstSize() {
        ExampleHost host = holding("sol_ultra_56", FireMode.SINGLE);
        // Holding the trigger for six ticks in single mode still gives one shot. A second press
        // fires again, so two shots leave 30 - 2 = 28 rounds.
        assertEquals(1, shots(host, "key fire down", "tick 6", "key fire up", "tick"));
        assertEquals(1, shots(host, "key fire down", "tick", "key fire up"));
        assertEquals(28, serverState(host).ammo());
        host = holding("sol_ultra_56", FireMode.AUTO);
        // Auto keeps firing while held. With the Ultra's two ticks per shot, the six held ticks
        // give 3 shots and leave 27 rounds.
        assertEquals(3, shots(host, "key fire down", "tick 6", "key fire up", "tick 4"));
        assertEquals(27, serverState(host).ammo());
        host = holding("sol_ultra_56", FireMode.BURST);
        // A click plus a one-tick press yields exactly three shots. The ten ticks after release
        // let the burst run out.
        assertEquals(3, shots(host, "key fire click", "key fire down", "tick", "key fire up", "tick 10"));
        assertEquals(27, serverState(host).ammo());
    }

    @Test
    void reloadKeySendsOneRequestAndBlocksFiringUntilTheServerAnswers() {
        ExampleHost host = holding("sol_ultra_56", FireMode.SINGLE);
        host.run("give sol_56_magazine");
        // One shot first, so the gun is not full; ReloadTest shows that a full gun refuses to
        // reload.
        shots(host, "key fire down", "tick", "key fire up", "tick 2");
        // With the answer held back, the pending request alone blocks firing.
        ClientPlayNetworking.connect(null);
        // The reload click plays its start sound locally, and the fire press in the same run
        // produces no shot.
        String local = TestGame.run(host, "key reload click", "tick", "key fire down", "tick", "key fire up", "tick");
        assertEquals(1, TestGame.count(local, "[sound] solultratac:reload_start"));
        assertEquals(0, TestGame.count(local, "[sound] solultratac:fire "));
        // Reconnecting and pushing the server's current state answers the request, after which
        // firing works again.
        ClientPlayNetworking.connect(host.steve);
        ServerGunController.sendSync(host.steve, InteractionHand.MAIN_HAND, serverState(host));
        assertEquals(1, shots(host, "key fire down", "tick", "key fire up", "tick 2"));
        // With the link in place, a real reload reaches the server, and firing stays blocked while
        // the server reports reloading.
        host.run("key reload click");
        host.run("tick");
        assertTrue(serverState(host).reloading());
        assertEquals(0, shots(host, "key fire down", "tick", "key fire up"));
    }

    @Test
    void receiversApplyStateModeAnimationsSoundsAndImpacts() {
        ExampleHost host = TestGame.start("give sol_ultra_56", "spawn player Alex 3 0 0", "as alex give sol_titan_762", "block 4 0 4");
        // The fields are ammo 7, burst mode, reloading, two tick values and a streak of 2.
        GunState reloading = new GunState(7, FireMode.BURST, true, 99L, 5L, 2);
        String seen = TestGame.capture(() -> {
            ServerPlayNetworking.send(host.steve, new SyncGunStateS2CPacket(0, reloading));
            // The slot-0 mode sync replaces BURST with AUTO. The slot-5 sync must leave the main
            // hand alone, since the expected state has AUTO.
            ServerPlayNetworking.send(host.steve, new FireModeSyncS2CPacket(0, FireMode.AUTO));
            ServerPlayNetworking.send(host.steve, new FireModeSyncS2CPacket(5, FireMode.SINGLE));
            // Entity index 1 is Alex, so this animation goes to the third-person renderer rather
            // than the local engine.
            ServerPlayNetworking.send(host.steve, new PlayGunAnimationS2CPacket(host.level.getEntities().get(1).getId(), "fire"));
            ServerPlayNetworking.send(host.steve, new PlayGunSoundS2CPacket("mag_in", 1, 2, 3, 0.5F, 1.0F));
            // An unknown sound name is played as dry_fire, and the negative volume comes out as
            // 0.00.
            ServerPlayNetworking.send(host.steve, new PlayGunSoundS2CPacket("no_such_sound", 1, 2, 3, -1.0F, 1.0F));
            // This impact sits over the stone block placed at 4 0 4, so it shows stone block
            // particles. The one at (1, 1, 1) with both flags set shows crit.
            ServerPlayNetworking.send(host.steve, new ImpactS2CPacket(4.5, 0.5, 4.5, false, false));
            ServerPlayNetworking.send(host.steve, new ImpactS2CPacket(1, 1, 1, true, true));
        });
        assertEquals(reloading.withFireMode(FireMode.AUTO), clientState(host));
        // The synced reloading flag alone moves the first-person animation to reload_start.
        assertEquals("reload_start", AnimationEngine.stateName());
        assertEquals("fire", GunThirdPersonRenderer.animationFor(host.level.getEntities().get(1).getId()));
        assertTrue(seen.contains("[particle] large_smoke"), seen);
        assertTrue(seen.contains("[sound] solultratac:mag_in at (1.00, 2.00, 3.00) volume 0.50"), seen);
        assertTrue(seen.contains("[sound] solultratac:dry_fire at (1.00, 2.00, 3.00) volume 0.00"), seen);
        assertTrue(seen.contains("[particle] block[stone] at (4.50, 0.50, 4.50)"), seen);
        assertTrue(seen.contains("[particle] crit at (1.00, 1.00, 1.00)"), seen);
        // An animation packet for the local player's own id drives AnimationEngine instead.
        ServerPlayNetworking.send(host.steve, new PlayGunAnimationS2CPacket(host.steve.getId(), "inspect"));
        assertEquals("inspect", AnimationEngine.stateName());
    }

    @Test
    void aimingNarrowsTheFovOverTheAimTicksAndTheHelixShowsItsScope() {
        ExampleHost host = holding("sol_ultra_56", FireMode.SINGLE);
        host.run("key aim down");
        // 70 is the unaimed FOV. Each of the first five aim ticks must narrow it further.
        float previous = 70.0F;
        for (int tick = 0; tick < 5; tick++) {
            host.tick(1);
            assertTrue(host.fov(1.0F) < previous);
            previous = host.fov(1.0F);
        }
        host.tick(1);
        // On the sixth tick it settles at 0.82 × 70 = 57.4.
        assertEquals(70.0F * 0.82F, host.fov(1.0F), 1.0E-4F);
        // The Ultra draws no "#F5000000" fill while aimed.
        assertEquals(0, TestGame.count(TestGame.run(host, "hud"), "#F5000000"));
        host.run("key aim up");
        // Releasing aim eases back the same way: still narrowed after four ticks, back at 70 on
        // the fifth.
        host.tick(4);
        assertTrue(host.fov(1.0F) < 70.0F);
        host.tick(1);
        assertEquals(70.0F, host.fov(1.0F));
        host = holding("sol_helix_86", FireMode.SINGLE);
        host.run("key aim down");
        host.tick(6);
        // The Helix settles at 0.32 × 70 = 22.4 and draws many "#F5000000" fills.
        assertEquals(70.0F * 0.32F, host.fov(1.0F), 1.0E-4F);
        assertTrue(TestGame.count(TestGame.run(host, "hud"), "#F5000000") > 10);
        // Sprinting drops the aim even with the key still held, and the FOV returns to 70 within
        // five ticks.
        host.run("set sprinting on");
        host.tick(5);
        assertEquals(70.0F, host.fov(1.0F));
        host.run("key aim up");
    }

    @Test
    void ammoHudShowsGunAndReserveWithReloadingAndDebugLines() throws IOException {
        // The reserve of 37 is the 7 loose rounds plus the 30 in the fresh sol_56 magazine; the
        // viper magazine does not count toward this gun.
        ExampleHost host = TestGame.start("give sol_ultra_56", "give sol_56_ammo 7", "give sol_56_magazine", "give viper_9_magazine");
        String hud = TestGame.run(host, "hud");
        assertTrue(hud.contains("text \"30 | 37\""), hud);
        assertFalse(hud.contains("RELOADING") || hud.contains("Animation:"));
        // One shot and a reload request give 29 in the gun and the RELOADING line.
        TestGame.fire(host, false);
        TestGame.send(host, new ReloadGunC2SPacket(0));
        // Debug mode is switched on through the config file just for one HUD render. The file is
        // then deleted and reloaded so later tests see defaults.
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("solultratac.json"), "{\"debug_mode\": true}");
        ModConfig.load();
        hud = TestGame.run(host, "hud");
        Files.delete(FabricLoader.getInstance().getConfigDir().resolve("solultratac.json"));
        ModConfig.load();
        assertTrue(hud.contains("text \"29 | 37\"") && hud.contains("text \"RELOADING\"") && hud.contains("text \"Animation: "), hud);
        assertTrue(hud.contains("fill 339 213 471 261"), hud);
    }

    @Test
    void recoilKicksTheCameraUpAndRecoveryTurnsItBack() {
        ExampleHost host = holding("sol_breach_12", FireMode.SINGLE);
        shots(host, "key fire down", "tick", "key fire up");
        float kicked = host.client.player.getXRot();
        // A negative pitch looks upward, so a value below -1 means the kick raised the view by
        // more than a degree.
        assertTrue(kicked < -1.0F, "pitch " + kicked);
        // After 22 ticks, recovery has turned both client angles back to zero, and the server
        // player's pitch is at zero too.
        host.tick(22);
        assertEquals(0.0F, host.client.player.getXRot(), 1.0E-3F);
        assertEquals(0.0F, host.client.player.getYRot(), 1.0E-3F);
        assertEquals(0.0F, host.steve.getXRot(), 1.0E-3F);
    }

    @Test
    void shotsSpawnTheGunsMuzzleCloudAndCasingAndBubblesUnderwater() {
        ExampleHost host = holding("sol_breach_12", FireMode.SINGLE);
        // One dry Breach shot makes 4 flame, 7 large smoke, 5 crit and one shell casing.
        String dry = TestGame.run(host, "key fire down", "tick", "key fire up");
        assertEquals(4, TestGame.count(dry, "[particle] flame"));
        assertEquals(7, TestGame.count(dry, "[particle] large_smoke"));
        assertEquals(5, TestGame.count(dry, "[particle] crit"));
        assertEquals(1, TestGame.count(dry, "[particle] item[solultratac:breach_12_shell]"));
        // Twenty ticks pass so the next press is not held back by the fire interval.
        host.tick(20);
        // Underwater the flames become 11 bubbles, and the casing is still ejected.
        String wet = TestGame.run(host, "set underwater on", "key fire down", "tick", "key fire up", "set underwater off");
        assertEquals(11, TestGame.count(wet, "[particle] bubble"));
        assertEquals(0, TestGame.count(wet, "[particle] flame"));
        assertEquals(1, TestGame.count(wet, "[particle] item[solultratac:breach_12_shell]"));
    }
}
