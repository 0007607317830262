/*
 * Registers two item data component types, gun state and magazine state, each saved with its CODEC
 * and sent to clients with its STREAM_CODEC.
 */
package com.cydavel.tac.registry;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.MagazineState;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModDataComponents {
    public static final DataComponentType<GunState> GUN_STATE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            CydaVelTac.id("gun_state"),
            DataComponentType.<GunState>builder().persistent(GunState.CODEC).networkSynchronized(GunState.STREAM_CODEC).build()
    );
    public static final DataComponentType<MagazineState> MAGAZINE_STATE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            CydaVelTac.id("magazine_state"),
            DataComponentType.<MagazineState>builder().persistent(MagazineState.CODEC).networkSynchronized(MagazineState.STREAM_CODEC).build()
    );

    private ModDataComponents() {
    }

    /**
     * Has no body; calling it loads the class, which runs the static registrations of GUN_STATE
     * and MAGAZINE_STATE in the built-in data component registry.
     */
    public static void initialize() {
    }
}
