/*
 * Tests the gun animations in two ways. Some tests start ExampleHost and drive it with command
 * lines through TestGame, then search the returned output for sound and render lines. Others call
 * AnimationStateMachine, AnimationClip and Easing directly. The host tests check AnimationEngine's
 * state after set numbers of 50 ms ticks, so tick counts stand for elapsed time.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavel.tac.client.animation.AnimationClip;
import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.client.animation.AnimationKeyframe;
import com.cydavel.tac.client.animation.AnimationStateMachine;
import com.cydavel.tac.client.animation.Easing;
import com.cydavel.tac.example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationTest {
    /**
     * Wraps the checked interrupt so tests can wait without declaring it.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * A clip with no bone tracks and no markers.
     */
    private static AnimationClip clip(String name, float length, boolean loop, int priority, boolean interruptible) {
        return new AnimationClip(name, length, loop, priority, interruptible, Map.of(), List.of());
    }

    /**
     * Each state name these tests use gets a clip: looping ones at priority 0, and ten-second
     * one-shots at priority 1 that cannot end during a test; extra clips replace these by name.
     */
    private static AnimationStateMachine machine(AnimationClip... extra) {
        Map<String, AnimationClip> clips = new HashMap<>();
        for (String name : List.of("idle", "sprint", "ads_idle")) clips.put(name, clip(name, 1.0F, true, 0, true));
        for (String name : List.of("draw", "inspect", "fire", "reload_start", "reload_insert_mag", "reload_end", "ads_enter", "ads_exit")) {
            clips.put(name, clip(name, 10.0F, false, 1, true));
        }
        for (AnimationClip clip : extra) clips.put(clip.name(), clip);
        AnimationStateMachine machine = new AnimationStateMachine();
        machine.setClips(clips);
        return machine;
    }

    @Test
    void packAnimationReplacesClipsPlaysMarkerSoundsAndMovesRenderedBones(@TempDir Path pack) throws IOException {
        Path file = Files.createDirectories(pack.resolve("assets/solultratac/animations")).resolve("sol_ultra_56.animation.json");
        // The pack's idle moves the magazine bone down 3, and its inspect, at priority 2 and 0.5 s
        // long, fires mag_out at the start and bolt_pull at 0.05 s.
        Files.writeString(file, """
                {"animations": {
                  "idle": {"length": 1, "loop": true, "bones": {"magazine": {"position": [{"time": 0, "value": [0, -3, 0]}]}}},
                  "inspect": {"length": 0.5, "priority": 2, "markers": [{"time": 0, "event": "mag_out"}, {"time": 0.05, "event": "bolt_pull"}]}
                }}""");
        ExampleHost host = TestGame.start("resourcepack " + pack, "give sol_ultra_56", "give sol_titan_762", "tick 6");
        String heard = TestGame.run(host, "tick", "key inspect click", "tick", "tick");
        assertEquals("inspect", AnimationEngine.stateName());
        heard += TestGame.run(host, "tick 2");
        // Each marker sound must play exactly once over the inspect, not once per tick.
        assertEquals(1, TestGame.count(heard, "[sound] solultratac:mag_out"), heard);
        assertEquals(1, TestGame.count(heard, "[sound] solultratac:bolt_pull"), heard);
        // A second inspect plays each marker once more.
        heard = TestGame.run(host, "key inspect click", "tick 3");
        assertEquals(1, TestGame.count(heard, "[sound] solultratac:mag_out"), heard);
        assertEquals(1, TestGame.count(heard, "[sound] solultratac:bolt_pull"), heard);
        // 15 ticks is 750 ms, past the 0.5 s inspect, so the pack's idle pose shows in the render.
        host.run("tick 15");
        String drawn = TestGame.run(host, "render foil");
        assertTrue(drawn.contains("[render] order 0 model entity_cutout(solultratac:textures/gun/sol_ultra_56.png)"), drawn);
        assertTrue(drawn.contains("[render] order 1 model entity_glint"), drawn);
        assertTrue(drawn.contains("magazine pos (0.00, -3.00, 0.00) rot (0.100"), drawn);
        // Slot 1 holds the second gun, for which the pack gives no animations, so its magazine
        // sits at zero and no glint is drawn without foil.
        host.run("select 1");
        host.run("tick 4");
        drawn = TestGame.run(host, "render");
        assertTrue(drawn.contains("entity_cutout(solultratac:textures/gun/sol_titan_762.png)") && !drawn.contains("entity_glint"), drawn);
        assertTrue(drawn.contains("magazine pos (0.00, 0.00, 0.00)"), drawn);
    }

    @Test
    void reloadRunsStartThenInsertMagThenEnd() {
        ExampleHost host = TestGame.start("give sol_ultra_56", "give sol_56_magazine");
        TestGame.fire(host, false);
        host.run("tick 7");
        host.run("key reload click");
        host.run("tick");
        assertEquals("reload_start", AnimationEngine.stateName());
        // Each reload stage is expected to give way to the next after 6 ticks, or 300 ms.
        host.run("tick 6");
        assertEquals("reload_insert_mag", AnimationEngine.stateName());
        host.run("tick 6");
        assertEquals("reload_end", AnimationEngine.stateName());
    }

    @Test
    void priorityInterruptAndStateRules() {
        AnimationStateMachine machine = machine(clip("locked", 10.0F, false, 0, false), clip("low", 10.0F, false, 0, true));
        // fire, at priority 1, starts from idle, and low, at priority 0, is expected not to cut
        // in.
        assertTrue(machine.play("fire"));
        assertFalse(machine.play("low"));
        assertTrue(machine.play("inspect"));
        assertTrue(machine.play("low"));
        assertTrue(machine.play("locked"));
        // locked is built non-interruptible, so a plain fire is refused while a forced play goes
        // through.
        assertFalse(machine.play("fire"));
        assertTrue(machine.play("fire", true));
        // Forcing a clip that is not in the set still fails.
        assertFalse(machine.play("missing", true));
        machine.play("reload_start", true);
        assertFalse(machine.play("fire"));
        machine.play("ads_idle", true);
        // A plain sprint is refused during ads_idle, but ads_enter is accepted from sprint.
        assertFalse(machine.play("sprint"));
        machine.play("sprint", true);
        assertTrue(machine.play("ads_enter"));
        // Swapping the clip set drops the current clip and returns the machine to idle.
        machine.setClips(Map.of("fire", clip("fire", 1.0F, false, 0, true)));
        assertEquals("idle", machine.state());
        assertNull(machine.currentClip());
    }

    @Test
    void updateWalksAdsSprintAndReloadStates() {
        // ads_enter and ads_exit last 1 ms here, so the 5 ms sleeps below let each finish before
        // the next update.
        AnimationStateMachine machine = machine(clip("ads_enter", 0.001F, false, 1, true), clip("ads_exit", 0.001F, false, 1, true));
        machine.update(true, false, false);
        assertEquals("ads_enter", machine.state());
        sleep(5);
        machine.update(true, false, false);
        assertEquals("ads_idle", machine.state());
        machine.update(false, true, false);
        assertEquals("ads_exit", machine.state());
        sleep(5);
        machine.update(false, true, false);
        assertEquals("sprint", machine.state());
        machine.update(false, false, false);
        assertEquals("idle", machine.state());
        // Once reload_start is playing, updates move it on to reload_end and keep it there even
        // with the first flag set again.
        machine.update(true, false, true);
        assertEquals("reload_start", machine.state());
        machine.update(false, false, false);
        assertEquals("reload_end", machine.state());
        machine.update(true, false, false);
        assertEquals("reload_end", machine.state());
    }

    @Test
    void clipSamplingLoopsHoldsAndEases() {
        // The keyframes are given out of time order; the samples below hold only if the clip
        // orders them 0 then 1.
        AnimationClip.BoneTrack track = new AnimationClip.BoneTrack(List.of(
                new AnimationKeyframe(1.0F, new Vector3f(10, 0, 0), Easing.EASE_IN_OUT),
                new AnimationKeyframe(0.0F, new Vector3f(0, 0, 0), null)), List.of(), List.of());
        AnimationClip once = new AnimationClip("once", 2.0F, false, 0, true, Map.of("root", track), List.of());
        AnimationClip looped = new AnimationClip("looped", 2.0F, true, 0, true, Map.of("root", track), List.of());
        // At 0.25 s, the EASE_IN_OUT on the 1 s keyframe shapes the segment: 0.25² × (3 − 0.5) =
        // 0.15625, and times 10 gives 1.5625.
        assertEquals(new Vector3f(1.5625F, 0, 0), once.sample("root", 0.25F).position());
        // 5 s is past the 2 s length of a non-looping clip, so the last value, 10, holds.
        assertEquals(new Vector3f(10, 0, 0), once.sample("root", 5.0F).position());
        // The looping clip wraps 2.25 s to 0.25 s, giving the same 1.5625.
        assertEquals(new Vector3f(1.5625F, 0, 0), looped.sample("root", 2.25F).position());
        // With no scale keyframes, scale stays at 1.
        assertEquals(new Vector3f(1, 1, 1), once.sample("root", 0.5F).scale());
        // A bone with no track samples as the identity transform.
        assertEquals(AnimationClip.BoneTransform.IDENTITY, once.sample("bolt", 0.5F));
    }

    @Test
    void easingCurvesAndNames() {
        assertEquals(0.25F, Easing.LINEAR.apply(0.25F));
        // Smoothstep at 0.25 is 0.0625 × 2.5 = 0.15625; at 0.5 it is 0.25 × 2 = 0.5.
        assertEquals(0.15625F, Easing.EASE_IN_OUT.apply(0.25F));
        assertEquals(0.5F, Easing.EASE_IN_OUT.apply(0.5F));
        assertEquals(1.0F, Easing.EASE_IN_OUT.apply(1.0F));
        // Names match in any case, since they are upper-cased before lookup.
        assertEquals(Easing.EASE_IN_OUT, Easing.fromName("Ease_In_Out"));
        assertEquals(Easing.LINEAR, Easing.fromName(null));
        assertEquals(Easing.LINEAR, Easing.fromName("bounce"));
    }
}
