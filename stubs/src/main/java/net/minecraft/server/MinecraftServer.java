// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

/** One server with one level, its players, data packs and recipes. */
public final class MinecraftServer {
    public final ServerLevel overworld = new ServerLevel(this);
    public final MultiPackResourceManager dataPacks = new MultiPackResourceManager(PackType.SERVER_DATA);
    private final PlayerList playerList = new PlayerList(this);
    private RecipeManager recipeManager = new RecipeManager(dataPacks);
    public boolean pvp = true;

    public PlayerList getPlayerList() { return playerList; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public boolean isPvpAllowed() { return pvp; }

    /** Runs the data reload listeners and reads the recipes again. */
    public void reloadResources() {
        ResourceLoader.get(PackType.SERVER_DATA).reload(dataPacks);
        recipeManager = new RecipeManager(dataPacks);
    }

    public void tickServer() {
        overworld.tickTime();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
