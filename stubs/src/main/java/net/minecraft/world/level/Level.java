// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A world of entities and solid unit blocks; everything else is air. */
public class Level {
    protected long gameTime;
    /**
     * Seeded with a fixed number, so every run draws the same values; vanilla creates a level's
     * random without a fixed seed.
     */
    private final RandomSource random = RandomSource.create(20261217L);
    private final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();

    public long getGameTime() { return gameTime; }

    public void tickTime() { gameTime++; }

    public RandomSource getRandom() { return random; }

    public List<Entity> getEntities() { return entities; }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public Entity getEntity(int id) {
        return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    public void setSolid(BlockPos pos) { solidBlocks.add(pos); }

    public BlockState getBlockState(BlockPos pos) {
        return solidBlocks.contains(pos) ? BlockState.STONE : BlockState.AIR;
    }

    public DamageSources damageSources() { return damageSources; }

    /** The first solid block on the segment, else a miss at its end. */
    public BlockHitResult clipIncludingBorder(ClipContext context) {
        Vec3 nearest = null;
        for (BlockPos pos : solidBlocks) {
            // Every solid block counts as a full unit cube, and the context's block, fluid and
            // entity settings are ignored; vanilla uses each block's collision shape.
            Optional<Vec3> hit = new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1).clip(context.from(), context.to());
            if (hit.isPresent() && (nearest == null || hit.get().distanceToSqr(context.from()) < nearest.distanceToSqr(context.from()))) {
                nearest = hit.get();
            }
        }
        return nearest == null ? new BlockHitResult(context.to(), true) : new BlockHitResult(nearest, false);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        System.out.println(String.format(Locale.ROOT, "[particle] %s at (%.2f, %.2f, %.2f) moving (%.3f, %.3f, %.3f)", particle, x, y, z, dx, dy, dz));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        System.out.println(String.format(Locale.ROOT, "[sound] %s at (%.2f, %.2f, %.2f) volume %.2f pitch %.2f", sound.location(), x, y, z, volume, pitch));
    }
}
