/*
 * A gun item permanently tied to one fixed definition id.
 */
package com.cydavel.tac.item;

import com.cydavel.tac.gun.GunDefinition;

import net.minecraft.world.item.Item;

public final class CydaVelGunItem extends GunItem {
    public CydaVelGunItem(Properties properties) {
        super(properties, GunDefinition.SOL_ULTRA_ID);
    }
}
