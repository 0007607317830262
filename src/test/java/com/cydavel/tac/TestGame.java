package com.cydavel.tac;

import com.cydavel.tac.example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.cydavel.tac.network.packet.FireGunC2SPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/**
 * Shared test setup: a fresh world through the example host, whose first start runs the mod's
 * entrypoints as the loader does, and a capture of what the stand-in host prints.
 */
public final class TestGame {
    public static final Path GAME_DIR;
    private static int sequence = 1_000_000;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("solultratac-test");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private TestGame() {
    }

    /** A new server, level, Steve and his client, settled by one tick. */
    public static ExampleHost start(String... commands) {
        ExampleHost host = new ExampleHost(GAME_DIR);
        capture(() -> host.tick(1));
        for (String command : commands) host.run(command);
        return host;
    }

    /** Runs the commands and returns what was printed meanwhile. */
    public static String run(ExampleHost host, String... commands) {
        return capture(() -> {
            for (String command : commands) host.run(command);
        });
    }

    public static String capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        original.print(printed);
        return printed;
    }

    public static long count(String text, String part) {
        return text.lines().filter(line -> line.contains(part)).count();
    }

    /** A payload from Steve's client straight to the mod's server receivers; fire packets are numbered here. */
    public static void send(ExampleHost host, CustomPacketPayload payload) {
        ServerPlayNetworking.receive(host.steve, payload);
    }

    public static void fire(ExampleHost host, boolean ads) {
        send(host, new FireGunC2SPacket(sequence++, 0, ads));
    }

    public static ItemStack held(ExampleHost host) {
        return host.steve.getMainHandItem();
    }
}
