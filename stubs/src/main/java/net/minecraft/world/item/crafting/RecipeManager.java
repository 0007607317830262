// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;

/** The recipes of the loaded data packs: each data/<namespace>/recipe/*.json file. */
public final class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager(ResourceManager manager) {
        manager.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String path = file.getPath().substring("recipe/".length(), file.getPath().length() - ".json".length());
                recipes.add(new RecipeHolder<>(new ResourceKey<>(Identifier.withDefaultNamespace("recipe"),
                        Identifier.fromNamespaceAndPath(file.getNamespace(), path)), json));
            } catch (Exception exception) {
                System.out.println("[server] Skipping recipe " + file + ": " + exception);
            }
        });
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }
}
