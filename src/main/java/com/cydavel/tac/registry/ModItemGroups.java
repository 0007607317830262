/*
 * Registers one creative inventory tab whose contents come from the item maps built by ModItems.
 * For each built-in gun definition, in GunDefinition.BUILTIN_IDS order, it lists the gun, then the
 * ammunition, loaded magazine and empty magazine named by that gun's default definition. Lookups
 * that find no item are skipped rather than added, so a definition naming an unregistered item
 * leaves a gap instead of failing.
 */
package com.cydavel.tac.registry;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.gun.GunDefinition;

import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModItemGroups {
    public static final ResourceKey<CreativeModeTab> PISAN_ULTRA_GUNS =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, CydaVelTac.id("pisan_ultra_guns"));

    private ModItemGroups() {
    }

    public static void initialize() {
        Registry.register(
                BuiltInRegistries.CREATIVE_MODE_TAB,
                PISAN_ULTRA_GUNS,
                FabricCreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.solultratac.pisan_ultra_guns"))
                        .icon(() -> new ItemStack(ModItems.SOL_ULTRA_56))
                        .displayItems((context, output) -> {
                            // Map.copyOf gives no iteration order, so the order in the tab comes
                            // only from the BUILTIN_IDS loop below.
                            Map<Identifier, Item> guns = ModItems.guns();
                            Map<Identifier, Item> ammunition = ModItems.ammunition();
                            Map<Identifier, Item> magazines = ModItems.magazines();
                            Map<Identifier, Item> emptyMagazines = ModItems.emptyMagazines();

                            for (Identifier gunId : GunDefinition.BUILTIN_IDS) {
                                GunDefinition definition = GunDefinition.defaults(gunId);
                                accept(output, guns.get(gunId));
                                accept(output, ammunition.get(definition.ammoItem()));
                                accept(output, magazines.get(definition.magazineItem()));
                                accept(output, emptyMagazines.get(definition.emptyMagazineItem()));
                            }
                        })
                        .build()
        );
    }

    /**
     * Skips null so a missing map entry never reaches output.accept.
     */
    private static void accept(CreativeModeTab.Output output, Item item) {
        if (item != null) {
            output.accept(item);
        }
    }
}
