/*
 * Keeps the current options in one static field that starts at the defaults. load reads the JSON
 * file, builds a new record and swaps it in, and get hands out whatever was last swapped in, so
 * callers see the defaults until load runs.
 */
package com.cydavel.tac.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydavel.tac.CydaVelTac;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server and client options read from solultratac.json in the loader's config folder. Keys are
 * snake_case, as in the gun JSON.
 */
public record ModConfig(boolean allowLooseAmmoReload, boolean friendlyFire, boolean debugMode) {
    public static final ModConfig DEFAULTS = new ModConfig(true, false, false);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * volatile so a record that load swaps in on one thread is seen by get on others; records are
     * replaced whole, never changed.
     */
    private static volatile ModConfig current = DEFAULTS;

    public static ModConfig get() {
        return current;
    }

    /**
     * A missing file is written with the defaults. A missing or wrongly typed key keeps its
     * default, and an unreadable file is logged and leaves every default in place.
     */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(CydaVelTac.MOD_ID + ".json");
        if (Files.notExists(file)) {
            // A failed write is only logged, so the defaults still apply.
            current = DEFAULTS;
            write(file, DEFAULTS);
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // An empty file parses to null and is treated as an empty object, giving every
            // default.
            if (json == null) json = new JsonObject();
            current = new ModConfig(
                    bool(json, "allow_loose_ammo_reload", DEFAULTS.allowLooseAmmoReload),
                    bool(json, "friendly_fire", DEFAULTS.friendlyFire),
                    bool(json, "debug_mode", DEFAULTS.debugMode)
            );
        } catch (Exception exception) {
            // Catching Exception also covers malformed JSON and a root that is not an object.
            CydaVelTac.LOGGER.error("Could not read {}. Using defaults.", file, exception);
            current = DEFAULTS;
        }
    }

    private static void write(Path file, ModConfig config) {
        JsonObject json = new JsonObject();
        json.addProperty("allow_loose_ammo_reload", config.allowLooseAmmoReload);
        json.addProperty("friendly_fire", config.friendlyFire);
        json.addProperty("debug_mode", config.debugMode);
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException exception) {
            CydaVelTac.LOGGER.error("Could not write {}", file, exception);
        }
    }

    private static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonElement value = object.get(key);
        // Only a real JSON boolean counts: the string "true" or the number 1 keeps the fallback.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : fallback;
    }
}
