// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: hands come from the inventory's selected slot and its offhand slot. */
public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(() -> { });
    public boolean creative;

    public Player(Level level, GameProfile profile) {
        super(level, profile.name(), newId(), profile.id());
        this.profile = profile;
    }

    protected Player(Level level, GameProfile profile, int id) {
        super(level, profile.name(), id, profile.id());
        this.profile = profile;
    }

    public GameProfile getGameProfile() { return profile; }

    public Inventory getInventory() { return inventory; }

    @Override
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }

    @Override
    public ItemStack getOffhandItem() { return inventory.getOffhand(); }

    /** Creative mode: items are never used up. */
    public boolean hasInfiniteMaterials() { return creative; }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat to " + this + "] " + message.getString());
    }

    public void drop(ItemStack stack, boolean randomly) {
        System.out.println("[world] " + this + " drops " + stack);
    }
}
