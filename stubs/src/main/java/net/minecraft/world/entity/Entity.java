// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything placed in a level: position, rotation (yaw 0 looks along +Z), movement and a box. */
public class Entity {
    private static int nextId = 1;
    private final int id;
    private final UUID uuid;
    private final Level level;
    private final String name;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public boolean crouching;
    public boolean sprinting;
    public boolean underWater;
    public boolean spectator;
    public boolean removed;

    public Entity(Level level, String name) {
        this(level, name, newId(), UUID.randomUUID());
    }

    protected static int newId() {
        return nextId++;
    }

    /** A client-side copy of an entity keeps the server's id and UUID. */
    protected Entity(Level level, String name, int id, UUID uuid) {
        this.level = level;
        this.name = name;
        this.id = id;
        this.uuid = uuid;
    }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 position() { return position; }

    public double getX() { return position.x(); }

    public double getY() { return position.y(); }

    public double getZ() { return position.z(); }

    /**
     * Uses player eye heights for every entity, where the game takes eye height from each type's
     * pose dimensions.
     */
    public float getEyeHeight() { return crouching ? 1.27F : 1.62F; }

    public double getEyeY() { return position.y() + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = Math.clamp(xRot, -90.0F, 90.0F);
    }

    /** Mouse movement: each unit turns 0.15 degrees; pitch stays within ±90. */
    public void turn(double yaw, double pitch) {
        setRot(yRot + (float) (yaw * 0.15D), xRot + (float) (pitch * 0.15D));
    }

    /**
     * partialTick is ignored, unlike the game, which blends the previous and current rotation.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 movement) { deltaMovement = movement; }

    public AABB getBoundingBox() {
        double height = crouching ? 1.5D : 1.8D;
        return new AABB(getX() - 0.3D, getY(), getZ() - 0.3D, getX() + 0.3D, getY() + height, getZ() + 0.3D);
    }

    public boolean isCrouching() { return crouching; }

    public boolean isSprinting() { return sprinting; }

    public boolean isUnderWater() { return underWater; }

    public boolean isSpectator() { return spectator; }

    public boolean isAlive() { return !removed; }

    /**
     * Every entity is pickable until removed, unlike the game, whose plain Entity is never
     * pickable.
     */
    public boolean isPickable() { return !removed; }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }

    /**
     * Returns false, where the game's Entity leaves this method abstract.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
