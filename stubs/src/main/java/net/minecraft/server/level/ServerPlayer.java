// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final Set<ResourceKey<?>> knownRecipes = new HashSet<>();

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
        containerMenu = new AbstractContainerMenu(this::syncSlots);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The server's PvP setting. */
    public boolean canHarmPlayer(Player other) {
        return level().getServer().isPvpAllowed();
    }

    /** Returns how many of the recipes were new to this player. */
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        int added = 0;
        for (RecipeHolder<?> recipe : recipes) if (knownRecipes.add(recipe.id())) added++;
        System.out.println("[server] " + this + " knows " + knownRecipes.size() + " recipes (" + added + " new)");
        return added;
    }

    /** Sends every slot to this player's client, if it has one, through the stack stream codec. */
    private void syncSlots() {
        Minecraft client = Minecraft.getInstance();
        if (ClientPlayNetworking.connection() != this || client.player == null) return;
        Inventory from = getInventory(), to = client.player.getInventory();
        for (int slot = 0; slot < from.getNonEquipmentItems().size(); slot++) to.setItem(slot, sent(from.getItem(slot)));
        to.setOffhand(sent(from.getOffhand()));
        to.setSelectedSlot(from.getSelectedSlot());
    }

    private static ItemStack sent(ItemStack stack) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
        return ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
    }
}
