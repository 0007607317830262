/*
 * Sizes a shot's spread cone from aim mode, movement, crouching, sustained fire and water, then
 * tilts an aim vector randomly within it. apply builds right and up axes at right angles to the
 * aim and offsets along them by Gaussian amounts scaled to the tangent of the cone angle.
 */
package com.cydavel.tac.gun;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Spread cone size and random deviation of a shot direction. */
public final class SpreadSystem {
    private SpreadSystem() {}

    public static float spreadDegrees(GunDefinition definition, Player player, boolean ads, GunState state) {
        float spread = ads ? definition.adsSpread() : definition.hipSpread();
        // A squared threshold of 0.0025 means more than 0.05 blocks per tick horizontally.
        boolean moving = player.getDeltaMovement().horizontalDistanceSqr() > 0.0025D;
        if (moving) spread *= definition.movementSpreadMultiplier();
        if (player.isCrouching()) spread *= definition.crouchSpreadMultiplier();
        // Each shot after the first adds 2.5%, so the fifth shot multiplies spread by 1.1.
        spread *= 1.0F + Math.max(0, state.sustainedShots() - 1) * 0.025F;
        if (player.isUnderWater()) spread *= definition.underwaterSpreadMultiplier();
        return Math.max(0.0F, spread);
    }

    public static Vec3 apply(Vec3 forward, float spreadDegrees, RandomSource random) {
        Vec3 normalized = forward.normalize();
        Vec3 right = normalized.cross(new Vec3(0.0D, 1.0D, 0.0D));
        // When aiming straight up or down the cross product vanishes, so a fixed X axis is used
        // instead.
        if (right.lengthSqr() < 1.0E-6D) right = new Vec3(1.0D, 0.0D, 0.0D);
        right = right.normalize();
        Vec3 up = right.cross(normalized).normalize();
        double radius = Math.tan(Math.toRadians(spreadDegrees));
        // Each axis uses half the radius as its standard deviation, so about 95% of offsets stay
        // inside the cone.
        double horizontal = random.nextGaussian() * radius * 0.5D;
        double vertical = random.nextGaussian() * radius * 0.5D;
        return normalized.add(right.scale(horizontal)).add(up.scale(vertical)).normalize();
    }
}
