/*
 * Turns marker event names from clips into local gun sounds, each with fixed numeric arguments;
 * any other event name is ignored.
 */
package com.cydavel.tac.client.animation;

import com.cydavel.tac.client.sound.GunSoundClient;

public final class AnimationEventDispatcher {
    private AnimationEventDispatcher() {
    }

    public static void dispatch(String event) {
        switch (event) {
            case "mag_out" -> GunSoundClient.playLocal("mag_out", 0.72F, 0.98F);
            case "mag_in" -> GunSoundClient.playLocal("mag_in", 0.86F, 1.0F);
            case "bolt_pull" -> GunSoundClient.playLocal("bolt_pull", 0.76F, 1.02F);
            default -> {
            }
        }
    }
}
