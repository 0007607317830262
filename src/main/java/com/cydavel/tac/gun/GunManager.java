package com.cydavel.tac.gun;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cydavel.tac.CydaVelTac;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.resource.v1.DataResourceLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class GunManager {
    private static final Gson GSON = new Gson();
    private static final Map<Identifier, GunDefinition> DEFINITIONS = new ConcurrentHashMap<>();

    private GunManager() {}

    public static void initialize() {
        seedDefaults(DEFINITIONS);
        DataResourceLoader.get().registerReloadListener(
                CydaVelTac.id("gun_definitions"),
                (ResourceManagerReloadListener) GunManager::reload
        );
    }

    /**
     * The default argument is evaluated on every call, even on a hit. A missing id returns the
     * SOL_ULTRA_ID preset, whose id() is SOL_ULTRA_ID.
     */
    public static GunDefinition get(Identifier id) {
        return DEFINITIONS.getOrDefault(id, GunDefinition.defaults(id));
    }

    /**
     * Entries are keyed by the parsed definition's id, not the file name. A file whose "id" names
     * a built-in therefore replaces that preset, and when two files share an id, whichever is
     * processed later wins.
     */
    public static void reload(ResourceManager manager) {
        Map<Identifier, GunDefinition> loaded = new HashMap<>();
        seedDefaults(loaded);
        Map<Identifier, Resource> resources = manager.listResources(
                "guns",
                id -> id.getNamespace().equals(CydaVelTac.MOD_ID) && id.getPath().endsWith(".json")
        );
        for (Map.Entry<Identifier, Resource> entry : resources.entrySet()) {
            Identifier file = entry.getKey();
            String path = file.getPath();
            // Strips the folders and the ".json" suffix, so guns/rifles/sol_titan_762.json gives
            // the fallback name sol_titan_762. The listResources filter guarantees the namespace
            // is always the mod's own.
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
            Identifier fallback = Identifier.fromNamespaceAndPath(file.getNamespace(), name);
            try (Reader reader = entry.getValue().openAsReader()) {
                // Gson returns null for an empty file. That case is parsed as an empty object,
                // which yields the fallback's defaults.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                GunDefinition definition = GunDefinition.fromJson(
                        json == null ? new JsonObject() : json,
                        fallback
                );
                loaded.put(definition.id(), definition);
            } catch (Exception exception) {
                CydaVelTac.LOGGER.error("Could not load gun definition {}. Keeping defaults.", file, exception);
            }
        }
        // The clear and putAll are two steps. A get() call between them finds nothing and returns
        // defaults(id).
        DEFINITIONS.clear();
        DEFINITIONS.putAll(loaded);
        // The count includes the seeded built-in presets.
        CydaVelTac.LOGGER.info("Loaded {} gun definition(s)", loaded.size());
    }

    private static void seedDefaults(Map<Identifier, GunDefinition> target) {
        for (Identifier id : GunDefinition.BUILTIN_IDS) target.put(id, GunDefinition.defaults(id));
    }
}
