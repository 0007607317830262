/*
 * Spawns client-side particles for gun shots and bullet impacts, styled per gun. localShot and
 * remoteShot both go through spawnShot, which picks a ParticleProfile from the definition id,
 * builds a camera-aligned basis from the shooter's view, and emits muzzle clouds (or bubbles
 * underwater) plus one ejected casing. impact draws a single hit particle at a given point. The
 * only shared mutable state is CASING_ITEMS, a cache from ammo id to the item shown as the casing.
 */
package com.cydavel.tac.client.particle;

import com.cydavel.tac.gun.GunDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public final class GunParticles {
    /**
     * Fallback profile for any id that profile() does not match. Arguments follow
     * ParticleProfile's component order, so this means one flame, two smoke and one spark
     * particle, a muzzle 0.87 blocks ahead of the eye, and a spread of 0.018.
     */
    private static final ParticleProfile SOL_ULTRA = new ParticleProfile(
            ParticleTypes.FLAME,
            ParticleTypes.SMOKE,
            ParticleTypes.ELECTRIC_SPARK,
            1, 2, 1,
            0.87D, 0.045D, 0.020D, 0.018D, 0.12D, 0.08D, 0.35D
    );
    private static final ParticleProfile VIPER = new ParticleProfile(
            ParticleTypes.SOUL_FIRE_FLAME,
            ParticleTypes.SMOKE,
            ParticleTypes.ELECTRIC_SPARK,
            1, 1, 3,
            0.76D, 0.075D, 0.012D, 0.013D, 0.18D, 0.06D, 0.28D
    );
    private static final ParticleProfile TITAN = new ParticleProfile(
            ParticleTypes.FLAME,
            ParticleTypes.LARGE_SMOKE,
            ParticleTypes.CRIT,
            2, 4, 2,
            0.98D, 0.052D, 0.035D, 0.030D, 0.15D, 0.11D, 0.40D
    );
    private static final ParticleProfile WARDEN = new ParticleProfile(
            ParticleTypes.FLAME,
            ParticleTypes.SMOKE,
            ParticleTypes.POOF,
            1, 1, 2,
            0.68D, 0.060D, 0.018D, 0.021D, 0.21D, 0.10D, 0.24D
    );
    private static final ParticleProfile BREACH = new ParticleProfile(
            ParticleTypes.FLAME,
            ParticleTypes.LARGE_SMOKE,
            ParticleTypes.CRIT,
            4, 7, 5,
            0.92D, 0.038D, 0.055D, 0.060D, 0.24D, 0.16D, 0.46D
    );
    private static final ParticleProfile HELIX = new ParticleProfile(
            ParticleTypes.SOUL_FIRE_FLAME,
            ParticleTypes.SMOKE,
            ParticleTypes.END_ROD,
            2, 5, 3,
            1.12D, 0.085D, 0.028D, 0.025D, 0.19D, 0.14D, 0.52D
    );
    /**
     * A concurrent map whose computeIfAbsent resolves each ammo id through the registry once and
     * then reuses the item.
     */
    private static final Map<Identifier, Item> CASING_ITEMS = new ConcurrentHashMap<>();

    private GunParticles() {
    }

    /**
     * Uses the local player as the shooter and does nothing until both a level and a player exist.
     */
    public static void localShot(GunDefinition definition) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) {
            return;
        }
        spawnShot(client.player, definition);
    }

    /**
     * Draws shot effects for another entity; a null shooter is ignored rather than passed on.
     */
    public static void remoteShot(Entity shooter, GunDefinition definition) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || shooter == null) {
            return;
        }
        spawnShot(shooter, definition);
    }

    /**
     * Builds an orthonormal frame (look, right, up) so that offsets and velocities follow the
     * shooter's aim whatever direction they face.
     */
    private static void spawnShot(Entity shooter, GunDefinition definition) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return;
        }
        ParticleProfile profile = profile(definition);
        Vec3 look = shooter.getViewVector(1.0F).normalize();
        Vec3 right = look.cross(new Vec3(0.0D, 1.0D, 0.0D));
        // When looking straight up or down, look crossed with world up is near zero and cannot be
        // normalized, so world X is used as the right axis instead.
        if (right.lengthSqr() < 0.000001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.normalize();
        // Crossing right with look gives an up vector perpendicular to both, even when the aim is
        // pitched.
        Vec3 up = right.cross(look).normalize();
        Vec3 eye = shooter.getEyePosition();
        Vec3 muzzle = eye.add(look.scale(profile.muzzleDistance()));
        // Underwater, flame, smoke and spark are replaced by flameCount + smokeCount bubbles,
        // which is three for the default profile; they drift slightly forward and rise at 0.025
        // per tick.
        if (shooter.isUnderWater()) {
            for (int index = 0; index < profile.smokeCount() + profile.flameCount(); index++) {
                Vec3 offset = randomOffset(right, up, profile.spread());
                client.level.addParticle(
                        ParticleTypes.BUBBLE,
                        muzzle.x() + offset.x(), muzzle.y() + offset.y(), muzzle.z() + offset.z(),
                        look.x() * 0.030D, look.y() * 0.030D + 0.025D, look.z() * 0.030D
                );
            }
        } else {
            // Each of the three clouds starts at the same muzzle point. Smoke gets 1.45 times the
            // spread and a small upward lift. Sparks move and spread 1.8 times as fast as the
            // flame.
            spawnCloud(client, profile.flame(), profile.flameCount(), muzzle, look, right, up,
                    profile.flameSpeed(), profile.spread(), 0.0D);
            spawnCloud(client, profile.smoke(), profile.smokeCount(), muzzle, look, right, up,
                    profile.smokeSpeed(), profile.spread() * 1.45D, 0.018D);
            spawnCloud(client, profile.spark(), profile.sparkCount(), muzzle, look, right, up,
                    profile.flameSpeed() * 1.8D, profile.spread() * 1.8D, 0.0D);
        }

        // The casing starts beside the eye, casingOffset to the right and 0.12 below it. It is
        // spawned whether or not the shooter is underwater.
        Vec3 casing = eye.add(right.scale(profile.casingOffset())).add(0.0D, -0.12D, 0.0D);
        Item casingItem = CASING_ITEMS.computeIfAbsent(definition.ammoItem(), GunParticles::resolveItem);
        // The casing flies sideways at casingSideSpeed, slightly backward against the horizontal
        // look, and up at a fixed casingUpSpeed.
        client.level.addParticle(
                new ItemParticleOption(ParticleTypes.ITEM, casingItem),
                casing.x(), casing.y(), casing.z(),
                right.x() * profile.casingSideSpeed() - look.x() * 0.025D,
                profile.casingUpSpeed(),
                right.z() * profile.casingSideSpeed() - look.z() * 0.025D
        );
    }

    /**
     * Emits count particles with a random offset in the plane perpendicular to look. Each
     * particle's velocity is look * speed plus random side and up jitter, scaled to 0.75 and 0.55
     * of the spread. lift biases the up component.
     */
    private static void spawnCloud(Minecraft client, ParticleOptions particle, int count, Vec3 origin,
                                   Vec3 look, Vec3 right, Vec3 up, double speed, double spread, double lift) {
        for (int index = 0; index < count; index++) {
            Vec3 offset = randomOffset(right, up, spread);
            double velocitySide = randomSigned(spread * 0.75D);
            double velocityUp = randomSigned(spread * 0.55D) + lift;
            Vec3 velocity = look.scale(speed).add(right.scale(velocitySide)).add(up.scale(velocityUp));
            client.level.addParticle(
                    particle,
                    origin.x() + offset.x(), origin.y() + offset.y(), origin.z() + offset.z(),
                    velocity.x(), velocity.y(), velocity.z()
            );
        }
    }

    /**
     * The offset lies only in the right/up plane, so particles scatter across the barrel axis, not
     * along it.
     */
    private static Vec3 randomOffset(Vec3 right, Vec3 up, double spread) {
        return right.scale(randomSigned(spread)).add(up.scale(randomSigned(spread)));
    }

    /**
     * Returns a value in [-magnitude, magnitude), because nextDouble is in [0, 1).
     */
    private static double randomSigned(double magnitude) {
        return (ThreadLocalRandom.current().nextDouble() * 2.0D - 1.0D) * magnitude;
    }

    /**
     * Matches the definition id against each named gun in turn; any other id, including an unknown
     * one, gets SOL_ULTRA.
     */
    private static ParticleProfile profile(GunDefinition definition) {
        if (GunDefinition.SOL_VIPER_ID.equals(definition.id())) {
            return VIPER;
        }
        if (GunDefinition.SOL_TITAN_ID.equals(definition.id())) {
            return TITAN;
        }
        if (GunDefinition.SOL_WARDEN_ID.equals(definition.id())) {
            return WARDEN;
        }
        if (GunDefinition.SOL_BREACH_ID.equals(definition.id())) {
            return BREACH;
        }
        if (GunDefinition.SOL_HELIX_ID.equals(definition.id())) {
            return HELIX;
        }
        return SOL_ULTRA;
    }

    /**
     * Falls back to iron nuggets when the registry lookup yields null, so the casing particle
     * always has an item.
     */
    private static Item resolveItem(Identifier id) {
        Item item = BuiltInRegistries.ITEM.getValue(id);
        return item == null ? Items.IRON_NUGGET : item;
    }

    /**
     * Entity hits show a crit particle on a headshot and a damage indicator otherwise. Block hits
     * show a fragment of whatever block state contains the point.
     */
    public static void impact(double x, double y, double z, boolean entity, boolean headshot) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return;
        }
        if (entity) {
            client.level.addParticle(
                    headshot ? ParticleTypes.CRIT : ParticleTypes.DAMAGE_INDICATOR,
                    x, y, z, 0.0D, 0.080D, 0.0D
            );
        } else {
            // containing floors each coordinate, so a hit at x = 3.7 reads the block at x = 3.
            BlockPos pos = BlockPos.containing(x, y, z);
            client.level.addParticle(
                    new BlockParticleOption(ParticleTypes.BLOCK, client.level.getBlockState(pos)),
                    x, y, z, 0.0D, 0.030D, 0.0D
            );
        }
    }

    /**
     * Counts set how many particles each cloud spawns. Speeds are in blocks per tick. spread
     * scales both the position and velocity jitter, and the casing values set its spawn offset and
     * launch velocity.
     */
    private record ParticleProfile(
            ParticleOptions flame,
            ParticleOptions smoke,
            ParticleOptions spark,
            int flameCount,
            int smokeCount,
            int sparkCount,
            double muzzleDistance,
            double flameSpeed,
            double smokeSpeed,
            double spread,
            double casingSideSpeed,
            double casingUpSpeed,
            double casingOffset
    ) {
    }
}
