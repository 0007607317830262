/*
 * Checks how GunDefinition builds gun stats from JSON and how datapack files under
 * data/solultratac/guns change what GunManager returns. fromJson fills each missing or wrongly
 * typed field from the defaults for the given id, then clamps ranges and orders the falloff and
 * range values. The datapack test shows a file can name only the fields it changes, and can add a
 * gun named by its file name.
 */
package com.cydavel.tac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydavel.tac.example.ExampleHost;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GunDefinitionTest {
    private static final Identifier ULTRA = GunDefinition.SOL_ULTRA_ID;

    private static GunDefinition parse(String json, Identifier id) {
        return GunDefinition.fromJson(JsonParser.parseString(json).getAsJsonObject(), id);
    }

    @Test
    void packFilesOverrideAndAddGunsAndABrokenFileKeepsWhatWasThere(@TempDir Path pack) throws IOException {
        ExampleHost host = TestGame.start();
        Path guns = Files.createDirectories(pack.resolve("data/solultratac/guns"));
        // Only damage and display name are overridden; the Ultra's other stats stay.
        Files.writeString(guns.resolve("sol_ultra_56.json"), "{\"damage\": 12, \"display_name\": \"Ultra Mk2\"}");
        Files.writeString(guns.resolve("sol_nova_5.json"), "{\"magazine_size\": 40}");
        // The broken Viper file leaves the Viper exactly at its built-in defaults.
        Files.writeString(guns.resolve("sol_viper_9.json"), "{ broken");
        host.run("datapack " + pack);
        assertEquals(12F, GunManager.get(ULTRA).damage());
        assertEquals("Ultra Mk2", GunManager.get(ULTRA).displayName());
        GunDefinition nova = GunManager.get(CydaVelTac.id("sol_nova_5"));
        assertEquals(CydaVelTac.id("sol_nova_5"), nova.id());
        assertEquals(40, nova.magazineSize());
        assertEquals(GunDefinition.defaults(GunDefinition.SOL_VIPER_ID), GunManager.get(GunDefinition.SOL_VIPER_ID));
    }

    @Test
    void fromJsonFallsBackOnMissingOrBadValuesAndClamps() {
        GunDefinition ultra = GunDefinition.defaults(ULTRA);
        // -3 damage and a text fire rate fall back to the default. Magazine size 0 becomes 1, and
        // a vertical recoil of 0 is kept. A damage multiplier of 4 is cut to 1, ADS 0.01 is raised
        // to 0.10, and pitch randomisation 1 is cut to 0.25. The bad ammo id falls back. The sound
        // map merges, so inspect keeps its default.
        GunDefinition d = parse("{\"damage\": -3, \"fire_rate\": \"fast\", \"magazine_size\": 0, \"recoil_vertical\": 0,"
                + " \"minimum_damage_multiplier\": 4, \"ads_fov_multiplier\": 0.01, \"sound_pitch_randomization\": 1,"
                + " \"ammo_item\": \"Bad Id!\", \"sounds\": {\"fire\": \"solultratac:titan_fire\"}}", ULTRA);
        assertEquals(ultra.damage(), d.damage());
        assertEquals(ultra.fireRate(), d.fireRate());
        assertEquals(1, d.magazineSize());
        assertEquals(0F, d.recoilVertical());
        assertEquals(1F, d.minimumDamageMultiplier());
        assertEquals(0.10F, d.adsFovMultiplier());
        assertEquals(0.25F, d.soundPitchRandomization());
        assertEquals(ultra.ammoItem(), d.ammoItem());
        assertEquals(CydaVelTac.id("titan_fire"), d.sounds().get("fire"));
        assertEquals(ultra.sounds().get("inspect"), d.sounds().get("inspect"));
        // Missing fields come from the file's own id, and an unknown id gets the Ultra stats.
        assertEquals(GunDefinition.defaults(GunDefinition.SOL_HELIX_ID).damage(), parse("{\"id\": \"solultratac:sol_ultra_56\"}", GunDefinition.SOL_HELIX_ID).damage());
        assertEquals(ULTRA, GunDefinition.defaults(CydaVelTac.id("unknown")).id());
    }

    @Test
    void validatedKeepsFalloffAndRangeOrdered() {
        // Falloff end 20 lies before the start of 30, so it becomes start + 1 = 31. Range 10 is
        // lifted to that same 31, and a sustained maximum below 1 is raised to 1.
        GunDefinition d = parse("{\"falloff_start\": 30, \"falloff_end\": 20, \"range\": 10, \"sustained_fire_recoil_max_multiplier\": 0.5}", ULTRA);
        assertEquals(31F, d.falloffEnd());
        assertEquals(31F, d.range());
        assertEquals(1F, d.sustainedFireRecoilMaxMultiplier());
    }

    @Test
    void ticksAndDamageFalloff() {
        // The Ultra fires every 2 ticks, the Viper every tick and the Helix every 18. The Ultra's
        // reload takes 47 ticks.
        assertEquals(2, GunDefinition.defaults(ULTRA).ticksPerShot());
        assertEquals(1, GunDefinition.defaults(GunDefinition.SOL_VIPER_ID).ticksPerShot());
        assertEquals(18, GunDefinition.defaults(GunDefinition.SOL_HELIX_ID).ticksPerShot());
        assertEquals(47, GunDefinition.defaults(ULTRA).reloadTicks());
        GunDefinition ultra = GunDefinition.defaults(ULTRA);
        // Damage is the full 8 at 24 blocks. At 52 blocks it is 6.2, halfway from 8 down to the
        // floor. The floor of 4.4 = 8 × 0.55 holds at 200 blocks.
        assertEquals(8F, ultra.damageAtDistance(24));
        assertEquals(6.2F, ultra.damageAtDistance(52), 1.0E-5F);
        assertEquals(4.4F, ultra.damageAtDistance(200), 1.0E-5F);
    }
}
