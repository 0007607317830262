/*
 * Unit checks of the gun rules that need no key input: GunState transitions and sanitising, the
 * JSON codecs for GunState and MagazineState, FireMode cycling and parsing, and the RecoilSystem
 * and SpreadSystem formulas. streak() gives an auto-mode state with a chosen sustained-shot count,
 * the input the recoil and spread multipliers grow with. Only the spread test starts a game, since
 * SpreadSystem reads the stance of a live player.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.gun.FireMode;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.MagazineState;
import com.cydavel.tac.gun.RecoilSystem;
import com.cydavel.tac.gun.SpreadSystem;

import java.util.random.RandomGenerator;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GunRulesTest {
    private static final GunDefinition ULTRA = GunDefinition.defaults(GunDefinition.SOL_ULTRA_ID);

    private static GunState streak(int shots) {
        return new GunState(30, FireMode.AUTO, false, 0L, 0L, shots);
    }

    @Test
    void gunStateTransitions() {
        // Shots two ticks apart build the streak. A shot eight ticks after the last restarts it at
        // 1. With 2 as the second argument, the count stays at 2 rather than reaching 3.
        GunState first = GunState.loaded(30).fired(100L, 30);
        GunState second = first.fired(102L, 30);
        assertEquals(1, first.sustainedShots());
        assertEquals(2, second.sustainedShots());
        assertEquals(1, second.fired(110L, 30).sustainedShots());
        assertEquals(2, second.fired(103L, 2).sustainedShots());
        GunState reloading = new GunState(0, FireMode.BURST, true, 500L, 90L, 4);
        // Firing during a reload ends it, and an empty gun's ammo stays at 0 rather than going
        // negative.
        GunState fired = reloading.fired(120L, 30);
        assertEquals(0, fired.ammo());
        assertFalse(fired.reloading());
        // A negative end tick is clamped to 0.
        assertEquals(0L, GunState.loaded(3).beginReload(-5L).reloadEndTick());
        // Finishing sets the ammo and clears the reloading flag, the end tick and the streak,
        // keeping the fire mode and the other tick. Cancelling does the same without adding ammo.
        assertEquals(new GunState(25, FireMode.BURST, false, 0L, 90L, 0), reloading.finishReload(25));
        assertEquals(new GunState(0, FireMode.BURST, false, 0L, 90L, 0), reloading.cancelReload());
        // sanitize(8) cuts 40 rounds to 8, turns a null mode into SINGLE and lifts -3 and -2 to 0.
        assertEquals(new GunState(8, FireMode.SINGLE, false, 0L, 1L, 0), new GunState(40, null, false, -3L, 1L, -2).sanitize(8));
        assertEquals(0, GunState.loaded(-4).ammo());
        // A negative capacity leaves the magazine with 0 rounds.
        assertEquals(new MagazineState(0), new MagazineState(12).sanitize(-1));
    }

    @Test
    void gunStateCodecFillsMissingFieldsAndRoundTrips() {
        assertEquals(GunState.EMPTY, GunState.CODEC.decode(JsonParser.parseString("{}")));
        // A missing tick field decodes as Long.MIN_VALUE, and other missing fields come back as
        // zero or false.
        assertEquals(new GunState(4, FireMode.AUTO, false, 0L, Long.MIN_VALUE, 0),
                GunState.CODEC.decode(JsonParser.parseString("{\"ammo\": 4, \"fire_mode\": \"auto\"}")));
        assertEquals(FireMode.SINGLE, GunState.CODEC.decode(JsonParser.parseString("{\"fire_mode\": \"laser\"}")).fireMode());
        GunState state = new GunState(9, FireMode.BURST, true, 77L, 70L, 3);
        assertEquals(state, GunState.CODEC.decode(GunState.CODEC.encode(state)));
        assertEquals(new MagazineState(0), MagazineState.CODEC.decode(JsonParser.parseString("{}")));
    }

    @Test
    void fireModeCyclesAndParses() {
        assertEquals(FireMode.BURST, FireMode.SINGLE.next());
        assertEquals(FireMode.AUTO, FireMode.BURST.next());
        assertEquals(FireMode.SINGLE, FireMode.AUTO.next());
        // Parsing ignores case, and null or an unknown name gives SINGLE.
        assertEquals(FireMode.BURST, FireMode.fromName("Burst"));
        assertEquals(FireMode.SINGLE, FireMode.fromName(null));
        assertEquals(FireMode.SINGLE, FireMode.fromName("spray"));
    }

    @Test
    void recoilScalesWithStanceAndSustainedFire() {
        // middle supplies only nextLong, so the interface's default nextFloat derives 0.0 from its
        // zero. half returns 0.5 directly.
        RandomGenerator middle = () -> 0L;
        RandomGenerator half = new RandomGenerator() {
            public long nextLong() { return 0L; }
            public float nextFloat() { return 0.5F; }
        };
        // At a random value of 0.5, the first shot of a streak gets exactly the base vertical kick
        // and no sideways kick.
        RecoilSystem.RecoilImpulse hip = RecoilSystem.calculate(ULTRA, streak(1), false, false, false, half);
        assertEquals(ULTRA.recoilVertical(), hip.vertical(), 1.0E-6F);
        assertEquals(0.0F, hip.horizontal(), 1.0E-6F);
        assertEquals(ULTRA.recoilRecovery(), hip.recoveryPerSecond());
        // Aiming, moving and crouching multiply together onto the vertical kick.
        float stance = ULTRA.adsRecoilMultiplier() * ULTRA.movementRecoilMultiplier() * ULTRA.crouchRecoilMultiplier();
        assertEquals(ULTRA.recoilVertical() * stance, RecoilSystem.calculate(ULTRA, streak(1), true, true, true, half).vertical(), 1.0E-6F);
        // The fifth shot carries 4 steps of the sustained multiplier, since the first shot adds
        // none.
        assertEquals(ULTRA.recoilVertical() * (1.0F + 4 * ULTRA.sustainedRecoilMultiplier()),
                RecoilSystem.calculate(ULTRA, streak(5), false, false, false, half).vertical(), 1.0E-5F);
        // A streak of 100 is capped at the definition's sustained maximum.
        assertEquals(ULTRA.recoilVertical() * ULTRA.sustainedFireRecoilMaxMultiplier(),
                RecoilSystem.calculate(ULTRA, streak(100), false, false, false, half).vertical(), 1.0E-5F);
        RecoilSystem.RecoilImpulse low = RecoilSystem.calculate(ULTRA, streak(1), false, false, false, middle);
        // At a random value of 0, the vertical kick is 0.88 of the base and the sideways kick is
        // the full horizontal recoil to the negative side.
        assertEquals(ULTRA.recoilVertical() * 0.88F, low.vertical(), 1.0E-6F);
        assertEquals(-ULTRA.recoilHorizontal(), low.horizontal(), 1.0E-6F);
    }

    @Test
    void spreadGrowsWithStanceStreakAndWaterAndTurnsTheShot() {
        ExampleHost host = TestGame.start();
        assertEquals(ULTRA.hipSpread(), SpreadSystem.spreadDegrees(ULTRA, host.steve, false, streak(1)));
        assertEquals(ULTRA.adsSpread(), SpreadSystem.spreadDegrees(ULTRA, host.steve, true, streak(1)));
        // The eleventh shot of a streak widens hip spread by a quarter.
        assertEquals(ULTRA.hipSpread() * 1.25F, SpreadSystem.spreadDegrees(ULTRA, host.steve, false, streak(11)), 1.0E-5F);
        host.run("set moving on");
        host.run("set crouching on");
        host.run("set underwater on");
        // Moving, crouching and underwater multipliers stack onto hip spread.
        assertEquals(ULTRA.hipSpread() * ULTRA.movementSpreadMultiplier() * ULTRA.crouchSpreadMultiplier() * ULTRA.underwaterSpreadMultiplier(),
                SpreadSystem.spreadDegrees(ULTRA, host.steve, false, streak(1)), 1.0E-5F);
        RandomSource random = RandomSource.create(7L);
        // Zero spread only normalises the direction, so (0, 0, 5) becomes (0, 0, 1).
        assertEquals(new Vec3(0, 0, 1), SpreadSystem.apply(new Vec3(0, 0, 5), 0.0F, random));
        Vec3 up = SpreadSystem.apply(new Vec3(0, 3, 0), 5.0F, random);
        assertEquals(1.0D, up.length(), 1.0E-9D);
        // Five degrees of spread keeps unit length and stays near straight up: cos 5° ≈ 0.996 is
        // above 0.99.
        assertTrue(up.y() > 0.99D);
    }
}
