/*
 * Exercises server-side reloading of the held Sol Ultra. A ReloadGunC2SPacket starts the reload,
 * and the swap lands on the 47th tick, matching the Ultra's reloadTicks. withAmmo gives the gun
 * with a chosen round count, and later give commands fill slots 1, 2 and so on in order; slot()
 * and setRounds() rely on that to find and load magazines. The tests cover picking the fullest
 * magazine, returning the old one, loose-ammo top-up, creative mode and cancelling.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.gun.FireMode;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.MagazineState;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.registry.ModDataComponents;
import com.cydavel.tac.registry.ModItems;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ReloadTest {
    private static ExampleHost withAmmo(int ammo, String... commands) {
        ExampleHost host = TestGame.start("give sol_ultra_56");
        ItemStack gun = TestGame.held(host);
        ((GunItem) gun.getItem()).setState(gun, new GunState(ammo, FireMode.SINGLE, false, 0L, Long.MIN_VALUE, 0));
        for (String command : commands) host.run(command);
        return host;
    }

    private static void reload(ExampleHost host) {
        TestGame.send(host, new ReloadGunC2SPacket(0));
    }

    private static GunState state(ExampleHost host) {
        ItemStack gun = TestGame.held(host);
        return ((GunItem) gun.getItem()).state(gun);
    }

    private static ItemStack slot(ExampleHost host, int slot) {
        return host.steve.getInventory().getItem(slot);
    }

    private static void setRounds(ItemStack magazine, int rounds) {
        magazine.set(ModDataComponents.MAGAZINE_STATE, new MagazineState(rounds));
    }

    @Test
    void bestMagazineIsSwappedInAfterReloadTicksAndTheOldOneComesBack() {
        ExampleHost host = withAmmo(12, "give sol_56_magazine", "give sol_56_magazine");
        // The 25-round magazine in slot 2 is the one chosen over the 20-round one in slot 1.
        setRounds(slot(host, 1), 20);
        setRounds(slot(host, 2), 25);
        reload(host);
        assertTrue(state(host).reloading());
        // The client stack shows the reload at once too.
        assertTrue(((GunItem) host.client.player.getMainHandItem().getItem()).state(host.client.player.getMainHandItem()).reloading());
        // After 46 ticks the swap has not happened; the 47th tick completes it.
        host.tick(46);
        assertEquals(12, state(host).ammo());
        assertTrue(state(host).reloading());
        host.tick(1);
        assertEquals(25, state(host).ammo());
        assertFalse(state(host).reloading());
        assertEquals(20, slot(host, 1).get(ModDataComponents.MAGAZINE_STATE).rounds());
        // The used magazine's slot is free again, so the old one comes back there.
        assertEquals(ModItems.SOL_56_MAGAZINE, slot(host, 2).getItem());
        // The returned magazine carries the 12 rounds that were left in the gun.
        assertEquals(12, slot(host, 2).get(ModDataComponents.MAGAZINE_STATE).rounds());
    }

    @Test
    void fullGunsAndPlayersWithoutResourcesDoNotReload() {
        // A gun already at 30 refuses to start.
        ExampleHost host = withAmmo(30, "give sol_56_magazine");
        reload(host);
        assertFalse(state(host).reloading());
        host = withAmmo(3, "give sol_56_magazine");
        // An empty magazine and another gun's ammo both count as nothing to reload with.
        setRounds(slot(host, 1), 0);
        host.run("give viper_9_ammo 20");
        reload(host);
        assertFalse(state(host).reloading());
    }

    @Test
    void creativeFillsWithoutUsingAnything() {
        ExampleHost host = withAmmo(4, "creative on", "give sol_56_ammo 10");
        reload(host);
        host.tick(47);
        assertEquals(30, state(host).ammo());
        // In creative the gun fills to 30 and the 10 loose rounds are untouched.
        assertEquals(10, slot(host, 1).getCount());
    }

    @Test
    void looseAmmoTopsUpFromTheLowestSlotsFirst() {
        ExampleHost host = withAmmo(12, "give sol_56_ammo 10");
        reload(host);
        host.tick(47);
        // 12 + 10 = 22, and the single stack is used up.
        assertEquals(22, state(host).ammo());
        assertTrue(slot(host, 1).isEmpty());
        host = withAmmo(12, "give sol_56_ammo 64", "give sol_56_ammo 10");
        reload(host);
        host.tick(47);
        // Topping 12 up to 30 needs 18 rounds, all taken from slot 1: 64 - 18 = 46, and slot 2
        // keeps its 10.
        assertEquals(30, state(host).ammo());
        assertEquals(46, slot(host, 1).getCount());
        assertEquals(10, slot(host, 2).getCount());
    }

    @Test
    void aGunThatHeldNothingGetsAnEmptyMagazineBack() {
        ExampleHost host = withAmmo(0, "give sol_56_magazine");
        reload(host);
        host.tick(47);
        assertEquals(30, state(host).ammo());
        // A gun that held 0 rounds hands back the empty magazine item instead of a magazine with
        // no rounds.
        assertEquals(ModItems.EMPTY_SOL_56_MAGAZINE, slot(host, 1).getItem());
    }

    @Test
    void switchingAwayCancelsAndLosingTheAmmoGainsNothing() {
        ExampleHost host = withAmmo(5, "give sol_56_ammo 10");
        reload(host);
        // Switching to slot 4 cancels the reload on the next tick with the reload_cancel sound,
        // and the ammo stays at 5.
        host.run("select 4");
        String heard = TestGame.capture(() -> host.tick(1));
        assertTrue(heard.contains("[sound] solultratac:reload_cancel"), heard);
        host.run("select 0");
        assertFalse(state(host).reloading());
        assertEquals(5, state(host).ammo());
        reload(host);
        // Loose ammo removed mid-reload means the reload ends with no gain and the ammo still at
        // 5.
        slot(host, 1).setCount(0);
        host.tick(47);
        assertFalse(state(host).reloading());
        assertEquals(5, state(host).ammo());
        // A 10-round magazine is never swapped for the 20 already in the gun; both keep their
        // rounds.
        ExampleHost weaker = withAmmo(20, "give sol_56_magazine");
        setRounds(slot(weaker, 1), 10);
        reload(weaker);
        weaker.tick(47);
        assertEquals(20, state(weaker).ammo());
        assertEquals(10, slot(weaker, 1).get(ModDataComponents.MAGAZINE_STATE).rounds());
    }
}
