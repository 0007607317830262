// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.entity;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An entity with health; only players hold items here. */
public class LivingEntity extends Entity {
    private float health = 20.0F;

    public LivingEntity(Level level, String name) {
        super(level, name);
    }

    protected LivingEntity(Level level, String name, int id, UUID uuid) {
        super(level, name, id, uuid);
    }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    /** Lowers health and prints one line. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        health = Math.max(0.0F, health - amount);
        System.out.println(String.format(Locale.ROOT, "[world] %s hurt by %s for %.2f, health %.2f", this, source.attacker(), amount, health));
        return true;
    }

    public ItemStack getMainHandItem() { return ItemStack.EMPTY; }

    public ItemStack getOffhandItem() { return ItemStack.EMPTY; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }
}
