/*
 * Drives the mod outside a real game. The constructor loads the mod once per JVM, clears any
 * client state a previous host left, builds a client player over the server player steve and joins
 * him. After that, run turns each text line into a command for execute. Most commands change one
 * side and print the other; for example, offhand sets Steve's server inventory and prints the
 * client's hand. tick advances server and client in step at game speed, and fov passes the vanilla
 * value through the mixin handler found at load. A host must be fully constructed before run is
 * called.
 */
package com.cydavel.tac.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.network.packet.FireGunC2SPacket;
import com.cydavel.tac.network.packet.InspectGunC2SPacket;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.network.packet.ToggleFireModeC2SPacket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * An example host: it plays Fabric Loader (the entrypoints and the FOV mixin named by
 * fabric.mod.json) and the game around the mod, one server with Steve and his connected client,
 * and runs commands typed one a line.
 */
public final class ExampleHost {
    /**
     * Instance of the client mixin whose handler injects into getFov; it stays null if no such
     * mixin is listed. It is static, so every host in the JVM shares the one found by the first
     * load.
     */
    private static Object fovMixin;
    private static Method fovHandler;
    /**
     * Guards loadMod so the entrypoints run once per JVM even when tests build many hosts; later
     * hosts rely on what the first load set up.
     */
    private static boolean loaded;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld;
    /**
     * A fresh random UUID for each host, so each host's Steve is a new player.
     */
    public final ServerPlayer steve = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Steve"));
    public final Minecraft client = Minecraft.getInstance();
    /**
     * Players that the as command can address, keyed by lower-cased name; spawn adds to it, and
     * the constructor puts Steve in as steve.
     */
    private final Map<String, ServerPlayer> players = new HashMap<>();
    /**
     * Per-player counter for the sequence numbers of fire packets sent through as: merge stores 1
     * on a player's first fire and adds 1 each time after, giving 1, 2, 3.
     */
    private final Map<ServerPlayer, Integer> sequences = new HashMap<>();

    public ExampleHost(Path gameDir) {
        // Set before loadMod so the game directory is in place before any entrypoint runs.
        FabricLoader.getInstance().setGameDir(gameDir);
        loadMod();
        // As when the client leaves a world: a tick with no player drops the last session's state.
        client.player = null;
        client.level = null;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // The client level is built over the server level and the local player over steve, so both
        // sides share one world and one player.
        client.level = new ClientLevel(level);
        client.player = new LocalPlayer(client.level, steve);
        // Screen, right mouse button, raw keys and key mappings are reset, because the client
        // instance outlives a host and would otherwise carry held input into the next one.
        client.gui.screen = null;
        client.mouseHandler.rightPressed = false;
        client.getWindow().keysDown.clear();
        KeyMapping.releaseAll();
        // A new resource manager for each host, so packs added by an earlier host's resourcepack
        // command do not carry over.
        client.resourcePacks = new MultiPackResourceManager(PackType.CLIENT_RESOURCES);
        // Connecting and both resource reloads come before placeNewPlayer, so the join happens
        // with the client connected and data and assets loaded.
        ClientPlayNetworking.connect(steve);
        players.put("steve", steve);
        server.reloadResources();
        client.reloadResourcePacks();
        server.getPlayerList().placeNewPlayer(steve);
    }

    /** As the loader does once: runs the main and client entrypoints and finds the FOV mixin. */
    private static synchronized void loadMod() {
        // The flag is set before the work, so a load that throws is not tried again by later
        // hosts.
        if (loaded) return;
        loaded = true;
        try {
            JsonObject mod = json(ExampleHost.class.getClassLoader().getResourceAsStream("fabric.mod.json"));
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Main entrypoints run before client ones; each is built through its no-argument
            // constructor and cast to the matching initializer, so an entry of the wrong type
            // fails with ClassCastException.
            for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name.getAsString())).onInitialize();
            for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
            // Each mixin config listed in fabric.mod.json is opened, and only its client entries
            // are instantiated, each named by the config's package plus the entry.
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                JsonObject mixins = json(ExampleHost.class.getClassLoader().getResourceAsStream(config.getAsString()));
                for (JsonElement name : mixins.getAsJsonArray("client")) {
                    Object mixin = create(mixins.get("package").getAsString() + "." + name.getAsString());
                    // Any declared method whose @Inject targets include getFov becomes the
                    // handler; if several match, the last one scanned is kept.
                    for (Method method : mixin.getClass().getDeclaredMethods()) {
                        Inject inject = method.getAnnotation(Inject.class);
                        if (inject != null && List.of(inject.method()).contains("getFov")) {
                            // Mixin handlers such as GameRendererMixin's are private, so
                            // reflection needs access before fov can invoke one.
                            method.setAccessible(true);
                            fovMixin = mixin;
                            fovHandler = method;
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException exception) {
            // Only reflection failures are wrapped here; other runtime errors pass through
            // unchanged.
            throw new IllegalStateException("Cannot load the mod", exception);
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        // The class must have a no-argument constructor; Class.forName also runs its static
        // initializer.
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static JsonObject json(java.io.InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Builds a host over the run directory, relative to the working directory, and feeds it
     * standard input line by line until end of input.
     */
    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of("run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) host.run(line);
    }

    /** Runs one command line; # starts a comment. */
    public void run(String line) {
        // Everything from the first # on is dropped, so "give sol_56_magazine 3 # spare" runs as
        // "give sol_56_magazine 3"; a blank or comment-only line does nothing.
        String command = line.contains("#") ? line.substring(0, line.indexOf('#')).trim() : line.trim();
        if (command.isEmpty()) return;
        System.out.println("> " + command);
        try {
            // Arguments are split on runs of whitespace. Missing or unparsable arguments raise
            // runtime exceptions such as ArrayIndexOutOfBoundsException or NumberFormatException,
            // which are printed and do not stop later lines.
            execute(command.split("\\s+"));
        } catch (RuntimeException exception) {
            System.out.println("bad argument: " + exception.getMessage());
        }
    }

    private void execute(String[] a) {
        // me is Steve's client-side player, while steve is the server-side one.
        LocalPlayer me = client.player;
        switch (a[0]) {
            // The count defaults to 1, so "give sol_ultra_56" gives one.
            case "give" -> give(steve, a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "select" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("slot must be 0 to 8");
                // The selection is set on both players directly rather than synced, and the print
                // reads the client's main hand.
                steve.getInventory().setSelectedSlot(slot);
                me.getInventory().setSelectedSlot(slot);
                System.out.println("selected slot " + slot + ": " + name(me.getMainHandItem()));
            }
            case "offhand" -> {
                // The item goes into Steve's server inventory; broadcastChanges sends it to the
                // client before the print reads the client's offhand.
                steve.getInventory().setOffhand(new ItemStack(item(a[1])));
                steve.containerMenu.broadcastChanges();
                System.out.println("offhand: " + name(me.getOffhandItem()));
            }
            // The chained assignment sets the creative flag on both sides and prints the value
            // set.
            case "creative" -> System.out.println("creative " + (steve.creative = me.creative = onOff(a[1])));
            case "pvp" -> System.out.println("pvp " + (server.pvp = onOff(a[1])));
            case "set" -> {
                boolean on = onOff(a[2]);
                switch (a[1]) {
                    case "sprinting" -> me.sprinting = on;
                    case "crouching" -> me.crouching = on;
                    case "underwater" -> me.underWater = on;
                    // moving means a horizontal speed of 0.2 along x; off stops the player.
                    case "moving" -> me.setDeltaMovement(on ? new Vec3(0.2D, 0.0D, 0.0D) : Vec3.ZERO);
                    default -> throw new IllegalArgumentException("unknown flag " + a[1]);
                }
                // Flags and rotation are set on the client player and then pushed to steve through
                // sendPosition.
                me.sendPosition(steve);
                System.out.println(a[1] + " " + a[2]);
            }
            case "look" -> {
                me.setRot(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                me.sendPosition(steve);
                System.out.println(rotation());
            }
            case "spawn" -> spawn(a);
            case "block" -> {
                level.setSolid(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
                System.out.println("solid block at " + a[1] + " " + a[2] + " " + a[3]);
            }
            case "key" -> {
                // Key names get the mod's prefix, so "key inspect click" looks up
                // key.solultratac.inspect.
                KeyMapping key = KeyMapping.get("key.solultratac." + a[1]);
                if (key == null) throw new IllegalArgumentException("unknown key " + a[1]);
                // down only presses and up only releases; any other word, such as click, presses
                // and then releases.
                if (!a[2].equals("up")) key.setDown(true);
                if (!a[2].equals("down")) key.setDown(false);
                System.out.println(Component.translatable(key.getName()).getString() + " " + a[2]);
            }
            case "rawkey" -> {
                if (!a[1].equals("b")) throw new IllegalArgumentException("only the raw key b is wired");
                // Any word other than down releases B.
                if (a[2].equals("down")) client.getWindow().keysDown.add(InputConstants.KEY_B); else client.getWindow().keysDown.remove(InputConstants.KEY_B);
                System.out.println("raw b " + a[2]);
            }
            case "screen" -> {
                // Any word other than open closes the screen.
                client.gui.screen = a[1].equals("open") ? new Screen() : null;
                System.out.println("screen " + (client.gui.screen == null ? "closed" : "open"));
            }
            // The registered pre-attack callbacks are asked directly with a click count of 1; a
            // true result means the vanilla attack is cancelled.
            case "attack" -> System.out.println(ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(client, me, 1)
                    ? "vanilla attack cancelled" : "vanilla attack goes ahead");
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            // player throws for an unknown name, so only Steve and players made by spawn can be
            // named, and as itself refuses Steve.
            case "as" -> as(player(a[1]), a);
            case "datapack" -> {
                // The pack is added to the server's data packs and then reloaded, so its contents
                // take effect at once.
                server.dataPacks.addPack(Path.of(a[1]));
                server.reloadResources();
            }
            case "resourcepack" -> {
                client.resourcePacks.addPack(Path.of(a[1]));
                client.reloadResourcePacks();
            }
            case "rejoin" -> {
                // Leaving and rejoining replays whatever the join sends to Steve.
                server.getPlayerList().remove(steve);
                server.getPlayerList().placeNewPlayer(steve);
            }
            // Draws every registered HUD element onto a 480 by 270 canvas with a tick delta of 1.
            case "hud" -> HudElementRegistry.extractAll(new GuiGraphicsExtractor(480, 270), running -> 1.0F);
            // The partial tick defaults to 1, and the result prints with two decimals in the root
            // locale, so a dot is always the decimal separator.
            case "fov" -> System.out.println(String.format(Locale.ROOT, "fov %.2f", fov(a.length > 1 ? Float.parseFloat(a[1]) : 1.0F)));
            // Only the literal word foil sets the foil flag.
            case "render" -> render(me.getMainHandItem(), a.length > 1 && a[1].equals("foil"));
            case "tooltip" -> tooltip(me.getMainHandItem());
            case "tab" -> {
                // Lists every registered creative tab with its icon item and its built contents.
                for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
                    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
                    System.out.println("tab " + tab.getDisplayName().getString() + " (icon " + name(tab.getIconItem()) + ")");
                    tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true)).forEach(stack -> System.out.println("  " + name(stack)));
                }
            }
            case "inv" -> {
                // Both sides are printed, so any difference between the server and client
                // inventories shows.
                inventory("server", steve);
                inventory("client", me);
            }
            case "status" -> status();
            default -> System.out.println("unknown command: " + a[0]);
        }
    }

    /** One game tick: the server tick, then the client's, which first sends its movement; each takes 50 ms, as in the game. */
    public void tick(int count) {
        // Deadlines count from the start rather than from each wake-up, so oversleeping one tick
        // shortens the next wait; tick 3 ends no sooner than 150 ms after it began.
        long next = System.nanoTime();
        for (int i = 0; i < count; i++) {
            server.tickServer();
            client.player.sendPosition(steve);
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            next += 50_000_000L;
            while (System.nanoTime() < next) LockSupport.parkNanos(next - System.nanoTime());
        }
        System.out.println("ticked " + count + ", game time " + level.getGameTime());
    }

    /** The vanilla field of view after the mod's FOV hook. */
    public float fov(float partialTick) {
        // The callback starts with the vanilla value and is cancellable, as a RETURN injection
        // would see it; the handler may replace the value.
        CallbackInfoReturnable<Float> callback = new CallbackInfoReturnable<>("getFov", true, client.gameRenderer.getFov(partialTick));
        try {
            // If no getFov mixin was found, the vanilla value comes back unchanged.
            if (fovHandler != null) fovHandler.invoke(fovMixin, partialTick, callback);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        return callback.getReturnValueF();
    }

    private void give(Player player, String id, int count) {
        ItemStack stack = new ItemStack(item(id), count);
        // add reports whether the whole stack fit and leaves any leftover in stack, which the
        // print uses; if only 64 of 100 fit, it reports 36 that did not fit.
        boolean all = player.getInventory().add(stack);
        // broadcastChanges sends the server inventory change to the player's client.
        player.containerMenu.broadcastChanges();
        System.out.println("gave " + player + " " + count + " " + id + (all ? "" : ", " + stack.getCount() + " did not fit"));
    }

    private void spawn(String[] a) {
        // Players take a name before the position, as in "spawn player Other 1 64 0" against
        // "spawn zombie 1 64 0", so the coordinates start at index 3 or 2.
        boolean isPlayer = a[1].equals("player");
        int at = isPlayer ? 3 : 2;
        Vec3 pos = new Vec3(Double.parseDouble(a[at]), Double.parseDouble(a[at + 1]), Double.parseDouble(a[at + 2]));
        Entity entity;
        if (isPlayer) {
            ServerPlayer other = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), a[2]));
            other.setPos(pos.x(), pos.y(), pos.z());
            // Names are stored lower-cased so as matches them in any case; a second player with
            // the same name replaces the first in this map.
            players.put(a[2].toLowerCase(Locale.ROOT), other);
            server.getPlayerList().placeNewPlayer(other);
            entity = other;
        } else if (a[1].equals("zombie")) {
            // The zombie is a plain living entity named Zombie, added straight to the level.
            entity = new LivingEntity(level, "Zombie");
            entity.setPos(pos.x(), pos.y(), pos.z());
            level.addFreshEntity(entity);
        } else {
            throw new IllegalArgumentException("can spawn zombie or player");
        }
        System.out.println("spawned " + entity + " #" + entity.getId() + " at " + pos);
    }

    /** What another player's own client would send; Steve's client is the mod's, driven by keys. */
    private void as(ServerPlayer player, String[] a) {
        if (player == steve) throw new IllegalArgumentException("Steve acts through his own client: use give and key");
        // give acts on the server directly and yields no packet; each other action builds the
        // payload that player's client would send.
        CustomPacketPayload payload = switch (a[2]) {
            case "give" -> {
                give(player, a[3], a.length > 4 ? Integer.parseInt(a[4]) : 1);
                yield null;
            }
            // Each fire gets the player's next sequence number, and a fourth word of ads sets the
            // last flag.
            case "fire" -> new FireGunC2SPacket(sequences.merge(player, 1, Integer::sum), 0, a.length > 3 && a[3].equals("ads"));
            case "reload" -> new ReloadGunC2SPacket(0);
            case "toggle" -> new ToggleFireModeC2SPacket(0);
            case "inspect" -> new InspectGunC2SPacket(0);
            default -> throw new IllegalArgumentException("unknown action " + a[2]);
        };
        if (payload != null) {
            // The payload goes to the server's receiver as if it came from that player's
            // connection.
            ServerPlayNetworking.receive(player, payload);
            System.out.println(player + " sent " + payload.type().id());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render(ItemStack stack, boolean foil) {
        // The item model is looked up as items/<path>.json under the item's namespace, so
        // solultratac:sol_ultra_56 gives solultratac:items/sol_ultra_56.json.
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Identifier file = Identifier.fromNamespaceAndPath(id.getNamespace(), "items/" + id.getPath() + ".json");
        // listResources scans the items folder, and the predicate keeps only that exact file.
        Resource resource = client.resourcePacks.listResources("items", file::equals).get(file);
        if (resource == null) throw new IllegalArgumentException("no item model for " + id);
        try (Reader reader = resource.openAsReader()) {
            JsonObject model = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model");
            // Only special models reach a renderer; any other type just prints the model it names.
            if (!model.get("type").getAsString().equals("minecraft:special")) {
                System.out.println("[render] " + id + " as the plain item model " + model.get("model").getAsString());
                return;
            }
            JsonObject special = model.getAsJsonObject("model");
            // The special renderer's codec is chosen by the type inside model.model; it then
            // decodes that object, and the result is baked.
            MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec = SpecialModelRenderers.ID_MAPPER.getValue(Identifier.parse(special.get("type").getAsString()));
            SpecialModelRenderer renderer = codec.decode(special).bake(new SpecialModelRenderer.BakingContext());
            // 0xF000F0 is the packed full-bright light value, and no overlay is applied; foil
            // comes from the command.
            renderer.submit(renderer.extractArgument(stack), new PoseStack(), new SubmitNodeCollector(), 0xF000F0, 0, foil, 0);
        } catch (java.io.IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private void tooltip(ItemStack stack) {
        Item item = stack.getItem();
        System.out.println("tooltip " + name(stack));
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, line -> System.out.println("  " + line.getString()), TooltipFlag.NORMAL);
        // The item bar prints only when visible, with its colour as six hex digits.
        if (item.isBarVisible(stack)) System.out.println(String.format("bar width %d colour #%06X", item.getBarWidth(stack), item.getBarColor(stack)));
    }

    private static void inventory(String side, Player player) {
        // Only non-empty slots print, each with its index in the non-equipment list.
        List<ItemStack> items = player.getInventory().getNonEquipmentItems();
        for (int slot = 0; slot < items.size(); slot++) if (!items.get(slot).isEmpty()) System.out.println(side + " slot " + slot + ": " + describe(items.get(slot)));
        if (!player.getOffhandItem().isEmpty()) System.out.println(side + " offhand: " + describe(player.getOffhandItem()));
    }

    private static String describe(ItemStack stack) {
        StringBuilder text = new StringBuilder(name(stack)).append(" x").append(stack.getCount());
        // Appends the value of every registered component type present on the stack, in the order
        // the registry's key set gives.
        for (Identifier id : BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()) {
            Object value = stack.get((DataComponentType<?>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id));
            if (value != null) text.append(' ').append(value);
        }
        return text.toString();
    }

    private void status() {
        for (Entity entity : level.getEntities()) {
            // Health shows only for living entities, with two decimals.
            String health = entity instanceof LivingEntity living ? String.format(Locale.ROOT, " health %.2f", living.getHealth()) : "";
            System.out.println("entity #" + entity.getId() + " " + entity + " at " + entity.position() + health);
        }
        // Ends with Steve's client rotation and the name of the animation state now playing.
        System.out.println(rotation() + ", animation " + AnimationEngine.stateName());
    }

    private String rotation() {
        return String.format(Locale.ROOT, "Steve looks yaw %.2f pitch %.2f", client.player.getYRot(), client.player.getXRot());
    }

    private ServerPlayer player(String name) {
        // Names are matched lower-cased, as spawn stores them.
        ServerPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private static Item item(String id) {
        // Ids without a namespace get the mod's, so "sol_ultra_56" becomes
        // solultratac:sol_ultra_56.
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id.contains(":") ? id : "solultratac:" + id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    private static String name(ItemStack stack) {
        // An empty stack reads as nothing rather than as an item name.
        return stack.isEmpty() ? "nothing" : stack.getItem().getName().getString();
    }

    private static boolean onOff(String value) {
        // Only exact lower-case on or off is accepted.
        if (!value.equals("on") && !value.equals("off")) throw new IllegalArgumentException("expected on or off, got " + value);
        return value.equals("on");
    }
}
