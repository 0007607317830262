/*
 * One timed value in a bone channel: a negative time clamps to zero, a null value becomes zero and
 * a null easing becomes linear.
 */
package com.cydavel.tac.client.animation;

import org.joml.Vector3f;

public record AnimationKeyframe(float time, Vector3f value, Easing easing) {
    public AnimationKeyframe {
        time = Math.max(0.0F, time);
        value = value == null ? new Vector3f() : new Vector3f(value);
        easing = easing == null ? Easing.LINEAR : easing;
    }
}
