/*
 * Fire modes are stored as lowercase names. Parsing is lenient, and modes cycle in declaration
 * order.
 */
package com.cydavel.tac.gun;

import com.mojang.serialization.Codec;

import java.util.Locale;

public enum FireMode {
    SINGLE, BURST, AUTO;

    public static final Codec<FireMode> CODEC = Codec.STRING.xmap(FireMode::fromName, FireMode::serializedName);

    public String serializedName() { return name().toLowerCase(Locale.ROOT); }

    /**
     * Matching ignores case. A null or unknown name decodes to SINGLE instead of failing, so the
     * codec accepts any string.
     */
    public static FireMode fromName(String value) {
        if (value == null) return SINGLE;
        try { return valueOf(value.toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException ignored) { return SINGLE; }
    }

    /**
     * Wraps at the end of the list, so AUTO.next() is SINGLE.
     */
    public FireMode next() {
        FireMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
