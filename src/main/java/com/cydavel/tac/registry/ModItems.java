/*
 * Registers every gun, ammunition, loaded magazine and empty magazine item at class load, through
 * static field initialisers that run in declaration order. Each register helper builds
 * Item.Properties, binds them to a registry key, registers the item and records it in one of four
 * insertion-ordered maps keyed by identifier, which the public accessors hand out as unmodifiable
 * copies. Gun and loaded-magazine items take their default component values from
 * GunDefinition.defaults, so those definitions must resolve when this class initialises.
 */
package com.cydavel.tac.registry;

import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.gun.MagazineState;
import com.cydavel.tac.item.GunItem;
import com.cydavel.tac.item.CydaVelGunItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ModItems {
    public static final Identifier SOL_ULTRA_56_ID = GunDefinition.SOL_ULTRA_ID;
    public static final Identifier SOL_56_AMMO_ID = CydaVelTac.id("sol_56_ammo");
    public static final Identifier SOL_56_MAGAZINE_ID = CydaVelTac.id("sol_56_magazine");
    public static final Identifier EMPTY_SOL_56_MAGAZINE_ID = CydaVelTac.id("empty_sol_56_magazine");
    public static final Identifier SOL_VIPER_9_ID = GunDefinition.SOL_VIPER_ID;
    public static final Identifier VIPER_9_AMMO_ID = CydaVelTac.id("viper_9_ammo");
    public static final Identifier VIPER_9_MAGAZINE_ID = CydaVelTac.id("viper_9_magazine");
    public static final Identifier EMPTY_VIPER_9_MAGAZINE_ID = CydaVelTac.id("empty_viper_9_magazine");
    public static final Identifier SOL_TITAN_762_ID = GunDefinition.SOL_TITAN_ID;
    public static final Identifier TITAN_762_AMMO_ID = CydaVelTac.id("titan_762_ammo");
    public static final Identifier TITAN_762_MAGAZINE_ID = CydaVelTac.id("titan_762_magazine");
    public static final Identifier EMPTY_TITAN_762_MAGAZINE_ID = CydaVelTac.id("empty_titan_762_magazine");
    public static final Identifier SOL_WARDEN_45_ID = GunDefinition.SOL_WARDEN_ID;
    public static final Identifier WARDEN_45_AMMO_ID = CydaVelTac.id("warden_45_ammo");
    public static final Identifier WARDEN_45_MAGAZINE_ID = CydaVelTac.id("warden_45_magazine");
    public static final Identifier EMPTY_WARDEN_45_MAGAZINE_ID = CydaVelTac.id("empty_warden_45_magazine");
    public static final Identifier SOL_BREACH_12_ID = GunDefinition.SOL_BREACH_ID;
    public static final Identifier BREACH_12_SHELL_ID = CydaVelTac.id("breach_12_shell");
    public static final Identifier BREACH_12_MAGAZINE_ID = CydaVelTac.id("breach_12_magazine");
    public static final Identifier EMPTY_BREACH_12_MAGAZINE_ID = CydaVelTac.id("empty_breach_12_magazine");
    public static final Identifier SOL_HELIX_86_ID = GunDefinition.SOL_HELIX_ID;
    public static final Identifier HELIX_86_AMMO_ID = CydaVelTac.id("helix_86_ammo");
    public static final Identifier HELIX_86_MAGAZINE_ID = CydaVelTac.id("helix_86_magazine");
    public static final Identifier EMPTY_HELIX_86_MAGAZINE_ID = CydaVelTac.id("empty_helix_86_magazine");

    /**
     * These maps must be declared before the Item fields below: static initialisers run top to
     * bottom and the register helpers put into them, so moving them lower would leave them null
     * during registration.
     */
    private static final Map<Identifier, Item> GUNS_BY_DEFINITION = new LinkedHashMap<>();
    private static final Map<Identifier, Item> AMMO_BY_ID = new LinkedHashMap<>();
    private static final Map<Identifier, Item> MAGAZINES_BY_ID = new LinkedHashMap<>();
    private static final Map<Identifier, Item> EMPTY_MAGAZINES_BY_ID = new LinkedHashMap<>();

    /**
     * The first gun is built by CydaVelGunItem's constructor; the other five are plain GunItem
     * instances given their own definition id.
     */
    public static final Item SOL_ULTRA_56 = registerGun(SOL_ULTRA_56_ID, CydaVelGunItem::new);
    public static final Item SOL_VIPER_9 = registerGun(SOL_VIPER_9_ID, properties ->
            new GunItem(properties, SOL_VIPER_9_ID));
    public static final Item SOL_TITAN_762 = registerGun(SOL_TITAN_762_ID, properties ->
            new GunItem(properties, SOL_TITAN_762_ID));
    public static final Item SOL_WARDEN_45 = registerGun(SOL_WARDEN_45_ID, properties ->
            new GunItem(properties, SOL_WARDEN_45_ID));
    public static final Item SOL_BREACH_12 = registerGun(SOL_BREACH_12_ID, properties ->
            new GunItem(properties, SOL_BREACH_12_ID));
    public static final Item SOL_HELIX_86 = registerGun(SOL_HELIX_86_ID, properties ->
            new GunItem(properties, SOL_HELIX_86_ID));
    public static final Item SOL_56_AMMO = registerAmmo(SOL_56_AMMO_ID);
    public static final Item VIPER_9_AMMO = registerAmmo(VIPER_9_AMMO_ID);
    public static final Item TITAN_762_AMMO = registerAmmo(TITAN_762_AMMO_ID);
    public static final Item WARDEN_45_AMMO = registerAmmo(WARDEN_45_AMMO_ID);
    public static final Item BREACH_12_SHELL = registerAmmo(BREACH_12_SHELL_ID);
    public static final Item HELIX_86_AMMO = registerAmmo(HELIX_86_AMMO_ID);
    /**
     * Loaded magazines start full for their gun and stack to one; the empty ones below start at
     * zero rounds and stack to sixteen.
     */
    public static final Item SOL_56_MAGAZINE = registerMagazine(SOL_56_MAGAZINE_ID, SOL_ULTRA_56_ID, false);
    public static final Item VIPER_9_MAGAZINE = registerMagazine(VIPER_9_MAGAZINE_ID, SOL_VIPER_9_ID, false);
    public static final Item TITAN_762_MAGAZINE = registerMagazine(TITAN_762_MAGAZINE_ID, SOL_TITAN_762_ID, false);
    public static final Item WARDEN_45_MAGAZINE = registerMagazine(WARDEN_45_MAGAZINE_ID, SOL_WARDEN_45_ID, false);
    public static final Item BREACH_12_MAGAZINE = registerMagazine(BREACH_12_MAGAZINE_ID, SOL_BREACH_12_ID, false);
    public static final Item HELIX_86_MAGAZINE = registerMagazine(HELIX_86_MAGAZINE_ID, SOL_HELIX_86_ID, false);
    public static final Item EMPTY_SOL_56_MAGAZINE = registerMagazine(EMPTY_SOL_56_MAGAZINE_ID, SOL_ULTRA_56_ID, true);
    public static final Item EMPTY_VIPER_9_MAGAZINE = registerMagazine(EMPTY_VIPER_9_MAGAZINE_ID, SOL_VIPER_9_ID, true);
    public static final Item EMPTY_TITAN_762_MAGAZINE = registerMagazine(EMPTY_TITAN_762_MAGAZINE_ID, SOL_TITAN_762_ID, true);
    public static final Item EMPTY_WARDEN_45_MAGAZINE = registerMagazine(EMPTY_WARDEN_45_MAGAZINE_ID, SOL_WARDEN_45_ID, true);
    public static final Item EMPTY_BREACH_12_MAGAZINE = registerMagazine(EMPTY_BREACH_12_MAGAZINE_ID, SOL_BREACH_12_ID, true);
    public static final Item EMPTY_HELIX_86_MAGAZINE = registerMagazine(EMPTY_HELIX_86_MAGAZINE_ID, SOL_HELIX_86_ID, true);

    private ModItems() {
    }

    /**
     * Has no body; calling it loads the class, which runs every registration above.
     */
    public static void initialize() {
    }

    /**
     * Each accessor returns an unmodifiable snapshot via Map.copyOf, so callers cannot alter the
     * maps here, and the copy does not keep insertion order.
     */
    public static Map<Identifier, Item> guns() {
        return Map.copyOf(GUNS_BY_DEFINITION);
    }

    public static Map<Identifier, Item> ammunition() {
        return Map.copyOf(AMMO_BY_ID);
    }

    public static Map<Identifier, Item> magazines() {
        return Map.copyOf(MAGAZINES_BY_ID);
    }

    public static Map<Identifier, Item> emptyMagazines() {
        return Map.copyOf(EMPTY_MAGAZINES_BY_ID);
    }

    /**
     * Reads the definition's magazine size to seed each gun stack's GUN_STATE with a fully loaded
     * state; for example, a magazine size of 30 gives every new stack GunState.loaded(30), and
     * guns never stack.
     */
    private static Item registerGun(Identifier definitionId, Function<Item.Properties, Item> factory) {
        GunDefinition definition = GunDefinition.defaults(definitionId);
        Item item = register(definitionId, factory, new Item.Properties()
                .stacksTo(1)
                .component(ModDataComponents.GUN_STATE, GunState.loaded(definition.magazineSize())));
        // Keyed by definition id, which is also the item id, so ModItemGroups can look guns up by
        // the ids in GunDefinition.BUILTIN_IDS.
        GUNS_BY_DEFINITION.put(definitionId, item);
        return item;
    }

    private static Item registerAmmo(Identifier id) {
        // Ammunition carries no component and stacks to 64; it is keyed by item id, which
        // ModItemGroups matches against each definition's ammoItem.
        Item item = register(id, Item::new, new Item.Properties().stacksTo(64));
        AMMO_BY_ID.put(id, item);
        return item;
    }

    private static Item registerMagazine(Identifier id, Identifier definitionId, boolean empty) {
        // The round count comes from the gun definition for loaded magazines and is zero for empty
        // ones; for example, a magazine size of 30 gives MagazineState(30) stacking to one, while
        // the empty version gives MagazineState(0) stacking to 16.
        int rounds = empty ? 0 : GunDefinition.defaults(definitionId).magazineSize();
        // The same flag picks the map the item is recorded in: empty magazines go to
        // EMPTY_MAGAZINES_BY_ID, the rest to MAGAZINES_BY_ID.
        Item item = register(id, Item::new, new Item.Properties()
                .stacksTo(empty ? 16 : 1)
                .component(ModDataComponents.MAGAZINE_STATE, new MagazineState(rounds)));
        (empty ? EMPTY_MAGAZINES_BY_ID : MAGAZINES_BY_ID).put(id, item);
        return item;
    }

    /**
     * Shared path for all items: the key is attached to the properties with setId before the
     * factory runs, because the item is constructed from those properties, then the item is
     * registered under that same key and the registered item is returned for the static field.
     */
    private static Item register(Identifier id, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        Item item = factory.apply(properties.setId(key));
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }
}
