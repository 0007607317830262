/*
 * Resolves a hitscan shot on the server and classifies headshots. raycast() first clips a straight
 * segment against block colliders, then searches for entities only up to that block hit. It
 * returns the nearest entity hit if any, otherwise the block hit or miss, wrapped in ShotHit with
 * its distance. isHeadshot() then tests a hit point against the target's box height.
 */
package com.cydavel.tac.util;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class RaycastUtil {
    private RaycastUtil() {
    }

    public static ShotHit raycast(ServerLevel level, Entity shooter, Vec3 origin, Vec3 direction, double maxDistance, Predicate<Entity> targetFilter) {
        // Normalising makes maxDistance a distance in blocks whatever the length of direction.
        Vec3 requestedEnd = origin.add(direction.normalize().scale(maxDistance));
        // Fluid.NONE lets shots pass through water and lava.
        BlockHitResult blockHit = level.clipIncludingBorder(new ClipContext(origin, requestedEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
        // Entities are only searched up to the first block in the way.
        Vec3 clippedEnd = blockHit.getType() == HitResult.Type.MISS ? requestedEnd : blockHit.getLocation();
        // Sweeps the shooter's box along the clipped path and pads it by one block, so entities
        // beside the line are candidates.
        AABB search = shooter.getBoundingBox().expandTowards(clippedEnd.subtract(origin)).inflate(1.0);
        // The 0.1 widens each candidate's box slightly; null means no entity crosses the segment.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, shooter, origin, clippedEnd, search, targetFilter, 0.1F);
        if (entityHit != null) {
            return new ShotHit(entityHit, entityHit.getLocation(), origin.distanceTo(entityHit.getLocation()));
        }
        // On a miss the result's location is the requested end, so distance equals maxDistance.
        return new ShotHit(blockHit, blockHit.getLocation(), origin.distanceTo(blockHit.getLocation()));
    }

    // The top 24% of the bounding box, at least 0.25 blocks, counts as the head.
    public static boolean isHeadshot(Entity target, Vec3 hitLocation) {
        var box = target.getBoundingBox();
        // A 1.8-tall box gives 0.432; a 0.5-tall box gives 0.12, raised to 0.25.
        double headHeight = Math.max(0.25, box.getYsize() * 0.24);
        return hitLocation.y() >= box.maxY - headHeight;
    }

    public record ShotHit(HitResult result, Vec3 location, double distance) {
    }
}
