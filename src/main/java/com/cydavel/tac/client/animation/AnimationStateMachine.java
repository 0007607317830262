/*
 * Tracks which named clip is playing and since when, and decides which state changes are allowed.
 * play applies guard rules unless forced. update drives sequences from the aim, sprint and reload
 * inputs: the reload states in order, ads_enter through ads_idle to ads_exit, and sprint or idle
 * otherwise. A state counts as finished only when its clip is missing or a non-looping clip has
 * run its full length. Every public instance method synchronizes on the machine.
 */
package com.cydavel.tac.client.animation;

import java.util.Map;

public final class AnimationStateMachine {
    private Map<String, AnimationClip> clips = Map.of();
    private String state = "idle";
    private long startedNanos = System.nanoTime();

    public synchronized void setClips(Map<String, AnimationClip> clips) {
        this.clips = Map.copyOf(clips);
        // Playback restarts at idle only if the new set lacks the current state; otherwise the
        // state and its timer carry over.
        if (!clips.containsKey(state)) {
            transition("idle");
        }
    }

    public synchronized boolean play(String requested) {
        return play(requested, false);
    }
    public synchronized boolean play(String requested, boolean force) {
        AnimationClip next = clips.get(requested);
        if (next == null) {
            return false;
        }
        AnimationClip current = clips.get(state);
        // A looping clip never finishes, so it can be left only by a forced play or a request the
        // guards allow.
        boolean finished = current == null || (!current.loop() && elapsedSeconds() >= current.length());
        if (!force) {
            if (isReloadState(state) && requested.equals("fire")) {
                return false;
            }
            if (isAdsState(state) && requested.equals("sprint")) {
                return false;
            }
            // Leaving sprint for an aim state skips the remaining guards.
            if (state.equals("sprint") && isAdsState(requested)) {
                force = true;
            }
            if (!finished && current != null && !current.interruptible()) {
                return false;
            }
            // A lower-priority request cannot cut short an unfinished clip, except one leaving
            // inspect: idle at priority 0 must wait for the generated fire clip at priority 1 to
            // reach 0.1 s.
            if (!finished && current != null && next.priority() < current.priority() && !state.equals("inspect")) {
                return false;
            }
        }
        transition(requested);
        return true;
    }

    public synchronized void update(boolean ads, boolean sprinting, boolean reloading) {
        AnimationClip current = clips.get(state);
        boolean finished = current == null || (!current.loop() && elapsedSeconds() >= current.length());
        // While reloading, the machine steps through the reload states as each finishes, and
        // reload_end stays until reloading stops.
        if (reloading) {
            if (!isReloadState(state)) {
                play("reload_start", true);
            } else if (state.equals("reload_start") && finished) {
                play("reload_insert_mag", true);
            } else if (state.equals("reload_insert_mag") && finished) {
                play("reload_end", true);
            }
            return;
        }
        // A reload stopped midway jumps to reload_end, which must finish before aim or sprint take
        // over.
        if (isReloadState(state) && !state.equals("reload_end")) {
            play("reload_end", true);
            return;
        }
        if (state.equals("reload_end") && !finished) {
            return;
        }
        if (ads) {
            // By operator precedence this means sprint, idle, or an ads_exit that has finished.
            if (state.equals("sprint") || state.equals("idle") || state.equals("ads_exit") && finished) {
                play("ads_enter", true);
            } else if (state.equals("ads_enter") && finished) {
                play("ads_idle", true);
            } else if (finished && !isAdsState(state)) {
                play("ads_idle", true);
            }
            return;
        }
        if (isAdsState(state)) {
            if (!state.equals("ads_exit")) {
                play("ads_exit", true);
            } else if (finished) {
                play(sprinting ? "sprint" : "idle", true);
            }
            return;
        }
        if (sprinting) {
            if (!state.equals("sprint")) {
                // Sprint is forced only from idle or a finished clip; otherwise it goes through
                // the normal guards.
                play("sprint", finished || state.equals("idle"));
            }
            return;
        }
        // Returns to idle after any finished clip other than idle, or at once when sprinting
        // stops.
        if (finished && !state.equals("idle") || state.equals("sprint")) {
            play("idle", true);
        }
    }

    public synchronized String state() {
        return state;
    }

    public synchronized float elapsedSeconds() {
        // Time since the last transition; it keeps growing past the clip's length.
        return (System.nanoTime() - startedNanos) / 1_000_000_000.0F;
    }

    public synchronized AnimationClip currentClip() {
        return clips.get(state);
    }

    private void transition(String next) {
        state = next;
        startedNanos = System.nanoTime();
    }

    public static boolean isReloadState(String state) {
        return state != null && state.startsWith("reload_");
    }

    private static boolean isAdsState(String state) {
        return state != null && state.startsWith("ads_");
    }
}
