/*
 * Works out one shot's vertical and horizontal recoil from the gun definition, the shooter's
 * stance and the sustained-fire count, and passes on the definition's recovery rate. The stance
 * and sustained factors scale both axes alike.
 */
package com.cydavel.tac.gun;

import java.util.random.RandomGenerator;

/**
 * Computes the recoil impulse of a single shot from stance, sustained fire
 * and a random jitter.
 */
public final class RecoilSystem {
    private RecoilSystem() {}

    public record RecoilImpulse(float vertical, float horizontal, float recoveryPerSecond) {}

    public static RecoilImpulse calculate(GunDefinition definition, GunState state, boolean ads, boolean moving, boolean crouching, RandomGenerator random) {
        float stance = ads ? definition.adsRecoilMultiplier() : 1.0F;
        if (moving) stance *= definition.movementRecoilMultiplier();
        if (crouching) stance *= definition.crouchRecoilMultiplier();

        // The first shot adds nothing, and each later shot adds sustainedRecoilMultiplier up to
        // the cap. With 0.1 and a cap of 1.5, shot 4 gives 1.3 and shot 10 gives 1.5.
        float sustained = Math.min(definition.sustainedFireRecoilMaxMultiplier(),
                1.0F + Math.max(0, state.sustainedShots() - 1) * definition.sustainedRecoilMultiplier());
        // Vertical kick ranges from 0.88 to 1.12 times the base. Horizontal kick spans minus to
        // plus its base, so it can pull either way.
        float verticalJitter = 0.88F + random.nextFloat() * 0.24F;
        float horizontal = (random.nextFloat() * 2.0F - 1.0F) * definition.recoilHorizontal() * stance * sustained;
        float vertical = definition.recoilVertical() * verticalJitter * stance * sustained;
        return new RecoilImpulse(vertical, horizontal, definition.recoilRecovery());
    }
}
