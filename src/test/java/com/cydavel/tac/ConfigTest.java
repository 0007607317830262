/*
 * Checks that ModConfig reads solultratac.json from the Fabric config directory and that its
 * switches take effect in play. write() stores the JSON and reloads at once. restoreDefaults
 * deletes the file and reloads after each test, so a switch set in one test never leaks into the
 * next. As the assertions use it, the ModConfig record order is allow_loose_ammo_reload,
 * friendly_fire, debug_mode.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavel.tac.config.ModConfig;
import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.network.packet.ReloadGunC2SPacket;
import com.cydavel.tac.item.GunItem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("solultratac.json");
    }

    private static void write(String json) throws IOException {
        // The config directory may not exist yet, so it is created before the write.
        Files.createDirectories(file().getParent());
        Files.writeString(file(), json);
        ModConfig.load();
    }

    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(file());
        ModConfig.load();
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws IOException {
        TestGame.start();
        // Loading with no file present must give the defaults and write them back as a file.
        Files.deleteIfExists(file());
        ModConfig.load();
        assertEquals(new ModConfig(true, false, false), ModConfig.get());
        String written = Files.readString(file());
        assertTrue(written.contains("\"allow_loose_ammo_reload\": true") && written.contains("\"friendly_fire\": false")
                && written.contains("\"debug_mode\": false"), written);
    }

    @Test
    void friendlyFireLetsAShotHurtAPlayerThatPvpProtects() throws IOException {
        ExampleHost host = TestGame.start("pvp off", "spawn player Alex 0 0 6", "give sol_ultra_56");
        LivingEntity alex = (LivingEntity) host.level.getEntities().get(1);
        // With pvp off, a shot at Alex six blocks away leaves him at the full 20 health until
        // friendly_fire is on.
        TestGame.fire(host, true);
        assertEquals(20.0F, alex.getHealth());
        write("{\"friendly_fire\": true}");
        // Five ticks pass so the second shot is not held back by the fire interval.
        host.run("tick 5");
        TestGame.fire(host, true);
        assertTrue(alex.getHealth() < 20.0F);
    }

    @Test
    void looseAmmoReloadCanBeSwitchedOff() throws IOException {
        write("{\"allow_loose_ammo_reload\": false}");
        ExampleHost host = TestGame.start("give sol_ultra_56", "give sol_56_ammo 64");
        TestGame.fire(host, false);
        TestGame.send(host, new ReloadGunC2SPacket(0));
        assertEquals(false, ((GunItem) TestGame.held(host).getItem()).state(TestGame.held(host)).reloading());
    }

    @Test
    void wronglyTypedKeysAndUnreadableFilesKeepDefaults() throws IOException {
        // Each wrongly typed key keeps its own default while the well-typed debug_mode still
        // applies. A file that does not parse falls back to all defaults.
        write("{\"allow_loose_ammo_reload\": \"no\", \"friendly_fire\": 1, \"debug_mode\": true}");
        assertEquals(new ModConfig(true, false, true), ModConfig.get());
        write("{ not json");
        assertEquals(ModConfig.DEFAULTS, ModConfig.get());
    }
}
