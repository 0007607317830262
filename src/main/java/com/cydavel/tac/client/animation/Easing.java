package com.cydavel.tac.client.animation;

import java.util.Locale;

/**
 * Keyframe easing curves, named in animation files by their lower-case names.
 */
public enum Easing {
    LINEAR,
    EASE_IN_OUT;

    /**
     * EASE_IN_OUT is smoothstep 3t² - 2t³, the curve AdsCameraController uses.
     */
    public float apply(float t) {
        return this == EASE_IN_OUT ? t * t * (3.0F - 2.0F * t) : t;
    }

    /**
     * Null or unknown names give LINEAR instead of failing.
     */
    public static Easing fromName(String value) {
        if (value == null) return LINEAR;
        try { return valueOf(value.toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException ignored) { return LINEAR; }
    }
}
