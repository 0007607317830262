/*
 * Runs gun reloads on the server in two phases. request checks that a reload can start and writes
 * an absolute end tick into the gun's state. tickServer, run each server tick, then walks every
 * player's stacks to finish or cancel reloads that are due. Finishing prefers swapping in the
 * fullest matching magazine and handing back the old one; otherwise, if the config allows, it tops
 * the gun up from loose ammo. All reload state lives in the gun stack's data component, so each
 * change goes through setState, then a menu broadcast and usually a client sync.
 */
package com.cydavel.tac.gun;

import com.cydavel.tac.config.ModConfig;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.network.ServerGunController;
import com.cydavel.tac.registry.ModDataComponents;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ReloadSystem {
    private ReloadSystem() {}

    public static void request(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof GunItem gun)) return;
        GunDefinition definition = gun.definition();
        GunState state = gun.state(stack);
        // A reload already running, a full gun or no usable magazine or loose ammo all reject the
        // request. The sync is still sent so the client's view matches the server's.
        if (state.reloading() || state.ammo() >= definition.magazineSize() || !hasReloadResource(player, definition, state.ammo())) {
            ServerGunController.sendSync(player, hand, state);
            return;
        }
        // The end is stored as absolute game time. With reloadTicks 40 at time 1000, the reload
        // completes on the first tick that sees 1040 or later.
        long endTick = player.level().getGameTime() + definition.reloadTicks();
        GunState reloading = state.beginReload(endTick);
        gun.setState(stack, reloading);
        player.containerMenu.broadcastChanges();
        ServerGunController.sendSync(player, hand, reloading);
        ServerGunController.broadcastAnimation(player, "reload_start", true);
        ServerGunController.broadcastSound(player, "reload_start", 0.8F, 1.0F, true);
    }

    public static void tickServer(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) tickPlayer(player);
    }

    private static void tickPlayer(ServerPlayer player) {
        long now = player.level().getGameTime();
        // Each stack instance is processed at most once per tick.
        Set<ItemStack> visited = new HashSet<>();
        Inventory inventory = player.getInventory();
        for (ItemStack stack : inventory.getNonEquipmentItems()) if (visited.add(stack)) completeIfDue(player, stack, now);
        ItemStack offhand = player.getOffhandItem();
        // The offhand stack is checked after the main list, and the set skips it if it was already
        // handled there.
        if (visited.add(offhand)) completeIfDue(player, offhand, now);
    }

    private static void completeIfDue(ServerPlayer player, ItemStack stack, long now) {
        if (!(stack.getItem() instanceof GunItem gun)) return;
        GunState state = gun.state(stack);
        if (!state.reloading()) return;
        InteractionHand currentHand = handHolding(player, stack);
        // A reloading gun held in neither hand is cancelled at once, even before its end tick. No
        // sync is sent because there is no hand to sync.
        if (currentHand == null) {
            gun.setState(stack, state.cancelReload());
            player.containerMenu.broadcastChanges();
            ServerGunController.broadcastSound(player, "reload_cancel", 0.72F, 0.96F, false);
            return;
        }
        // The gun is still held but not due yet, so a later tick retries.
        if (now < state.reloadEndTick()) return;

        GunDefinition definition = gun.definition();
        int newAmmo = transferAmmunition(player, definition, state.ammo());
        // Only a gain in ammo counts as success. Otherwise the reload is cancelled, for instance
        // when the magazine left the inventory during the wait.
        GunState finished = newAmmo > state.ammo() ? state.finishReload(newAmmo) : state.cancelReload();
        gun.setState(stack, finished);
        player.containerMenu.broadcastChanges();
        // The sync targets the hand holding the stack now, which may differ from the hand that
        // started the reload.
        ServerGunController.sendSync(player, currentHand, finished);
        if (newAmmo > state.ammo()) {
            ServerGunController.broadcastAnimation(player, "reload_end", true);
            ServerGunController.broadcastSound(player, "mag_in", 0.85F, 0.98F, true);
            ServerGunController.broadcastSound(player, "bolt_pull", 0.7F, 1.02F, true);
        }
    }

    private static InteractionHand handHolding(ServerPlayer player, ItemStack stack) {
        if (stack == player.getMainHandItem()) return InteractionHand.MAIN_HAND;
        if (stack == player.getOffhandItem()) return InteractionHand.OFF_HAND;
        return null;
    }

    private static boolean hasReloadResource(ServerPlayer player, GunDefinition definition, int currentAmmo) {
        if (player.hasInfiniteMaterials()) return true;
        if (findBestMagazine(player, definition) >= 0) return true;
        return ModConfig.get().allowLooseAmmoReload() && currentAmmo < definition.magazineSize() && countLooseAmmo(player, definition) > 0;
    }

    /**
     * Returns the gun's new ammo count after removing the spent resources from the inventory. A
     * return equal to currentAmmo means nothing was taken. Players with infinite materials fill to
     * capacity for free.
     */
    private static int transferAmmunition(ServerPlayer player, GunDefinition definition, int currentAmmo) {
        int capacity = definition.magazineSize();
        if (player.hasInfiniteMaterials()) return capacity;

        int magazineSlot = findBestMagazine(player, definition);
        if (magazineSlot >= 0) {
            ItemStack magazine = player.getInventory().getNonEquipmentItems().get(magazineSlot);
            // A magazine with no stored state is read as holding a full capacity.
            int rounds = magazine.getOrDefault(ModDataComponents.MAGAZINE_STATE, new MagazineState(capacity)).sanitize(capacity).rounds();
            // A magazine that holds no more than the gun is left alone, so the reload is cancelled.
            if (rounds <= currentAmmo) return currentAmmo;
            // Only one magazine leaves the slot, even when several are stacked.
            magazine.shrink(1);

            // The old magazine comes back holding the gun's leftover rounds, or as the
            // empty-magazine item when the gun was dry. Swapping at 7 rounds returns a magazine
            // holding 7.
            Item returnedItem = registeredItem(currentAmmo > 0 ? definition.magazineItem() : definition.emptyMagazineItem());
            if (returnedItem != null) {
                ItemStack removedMagazine = new ItemStack(returnedItem);
                if (currentAmmo > 0) removedMagazine.set(ModDataComponents.MAGAZINE_STATE, new MagazineState(currentAmmo));
                giveOrDrop(player, removedMagazine);
            }
            // The gun's old rounds do not carry over: it takes the new magazine's count, capped at
            // capacity.
            return Math.min(capacity, rounds);
        }

        if (!ModConfig.get().allowLooseAmmoReload()) return currentAmmo;
        // Loose ammo fills only the gap. With capacity 30, 12 loaded and 10 loose rounds
        // available, 10 are consumed and 22 is returned.
        int needed = capacity - currentAmmo;
        int available = countLooseAmmo(player, definition);
        int toConsume = Math.min(needed, available);
        if (toConsume <= 0) return currentAmmo;
        consumeLooseAmmo(player, definition, toConsume);
        return currentAmmo + toConsume;
    }

    /**
     * Returns the slot of the magazine with the most rounds, or -1 if there is none. On ties the
     * earliest slot wins, and magazines with zero rounds are never picked because bestRounds
     * starts at 0.
     */
    private static int findBestMagazine(ServerPlayer player, GunDefinition definition) {
        Item magazineItem = registeredItem(definition.magazineItem());
        if (magazineItem == null) return -1;
        int capacity = definition.magazineSize();
        int bestSlot = -1;
        int bestRounds = 0;
        NonNullList<ItemStack> items = player.getInventory().getNonEquipmentItems();
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (stack.getItem() != magazineItem) continue;
            int rounds = stack.getOrDefault(ModDataComponents.MAGAZINE_STATE, new MagazineState(capacity)).sanitize(capacity).rounds();
            if (rounds > bestRounds) {
                bestRounds = rounds;
                bestSlot = slot;
            }
        }
        return bestSlot;
    }

    private static int countLooseAmmo(ServerPlayer player, GunDefinition definition) {
        Item ammoItem = registeredItem(definition.ammoItem());
        if (ammoItem == null) return 0;
        int count = 0;
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) if (stack.getItem() == ammoItem) count += stack.getCount();
        return count;
    }

    /**
     * Shrinks matching stacks in inventory order until the requested amount is met.
     * transferAmmunition only asks for up to the counted available amount.
     */
    private static void consumeLooseAmmo(ServerPlayer player, GunDefinition definition, int requested) {
        Item ammoItem = registeredItem(definition.ammoItem());
        if (ammoItem == null) return;
        int remaining = requested;
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (stack.getItem() != ammoItem) continue;
            int removed = Math.min(remaining, stack.getCount());
            stack.shrink(removed);
            remaining -= removed;
            if (remaining == 0) return;
        }
    }

    private static Item registeredItem(Identifier id) {
        return id == null ? null : BuiltInRegistries.ITEM.getValue(id);
    }

    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        // Drops whatever is left in the stack after add has placed what it could.
        if (!player.getInventory().add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }
}
