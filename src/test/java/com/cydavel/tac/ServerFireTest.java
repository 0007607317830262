/*
 * Drives the mod's server-side gun handling end to end in an ExampleHost world built from text
 * commands. Each test then checks health, ammo and fire mode on both the server's and Steve's
 * client copy of the held stack, along with the sound, particle and chat lines the host prints.
 * Shots come either from Steve, through TestGame's shared packet counter, or from any player,
 * through this class's own counter. Printed output is captured around each shot. Entities are
 * fetched by index in the level's list, where each spawned entity is expected at the next index
 * after 0, in spawn order.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavel.tac.client.render.GunThirdPersonRenderer;
import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;
import com.cydavel.tac.gun.FireMode;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.network.packet.FireGunC2SPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ServerFireTest {
    /**
     * Numbers this instance's fire packets from 0. JUnit makes a new instance for each test
     * method, so each test starts again at 0.
     */
    private int sequence;

    /**
     * Reads the state the held GunItem keeps on the stack; the cast fails if the stack holds no
     * gun.
     */
    private static GunState state(ItemStack stack) {
        return ((GunItem) stack.getItem()).state(stack);
    }

    /**
     * Relies on spawn order: in the first test, index 1 is the zombie at z 52, 2 is Alex and 3 is
     * the zombie at z 8.
     */
    private static LivingEntity entity(ExampleHost host, int index) {
        return (LivingEntity) host.level.getEntities().get(index);
    }

    /**
     * Delivers the packet as the given player straight to the server receiver, with the hand index
     * and sights flag as given, and returns what was printed meanwhile.
     */
    private String fire(ExampleHost host, ServerPlayer player, int hand, boolean ads) {
        return TestGame.capture(() -> ServerPlayNetworking.receive(player, new FireGunC2SPacket(sequence++, hand, ads)));
    }

    /**
     * Fires as Steve aiming down sights, numbered from TestGame's counter, which starts at
     * 1,000,000, far above the small sequence numbers used here.
     */
    private static String fire(ExampleHost host) {
        return TestGame.capture(() -> TestGame.fire(host, true));
    }

    @Test
    void shotLowersHealthByFalloffUsesARoundSyncsTheClientAndReachesOthers() {
        ExampleHost host = TestGame.start("give sol_ultra_56", "spawn zombie 0 0.5 52", "spawn player Alex 1 0 0",
                "spawn zombie 1 0.5 8", "as alex give sol_ultra_56");
        fire(host);
        // The expected damage is the gun's own falloff at 51.6 blocks, 0.4 short of the zombie's
        // spawn z of 52; the health check allows 0.02 of slack.
        float expected = GunDefinition.defaults(GunDefinition.SOL_ULTRA_ID).damageAtDistance(51.6D);
        assertEquals(20.0F - expected, entity(host, 1).getHealth(), 0.02F);
        // The one spent round (30 to 29) must also show on Steve's client copy, which proves the
        // state was synced.
        assertEquals(29, state(host.steve.getMainHandItem()).ammo());
        assertEquals(29, state(host.client.player.getMainHandItem()).ammo());
        ServerPlayer alex = (ServerPlayer) host.level.getEntities().get(2);
        // The output captured here is what the host prints when another player, Alex, fires.
        String seen = fire(host, alex, 0, true);
        assertTrue(entity(host, 3).getHealth() < 20.0F);
        // The fire sound plays at Alex's eye, 1.62 above his spawn point at (1, 0, 0).
        assertTrue(seen.contains("[sound] solultratac:fire at (1.00, 1.62, 0.00) volume 1.35"), seen);
        assertTrue(seen.contains("[particle] damage_indicator at "), seen);
        assertTrue(seen.contains("[particle] item[solultratac:sol_56_ammo]"), seen);
        // The renderer has recorded the fire animation against Alex's entity id.
        assertEquals("fire", GunThirdPersonRenderer.animationFor(alex.getId()));
    }

    @Test
    void badHandReplayedOrNegativeSequencesAndCooldownAreDropped() {
        ExampleHost host = TestGame.start("give sol_ultra_56", "spawn zombie 0 0.5 5");
        // Hand index 2 is rejected, and so is sequence -1, so all 30 rounds remain.
        TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(3, 2, true)));
        TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(-1, 0, true)));
        assertEquals(30, state(host.steve.getMainHandItem()).ammo());
        // Sequence 5 fires. Five ticks later, 5 and 4 are sent again and both are dropped as not
        // newer, so ammo stays at 29.
        TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(5, 0, true)));
        host.tick(5);
        for (int replay : new int[] {5, 4}) TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(replay, 0, true)));
        assertEquals(29, state(host.steve.getMainHandItem()).ammo());
        // Sequence 6 fires (28). Sequence 7, one tick later, is refused by the cooldown, while 8,
        // two ticks after 6, goes through (27).
        TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(6, 0, true)));
        host.tick(1);
        TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(7, 0, true)));
        assertEquals(28, state(host.steve.getMainHandItem()).ammo());
        host.tick(1);
        TestGame.capture(() -> ServerPlayNetworking.receive(host.steve, new FireGunC2SPacket(8, 0, true)));
        assertEquals(27, state(host.steve.getMainHandItem()).ammo());
    }

    @Test
    void emptyOrReloadingGunsDoNotFire() {
        ExampleHost host = TestGame.start("spawn player Alex 1 0 0", "as alex give sol_ultra_56");
        ServerPlayer alex = (ServerPlayer) host.level.getEntities().get(1);
        ItemStack gun = alex.getMainHandItem();
        ((GunItem) gun.getItem()).setState(gun, GunState.EMPTY);
        assertTrue(fire(host, alex, 0, false).contains("[sound] solultratac:dry_fire"));
        host.run("give sol_ultra_56");
        ItemStack mine = host.steve.getMainHandItem();
        ((GunItem) mine.getItem()).setState(mine, new GunState(10, FireMode.SINGLE, true, 1000L, Long.MIN_VALUE, 0));
        fire(host);
        assertEquals(10, state(host.steve.getMainHandItem()).ammo());
        assertTrue(state(host.client.player.getMainHandItem()).reloading());
    }

    @Test
    void blocksStopShotsAndImpactsShowTheBlock() {
        // Two stone blocks at z 5 lie in the line of fire toward the zombie at z 10. The zombie
        // keeps 20 health, and the impact particle shows stone at z 5.00.
        ExampleHost host = TestGame.start("give sol_ultra_56", "spawn zombie 0 0.5 10", "block -1 1 5", "block 0 1 5");
        String seen = fire(host);
        assertEquals(20.0F, entity(host, 1).getHealth());
        assertTrue(seen.contains("[particle] block[stone] at ") && seen.contains(", 5.00) moving"), seen);
    }

    @Test
    void headshotsMultiplyAndWaterCutsDamageAndRange() {
        // This zombie is spawned at y 0 rather than 0.5 as elsewhere, and the shot counts as a
        // headshot: 8 base damage times 1.75 takes 14, leaving 6, with a crit particle.
        ExampleHost host = TestGame.start("give sol_ultra_56", "spawn zombie 0 0 10");
        String seen = fire(host);
        assertEquals(20.0F - 8F * 1.75F, entity(host, 1).getHealth(), 1.0E-4F);
        assertTrue(seen.contains("[particle] crit"), seen);
        host.run("spawn zombie 0 0.5 4");
        // Under water the same 8 is cut by a factor of 0.75 to 6, leaving 14. The three-tick
        // pauses exceed the two ticks that the sequence test shows a shot needs.
        host.run("set underwater on");
        host.tick(3);
        fire(host);
        assertEquals(20.0F - 8F * 0.75F, entity(host, 2).getHealth(), 1.0E-4F);
        host.run("spawn zombie 0 0.5 -60");
        // Turned to face the zombie 60 blocks behind, the underwater shot falls short and the
        // zombie keeps 20 health; once out of water, the same shot hits it.
        host.run("look 180 0");
        host.tick(3);
        fire(host);
        assertEquals(20.0F, entity(host, 3).getHealth());
        host.run("set underwater off");
        host.tick(3);
        fire(host);
        assertTrue(entity(host, 3).getHealth() < 20.0F);
    }

    @Test
    void spectatorsAndDeadTargetsAreSkipped() {
        ExampleHost host = TestGame.start("give sol_ultra_56", "spawn zombie 0 0.5 4", "spawn zombie 0 0.5 6", "spawn zombie 0 0.5 8");
        // The spectator at z 4 and the dead zombie at z 6 are passed over, so the shot reaches the
        // zombie at z 8.
        entity(host, 1).spectator = true;
        entity(host, 2).setHealth(0.0F);
        fire(host);
        assertEquals(20.0F, entity(host, 1).getHealth());
        assertTrue(entity(host, 3).getHealth() < 20.0F);
    }

    @Test
    void toggleCyclesModesSyncsTheClientAndTellsThePlayer() {
        ExampleHost host = TestGame.start("give sol_ultra_56");
        // Each toggle advances one mode, BURST then AUTO and ending at SINGLE, on server and
        // client alike. The chat line spells the mode as the enum name's first letter followed by
        // the rest of its serialized name.
        for (FireMode expected : new FireMode[] {FireMode.BURST, FireMode.AUTO, FireMode.SINGLE}) {
            String told = TestGame.capture(() -> TestGame.send(host, new ToggleFireModeC2SPacket(0)));
            assertEquals(expected, state(host.steve.getMainHandItem()).fireMode());
            assertEquals(expected, state(host.client.player.getMainHandItem()).fireMode());
            assertTrue(told.contains("[chat to Steve] Fire mode: " + expected.name().charAt(0) + expected.serializedName().substring(1)), told);
        }
    }

    @Test
    void inspectReachesOthersInRangeOnly() {
        ExampleHost host = TestGame.start("spawn player Alex 5 0 5", "as alex give sol_viper_9", "spawn player Far 200 0 0", "as far give sol_viper_9");
        Entity alex = host.level.getEntities().get(1);
        // Alex, 5 blocks out along x and z, is heard at his eye with volume 0.55 and gets the
        // inspect animation; Far, 200 blocks away, produces no sound line at all.
        String seen = TestGame.run(host, "as alex inspect");
        assertTrue(seen.contains("[sound] solultratac:inspect at (5.00, 1.62, 5.00) volume 0.55"), seen);
        assertEquals("inspect", GunThirdPersonRenderer.animationFor(alex.getId()));
        assertEquals(0, TestGame.count(TestGame.run(host, "as far inspect"), "[sound]"));
    }
}
