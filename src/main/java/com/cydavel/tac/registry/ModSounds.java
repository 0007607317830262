/*
 * Registers the mod's sound events and keeps a string-keyed lookup of them. Each public constant
 * is built by register() during class static initialisation, which adds it to the game's sound
 * registry and to BY_KEY under its short path. Static initialisers run in textual order, so BY_KEY
 * must stay declared above the constants or register() would hit a null map. byKey() lets callers
 * pick a sound from a stored string.
 */
package com.cydavel.tac.registry;

import com.cydavel.tac.CydaVelTac;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    /**
     * Insertion-ordered map from path string to event; it is filled only by register().
     */
    private static final Map<String, SoundEvent> BY_KEY = new LinkedHashMap<>();

    public static final SoundEvent FIRE = register("fire");
    public static final SoundEvent VIPER_FIRE = register("viper_fire");
    public static final SoundEvent TITAN_FIRE = register("titan_fire");
    public static final SoundEvent WARDEN_FIRE = register("warden_fire");
    public static final SoundEvent BREACH_FIRE = register("breach_fire");
    public static final SoundEvent HELIX_FIRE = register("helix_fire");
    public static final SoundEvent FIRE_SUPPRESSED = register("fire_suppressed");
    public static final SoundEvent RELOAD_START = register("reload_start");
    public static final SoundEvent RELOAD_CANCEL = register("reload_cancel");
    public static final SoundEvent MAG_OUT = register("mag_out");
    public static final SoundEvent MAG_IN = register("mag_in");
    public static final SoundEvent BOLT_PULL = register("bolt_pull");
    public static final SoundEvent INSPECT = register("inspect");
    public static final SoundEvent DRY_FIRE = register("dry_fire");
    public static final SoundEvent EQUIP = register("equip");
    public static final SoundEvent DRAW = register("draw");

    private ModSounds() {
    }

    /**
     * Empty on purpose: calling it loads the class, which runs every register() call above at a
     * point the caller chooses.
     */
    public static void initialize() {
    }

    // Unknown keys fall back to the dry-fire sound.
    public static SoundEvent byKey(String key) {
        // Keys are the bare paths passed to register(), e.g. "mag_in", not full identifiers.
        return BY_KEY.getOrDefault(key, DRY_FIRE);
    }

    private static SoundEvent register(String path) {
        Identifier id = CydaVelTac.id(path);
        // Registers under the same identifier the event carries.
        SoundEvent event = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        BY_KEY.put(path, event);
        return event;
    }
}
