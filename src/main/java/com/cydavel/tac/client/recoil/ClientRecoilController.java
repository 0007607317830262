/*
 * Applies gun recoil to the local player's camera and then eases it back. kick turns the view at
 * once, adds the same amount to a pending recovery total, and restarts a per-gun shake. tick,
 * expected once per game tick, takes back a bounded share of the pending recoil and advances the
 * shake. All state is static and shared across calls, and clear undoes any live shake offset
 * before zeroing it. Values passed to player.turn are divided by 0.15 to cancel the scale that
 * Entity.turn applies, so the fields hold degrees.
 */
package com.cydavel.tac.client.recoil;

import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.RecoilSystem;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientRecoilController {
    private static final ShakeProfile SOL_ULTRA_SHAKE = new ShakeProfile(0.32F, 0.20F, 5, 1.7F);
    private static final ShakeProfile VIPER_SHAKE = new ShakeProfile(0.16F, 0.27F, 3, 2.65F);
    private static final ShakeProfile TITAN_SHAKE = new ShakeProfile(0.48F, 0.18F, 7, 1.35F);
    private static final ShakeProfile WARDEN_SHAKE = new ShakeProfile(0.36F, 0.24F, 4, 2.05F);
    private static final ShakeProfile BREACH_SHAKE = new ShakeProfile(0.92F, 0.52F, 9, 1.05F);
    private static final ShakeProfile HELIX_SHAKE = new ShakeProfile(0.68F, 0.30F, 11, 0.82F);
    /**
     * Degrees of kick not yet recovered. Their signs say which way recovery must turn.
     */
    private static float remainingVertical;
    private static float remainingHorizontal;
    /**
     * Replaced by each shot's impulse, so the most recent shot sets the recovery speed for
     * everything still pending.
     */
    private static float recoveryPerSecond = 7.5F;
    private static float visualMultiplier = 1.0F;
    private static float shakePitchAmplitude;
    private static float shakeYawAmplitude;
    private static float shakeFrequency;
    private static float shakePhase;
    /**
     * Shake offset currently applied to the camera. It is kept so that each tick turns only by the
     * difference, and the whole offset can be removed later.
     */
    private static float appliedShakePitch;
    private static float appliedShakeYaw;
    private static int shakeTicks;
    private static int shakeDuration;

    private ClientRecoilController() {
    }

    public static void kick(LocalPlayer player, GunDefinition definition, GunState state, boolean ads) {
        // Counts as moving when horizontal speed exceeds 0.05 blocks per tick, because 0.05
        // squared is 0.0025.
        boolean moving = player.getDeltaMovement().horizontalDistanceSqr() > 0.0025D;
        RecoilSystem.RecoilImpulse impulse = RecoilSystem.calculate(
                definition,
                state,
                ads,
                moving,
                player.isCrouching(),
                ThreadLocalRandom.current()
        );
        // Kicks accumulate, so rapid fire builds up more pending recovery than a single shot.
        remainingVertical += impulse.vertical();
        remainingHorizontal += impulse.horizontal();
        recoveryPerSecond = impulse.recoveryPerSecond();
        visualMultiplier = definition.visualRecoilMultiplier();
        // Immediate camera kick; tick(client) turns it back gradually.
        player.turn(impulse.horizontal() / 0.15D, -impulse.vertical() / 0.15D);

        ShakeProfile profile = profile(definition);
        // Aiming down sights scales shake to 72 percent; recoil itself is left to
        // RecoilSystem.calculate.
        float adsDamping = ads ? 0.72F : 1.0F;
        shakePitchAmplitude = profile.pitchAmplitude() * adsDamping;
        shakeYawAmplitude = profile.yawAmplitude() * adsDamping;
        shakeFrequency = profile.frequency();
        shakeDuration = profile.durationTicks();
        shakeTicks = shakeDuration;
        // A random start phase keeps consecutive shots from shaking along the same path.
        shakePhase = ThreadLocalRandom.current().nextFloat() * (float) (Math.PI * 2.0D);
    }

    public static void tick(Minecraft client) {
        if (client.player == null) {
            clear();
            return;
        }

        // Per-tick recovery is the per-second rate over 20 ticks, but never below 0.01. At 7.5 per
        // second, a pending 1.0 degree comes back as 0.375, 0.375 and then 0.25.
        float step = Math.max(0.01F, recoveryPerSecond / 20.0F);
        // Clamping to the pending amount with the same sign keeps recovery from overshooting past
        // zero.
        float recoverV = Math.copySign(Math.min(Math.abs(remainingVertical), step), remainingVertical);
        float recoverH = Math.copySign(Math.min(Math.abs(remainingHorizontal), step), remainingHorizontal);
        if (recoverV != 0.0F || recoverH != 0.0F) {
            // Reverse the kick by at most one step per tick.
            client.player.turn(-recoverH / 0.15D, recoverV / 0.15D);
            remainingVertical -= recoverV;
            remainingHorizontal -= recoverH;
        }

        tickShake(client.player);
    }

    /**
     * Pending recoil scaled by the gun's visual multiplier. It shrinks to zero as tick recovers
     * the kick.
     */
    public static float visualVertical() {
        return remainingVertical * visualMultiplier;
    }

    public static float visualHorizontal() {
        return remainingHorizontal * visualMultiplier;
    }

    /**
     * The shake offset is turned back before the fields are zeroed; otherwise the camera would
     * keep that last offset permanently.
     */
    public static void clear() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && (appliedShakePitch != 0.0F || appliedShakeYaw != 0.0F)) {
            player.turn(-appliedShakeYaw / 0.15D, -appliedShakePitch / 0.15D);
        }
        remainingVertical = 0.0F;
        remainingHorizontal = 0.0F;
        visualMultiplier = 1.0F;
        shakePitchAmplitude = 0.0F;
        shakeYawAmplitude = 0.0F;
        shakeFrequency = 0.0F;
        shakePhase = 0.0F;
        appliedShakePitch = 0.0F;
        appliedShakeYaw = 0.0F;
        shakeTicks = 0;
        shakeDuration = 0;
    }

    /**
     * Shake fades linearly with the remaining ticks. For a 5-tick profile, life goes 1.0, 0.8,
     * 0.6, 0.4, 0.2, and on the next call the leftover offset is removed.
     */
    private static void tickShake(LocalPlayer player) {
        if (shakeTicks > 0 && shakeDuration > 0) {
            float life = shakeTicks / (float) shakeDuration;
            shakePhase += shakeFrequency;
            float targetYaw = (float) Math.sin(shakePhase) * shakeYawAmplitude * life;
            // Scaling pitch's phase by 0.83 puts it at a different frequency from yaw, so the path
            // is not a simple repeating loop.
            float targetPitch = (float) Math.cos(shakePhase * 0.83F) * shakePitchAmplitude * life;
            player.turn((targetYaw - appliedShakeYaw) / 0.15D, (targetPitch - appliedShakePitch) / 0.15D);
            appliedShakeYaw = targetYaw;
            appliedShakePitch = targetPitch;
            shakeTicks--;
            return;
        }

        if (appliedShakePitch != 0.0F || appliedShakeYaw != 0.0F) {
            player.turn(-appliedShakeYaw / 0.15D, -appliedShakePitch / 0.15D);
            appliedShakePitch = 0.0F;
            appliedShakeYaw = 0.0F;
        }
    }

    private static ShakeProfile profile(GunDefinition definition) {
        if (GunDefinition.SOL_VIPER_ID.equals(definition.id())) {
            return VIPER_SHAKE;
        }
        if (GunDefinition.SOL_TITAN_ID.equals(definition.id())) {
            return TITAN_SHAKE;
        }
        if (GunDefinition.SOL_WARDEN_ID.equals(definition.id())) {
            return WARDEN_SHAKE;
        }
        if (GunDefinition.SOL_BREACH_ID.equals(definition.id())) {
            return BREACH_SHAKE;
        }
        if (GunDefinition.SOL_HELIX_ID.equals(definition.id())) {
            return HELIX_SHAKE;
        }
        return SOL_ULTRA_SHAKE;
    }

    private record ShakeProfile(float pitchAmplitude, float yawAmplitude, int durationTicks, float frequency) {
    }
}
