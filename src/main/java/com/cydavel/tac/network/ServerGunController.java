/*
 * Handles gun requests from clients on the server and sends the resulting state and effects back
 * out. A fire request decodes the hand and drops stale sequence numbers. It then checks that the
 * held item is a gun and rejects the shot while reloading, with an empty magazine or during
 * cooldown. Otherwise it applies spread, raycasts, stores the post-shot state on the stack and
 * syncs it to the shooter. Finally it applies damage, broadcasts impacts and sends the animation
 * and sound to nearby players. LAST_SEQUENCE is the only state shared across calls, and
 * clearConnectionState removes a player's entry. Hands travel as 0 for the main hand and 1 for the
 * off hand.
 */
package com.cydavel.tac.network;

import com.cydavel.tac.config.ModConfig;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.ReloadSystem;
import com.cydavel.tac.gun.SpreadSystem;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.network.packet.FireGunC2SPacket;
import com.cydavel.tac.network.packet.FireModeSyncS2CPacket;
import com.cydavel.tac.network.packet.ImpactS2CPacket;
import com.cydavel.tac.network.packet.InspectGunC2SPacket;
import com.cydavel.tac.network.packet.PlayGunAnimationS2CPacket;
import com.cydavel.tac.network.packet.PlayGunSoundS2CPacket;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.network.packet.SyncGunStateS2CPacket;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;
import com.cydavel.tac.util.RaycastUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ServerGunController {
    /**
     * Holds the highest fire sequence accepted per player UUID. While an entry exists, any fire
     * packet whose sequence is not above it is ignored. The entry is removed only by
     * clearConnectionState.
     */
    private static final Map<UUID, Integer> LAST_SEQUENCE = new ConcurrentHashMap<>();
    /**
     * Squared 128-block radius, compared against distanceToSqr so no square root is needed; a
     * receiver 100 blocks away (10000) qualifies, one 130 away (16900) does not.
     */
    private static final double EFFECT_RANGE_SQR = 128.0 * 128.0;

    private ServerGunController() {
    }

    public static void handleFire(FireGunC2SPacket payload, ServerPlayNetworking.Context context) {
        ServerPlayer player = context.player();
        InteractionHand hand = decodeHand(payload.hand());

        // Rejects an unknown hand code (decodeHand returned null) or a negative sequence before
        // the sequence map is touched.
        if (hand == null || payload.sequence() < 0) {
            return;
        }

        // Ignore repeated or out-of-order fire packets
        int last = LAST_SEQUENCE.getOrDefault(player.getUUID(), -1);
        if (payload.sequence() <= last) {
            return;
        }
        // The sequence is recorded before the item checks, so a packet that later fails because no
        // gun is held still uses up its number.
        LAST_SEQUENCE.put(player.getUUID(), payload.sequence());

        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof GunItem gun)) {
            return;
        }

        GunDefinition definition = gun.definition();
        GunState state = gun.state(stack);
        long now = player.level().getGameTime();

        // The shooter gets a resync so their client can correct a predicted shot that the server
        // did not allow.
        if (state.reloading()) {
            sendSync(player, hand, state);
            return;
        }

        if (state.ammo() <= 0) {
            sendSync(player, hand, state);
            broadcastSound(player, "dry_fire", 0.65F, 1.0F, true);
            return;
        }

        // Long.MIN_VALUE marks a gun that has never fired, and the check also avoids computing now
        // minus MIN_VALUE. With ticksPerShot 3, lastShotTick 100 and now 102, the gap of 2 is too
        // short, so the packet is dropped silently without a resync.
        if (state.lastShotTick() != Long.MIN_VALUE && now - state.lastShotTick() < definition.ticksPerShot()) {
            return;
        }

        float spread = SpreadSystem.spreadDegrees(definition, player, payload.ads(), state);
        Vec3 direction = SpreadSystem.apply(player.getViewVector(1.0F), spread, player.level().getRandom());
        // Underwater, the range is scaled; for example, range 100 with multiplier 0.25 gives 25
        // blocks.
        double effectiveRange = player.isUnderWater() ? definition.range() * definition.underwaterRangeMultiplier() : definition.range();
        RaycastUtil.ShotHit shot = RaycastUtil.raycast(player.level(), player, player.getEyePosition(), direction, effectiveRange,
                entity -> validTarget(player, entity));

        // The new state is stored on the stack and the container changes are broadcast before the
        // explicit sync, so both paths carry the post-shot state before any damage is applied.
        GunState fired = state.fired(now, definition.magazineSize());
        gun.setState(stack, fired);
        player.containerMenu.broadcastChanges();
        sendSync(player, hand, fired);

        resolveHit(player, definition, shot);

        // nextFloat*2-1 lies in [-1, 1), so with a randomization of 0.1 the pitch falls in [0.9,
        // 1.1).
        float pitch = 1.0F + (player.level().getRandom().nextFloat() * 2.0F - 1.0F) * definition.soundPitchRandomization();
        broadcastAnimation(player, "fire", true);
        // Only the path of a configured sound identifier is sent, so its namespace is dropped. If
        // no "fire" sound is configured, the plain name "fire" is used.
        Identifier fireSound = definition.sounds().get("fire");
        broadcastSound(player, fireSound == null ? "fire" : fireSound.getPath(), 1.35F, pitch, true);
    }

    public static void handleReload(ReloadGunC2SPacket payload, ServerPlayNetworking.Context context) {
        InteractionHand hand = decodeHand(payload.hand());
        if (hand != null) {
            ReloadSystem.request(context.player(), hand);
        }
    }

    public static void handleToggleFireMode(ToggleFireModeC2SPacket payload, ServerPlayNetworking.Context context) {
        InteractionHand hand = decodeHand(payload.hand());
        if (hand == null) {
            return;
        }

        ServerPlayer player = context.player();
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof GunItem gun)) {
            return;
        }

        // Cycles to the next fire mode, then writes the new state back and pushes it out in three
        // ways: the full state sync, a dedicated fire-mode packet and a translated chat message
        // naming the mode.
        var updated = gun.state(stack).withFireMode(gun.state(stack).fireMode().next());
        gun.setState(stack, updated);
        player.containerMenu.broadcastChanges();
        sendSync(player, hand, updated);
        ServerPlayNetworking.send(player, new FireModeSyncS2CPacket(encodeHand(hand), updated.fireMode()));
        player.sendSystemMessage(Component.translatable("message.solultratac.fire_mode",
                Component.translatable("fire_mode.solultratac." + updated.fireMode().serializedName())));
    }

    public static void handleInspect(InspectGunC2SPacket payload, ServerPlayNetworking.Context context) {
        InteractionHand hand = decodeHand(payload.hand());
        // Inspect effects play only when the given hand actually holds a gun; the shooter is
        // skipped in both broadcasts.
        if (hand != null && context.player().getItemInHand(hand).getItem() instanceof GunItem) {
            broadcastAnimation(context.player(), "inspect", true);
            broadcastSound(context.player(), "inspect", 0.55F, 1.0F, true);
        }
    }

    /**
     * Removing the entry lets that player's next fire packet be accepted from any non-negative
     * sequence.
     */
    public static void clearConnectionState(UUID playerId) {
        LAST_SEQUENCE.remove(playerId);
    }

    public static void sendSync(ServerPlayer player, InteractionHand hand, GunState state) {
        // Skips players whose client has not registered the sync payload, instead of sending them
        // a packet they cannot read.
        if (ServerPlayNetworking.canSend(player, SyncGunStateS2CPacket.TYPE)) {
            ServerPlayNetworking.send(player, new SyncGunStateS2CPacket(encodeHand(hand), state));
        }
    }

    /**
     * Scans every player on the server and sends to those in the same level within 128 blocks of
     * the source who can receive the packet. The animation is tagged with the source's entity id,
     * so receivers know whom to animate.
     */
    public static void broadcastAnimation(ServerPlayer source, String animation, boolean skipSource) {
        for (ServerPlayer receiver : source.level().getServer().getPlayerList().getPlayers()) {
            if (skipSource && receiver == source) {
                continue;
            }
            if (receiver.level() == source.level()
                    && receiver.distanceToSqr(source) <= EFFECT_RANGE_SQR
                    && ServerPlayNetworking.canSend(receiver, PlayGunAnimationS2CPacket.TYPE)) {
                ServerPlayNetworking.send(receiver, new PlayGunAnimationS2CPacket(source.getId(), animation));
            }
        }
    }

    public static void broadcastSound(ServerPlayer source, String sound, float volume, float pitch, boolean skipSource) {
        for (ServerPlayer receiver : source.level().getServer().getPlayerList().getPlayers()) {
            if (skipSource && receiver == source) {
                continue;
            }
            if (receiver.level() == source.level()
                    && receiver.distanceToSqr(source) <= EFFECT_RANGE_SQR
                    && ServerPlayNetworking.canSend(receiver, PlayGunSoundS2CPacket.TYPE)) {
                // The sound is placed at the source's eye height, at the source's horizontal
                // position.
                ServerPlayNetworking.send(receiver, new PlayGunSoundS2CPacket(
                        sound, source.getX(), source.getEyeY(), source.getZ(), volume, pitch));
            }
        }
    }

    /**
     * Damage is the distance falloff value, multiplied by the underwater factor and then by the
     * headshot factor. For example, 10 at that distance, an underwater factor of 0.5 and a
     * headshot factor of 2 give 10.
     */
    private static void resolveHit(ServerPlayer player, GunDefinition definition, RaycastUtil.ShotHit shot) {
        HitResult result = shot.result();
        boolean entityImpact = result instanceof EntityHitResult;
        boolean headshot = false;

        if (result instanceof EntityHitResult entityHit) {
            var target = entityHit.getEntity();
            // Headshots are only tested on living entities; any other entity takes body damage.
            headshot = target instanceof LivingEntity && RaycastUtil.isHeadshot(target, shot.location());
            float damage = definition.damageAtDistance(shot.distance());
            if (player.isUnderWater()) {
                damage *= definition.underwaterDamageMultiplier();
            }
            if (headshot) {
                damage *= definition.headshotMultiplier();
            }
            target.hurtServer(player.level(), player.level().damageSources().playerAttack(player), damage);
        }

        // Impacts are sent for block hits as well as entity hits. Range is measured from the hit
        // location rather than from the shooter, and headshot stays false for blocks.
        if (result.getType() != HitResult.Type.MISS) {
            ImpactS2CPacket packet = new ImpactS2CPacket(shot.location().x(), shot.location().y(), shot.location().z(), entityImpact, headshot);
            for (ServerPlayer receiver : player.level().getServer().getPlayerList().getPlayers()) {
                if (receiver.level() == player.level()
                        && receiver.distanceToSqr(shot.location()) <= EFFECT_RANGE_SQR
                        && ServerPlayNetworking.canSend(receiver, ImpactS2CPacket.TYPE)) {
                    ServerPlayNetworking.send(receiver, packet);
                }
            }
        }
    }

    /**
     * Used as the raycast filter, so entities rejected here are not returned as the hit.
     */
    private static boolean validTarget(ServerPlayer shooter, Entity target) {
        if (!target.isAlive() || !target.isPickable() || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player) {
            // Another player can be hit if friendly fire is enabled in the config or if
            // canHarmPlayer allows it.
            return ModConfig.get().friendlyFire() || shooter.canHarmPlayer(player);
        }
        return true;
    }

    public static int encodeHand(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? 1 : 0;
    }

    /**
     * Any value other than 0 or 1 yields null, which every handler in this class treats as a
     * request to ignore.
     */
    public static InteractionHand decodeHand(int encoded) {
        return encoded == 0 ? InteractionHand.MAIN_HAND : encoded == 1 ? InteractionHand.OFF_HAND : null;
    }
}
