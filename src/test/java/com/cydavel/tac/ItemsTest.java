/*
 * Checks what the gun item shows: the tooltip lines and the bar, both read from the GunState on
 * the stack, and the order of the mod's creative tab.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.registry.ModItemGroups;
import com.cydavel.tac.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemsTest {
    @Test
    void gunTooltipAndBarFollowTheAmmoLeft() {
        ExampleHost host = TestGame.start("give sol_ultra_56");
        ItemStack gun = TestGame.held(host);
        GunItem item = (GunItem) gun.getItem();
        // A fresh stack with no stored state reads as loaded with 30 rounds.
        assertEquals(GunState.loaded(30), item.state(new ItemStack(ModItems.SOL_ULTRA_56)));
        String tooltip = TestGame.run(host, "tooltip");
        assertEquals(List.of("  Ammo: 30 / 30", "  Fire mode: Single", "  R reload, B fire mode, I inspect, right mouse aim",
                "bar width 13 colour #43D17A"), tooltip.lines().skip(2).toList());
        item.setState(gun, item.state(gun).withFireMode(com.cydavel.tac.gun.FireMode.AUTO));
        host.steve.containerMenu.broadcastChanges();
        assertEquals("  Fire mode: Auto", TestGame.run(host, "tooltip").lines().skip(3).findFirst().orElseThrow());
        // Each row gives ammo, bar width and colour. Width is ammo/30 × 13 rounded, so 12 → 5.2 →
        // 5, 16 → 6.9 → 7 and 6 → 2.6 → 3.
        int[][] ammoWidthColour = {{12, 5, 0xF0B44D}, {16, 7, 0x43D17A}, {6, 3, 0xE15353}, {0, 0, 0xE15353}};
        for (int[] row : ammoWidthColour) {
            item.setState(gun, new GunState(row[0], com.cydavel.tac.gun.FireMode.SINGLE, false, 0L, Long.MIN_VALUE, 0));
            assertEquals(row[1], item.getBarWidth(gun));
            assertEquals(row[2], item.getBarColor(gun));
        }
    }

    @Test
    void creativeTabListsEachGunWithItsAmmunitionAndMagazines() {
        TestGame.start();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ModItemGroups.PISAN_ULTRA_GUNS.identifier());
        List<String> expected = new ArrayList<>();
        // For each built-in gun in BUILTIN_IDS order, the tab must list the gun, then its ammo,
        // its magazine and its empty magazine, with nothing else between.
        for (var id : GunDefinition.BUILTIN_IDS) {
            GunDefinition definition = GunDefinition.defaults(id);
            List.of(id, definition.ammoItem(), definition.magazineItem(), definition.emptyMagazineItem()).forEach(item -> expected.add(item.toString()));
        }
        assertEquals(expected, tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true)).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
    }
}
