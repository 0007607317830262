/*
 * Grants a player every loaded recipe whose id is in this mod's namespace, picking them by that
 * namespace, and logs how many matched and how many were new to that player.
 */
package com.cydavel.tac.registry;

import com.cydavel.tac.CydaVelTac;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class ModRecipes {
    private ModRecipes() {
    }

    public static void unlockFor(ServerPlayer player, MinecraftServer server) {
        List<RecipeHolder<?>> recipes = server.getRecipeManager().getRecipes().stream()
                .filter(holder -> holder.id().identifier().getNamespace().equals(CydaVelTac.MOD_ID))
                .toList();
        // Skips both the award and the log line when no recipe in the namespace is loaded.
        if (!recipes.isEmpty()) {
            int newlyUnlocked = player.awardRecipes(recipes);
            CydaVelTac.LOGGER.info("Synchronized {} CydaVelTac recipes for {} ({} newly unlocked)", recipes.size(), player.getGameProfile().name(), newlyUnlocked);
        }
    }
}
