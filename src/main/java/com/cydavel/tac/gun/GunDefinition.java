/*
 * Holds the immutable stats of one gun. defaults(id) builds a built-in preset from a private
 * BuiltinSpec plus constants shared by every preset. fromJson overlays JSON fields on the preset
 * chosen by the fallback id, filtering each value, and then passes the result through validated(),
 * which repairs the ordering of falloff and range. The remaining methods turn stored units into
 * ticks and into distance-scaled damage.
 */
package com.cydavel.tac.gun;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydavel.tac.CydaVelTac;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public record GunDefinition(
        Identifier id,
        String displayName,
        float damage,
        float headshotMultiplier,
        float fireRate,
        int magazineSize,
        int burstSize,
        float reloadTime,
        float recoilVertical,
        float recoilHorizontal,
        float recoilRecovery,
        float visualRecoilMultiplier,
        float adsRecoilMultiplier,
        float movementRecoilMultiplier,
        float crouchRecoilMultiplier,
        float hipSpread,
        float adsSpread,
        float movementSpreadMultiplier,
        float crouchSpreadMultiplier,
        float sustainedRecoilMultiplier,
        float sustainedFireRecoilMaxMultiplier,
        float range,
        float falloffStart,
        float falloffEnd,
        float minimumDamageMultiplier,
        float underwaterDamageMultiplier,
        float underwaterRangeMultiplier,
        float underwaterSpreadMultiplier,
        float adsFovMultiplier,
        float soundPitchRandomization,
        String projectileType,
        Identifier ammoItem,
        Identifier magazineItem,
        Identifier emptyMagazineItem,
        Map<String, Identifier> sounds,
        Map<String, String> animations,
        Identifier model,
        Identifier texture
) {
    public static final Identifier SOL_ULTRA_ID = CydaVelTac.id("sol_ultra_56");
    public static final Identifier SOL_VIPER_ID = CydaVelTac.id("sol_viper_9");
    public static final Identifier SOL_TITAN_ID = CydaVelTac.id("sol_titan_762");
    public static final Identifier SOL_WARDEN_ID = CydaVelTac.id("sol_warden_45");
    public static final Identifier SOL_BREACH_ID = CydaVelTac.id("sol_breach_12");
    public static final Identifier SOL_HELIX_ID = CydaVelTac.id("sol_helix_86");

    /**
     * GunManager seeds one definition per entry of this list on startup and on every reload.
     */
    public static final List<Identifier> BUILTIN_IDS = List.of(
            SOL_ULTRA_ID, SOL_VIPER_ID, SOL_TITAN_ID, SOL_WARDEN_ID, SOL_BREACH_ID, SOL_HELIX_ID
    );

    /**
     * Shorthand for the SOL_ULTRA_ID preset.
     */
    public static GunDefinition defaults() { return defaults(SOL_ULTRA_ID); }

    /**
     * Any id that matches none of the five explicit branches, null included, gets the SOL_ULTRA_ID
     * spec. The returned definition then carries SOL_ULTRA_ID, not the id that was asked for. The
     * arguments follow BuiltinSpec's order: damage, headshot multiplier, fire rate, magazine,
     * burst, reload seconds, vertical and horizontal recoil, recovery, visual recoil, hip and ADS
     * spread, range, falloff start and end, minimum damage multiplier, ADS FOV multiplier, then
     * the item and fire-sound paths.
     */
    public static GunDefinition defaults(Identifier id) {
        BuiltinSpec spec;
        if (SOL_VIPER_ID.equals(id)) {
            spec = new BuiltinSpec(SOL_VIPER_ID, "9.2 SOL Viper", 5F, 1.55F, 900F, 32, 3, 1.85F,
                    0.82F, 0.34F, 9.5F, 0.72F, 2.15F, 0.42F, 64F, 18F, 52F,
                    0.58F, 0.86F, "viper_9_ammo", "viper_9_magazine",
                    "empty_viper_9_magazine", "viper_fire");
        } else if (SOL_TITAN_ID.equals(id)) {
            spec = new BuiltinSpec(SOL_TITAN_ID, "7.62 SOL Titan", 11F, 1.80F, 480F, 24, 3, 2.65F,
                    2.05F, 0.62F, 6.4F, 0.94F, 2.30F, 0.40F, 120F, 30F, 102F,
                    0.52F, 0.78F, "titan_762_ammo", "titan_762_magazine",
                    "empty_titan_762_magazine", "titan_fire");
        } else if (SOL_WARDEN_ID.equals(id)) {
            spec = new BuiltinSpec(SOL_WARDEN_ID, ".45 SOL Warden", 7F, 1.65F, 450F, 15, 3, 1.65F,
                    1.10F, 0.48F, 8.8F, 0.76F, 2.45F, 0.50F, 55F, 15F, 44F,
                    0.60F, 0.88F, "warden_45_ammo", "warden_45_magazine",
                    "empty_warden_45_magazine", "warden_fire");
        } else if (SOL_BREACH_ID.equals(id)) {
            spec = new BuiltinSpec(SOL_BREACH_ID, "12 SOL Breach", 18F, 1.35F, 90F, 8, 2, 2.8F,
                    3.10F, 0.78F, 5.0F, 1.08F, 3.20F, 0.62F, 52F, 10F, 44F,
                    0.42F, 0.84F, "breach_12_shell", "breach_12_magazine",
                    "empty_breach_12_magazine", "breach_fire");
        } else if (SOL_HELIX_ID.equals(id)) {
            spec = new BuiltinSpec(SOL_HELIX_ID, "8.6 SOL Helix", 22F, 2.00F, 65F, 6, 2, 2.90F,
                    3.40F, 0.72F, 4.8F, 1.15F, 1.15F, 0.12F, 180F, 45F, 160F,
                    0.48F, 0.32F, "helix_86_ammo", "helix_86_magazine",
                    "empty_helix_86_magazine", "helix_fire");
        } else {
            spec = new BuiltinSpec(SOL_ULTRA_ID, "5.6 SOL Ultra", 8F, 1.75F, 600F, 30, 3, 2.35F,
                    1.35F, 0.42F, 7.5F, 0.80F, 1.85F, 0.32F, 96F, 24F, 80F,
                    0.55F, 0.82F, "sol_56_ammo", "sol_56_magazine",
                    "empty_sol_56_magazine", "fire");
        }
        // Every sound key first maps to an id of the same name. Then only "fire" is repointed to
        // the preset's sound. Because LinkedHashMap keeps the original insertion slot on re-put,
        // "fire" stays first. parseIdentifiers relies on that first value as its fallback.
        Map<String, Identifier> sounds = new LinkedHashMap<>();
        for (String name : new String[] {"fire","fire_suppressed","reload_start","mag_out","mag_in","bolt_pull","inspect","dry_fire","draw"}) {
            sounds.put(name, CydaVelTac.id(name));
        }
        sounds.put("fire", CydaVelTac.id(spec.fireSound));
        Map<String, String> animations = new LinkedHashMap<>();
        // Each animation key maps to itself, so JSON overrides can rename individual clips.
        for (String animation : new String[] {"idle","draw","inspect","fire","reload_start","reload_insert_mag","reload_end","sprint","ads_enter","ads_idle","ads_exit"}) {
            animations.put(animation, animation);
        }
        // Several stats are not per-preset. ADS, movement and crouch recoil are 0.72, 1.20 and
        // 0.78. Movement and crouch spread are 1.65 and 0.68. Underwater damage, range and spread
        // are 0.75, 0.55 and 1.40. Pitch randomization is 0.035 and the projectile type is
        // "hitscan". Sustained recoil is 0.045 with a cap of 1.60 when fireRate ≥ 700, which among
        // the presets holds only for Viper at 900; otherwise it is 0.035 with a cap of 1.45. Model
        // and texture derive from the id path, so sol_titan_762 yields gun/sol_titan_762/model and
        // textures/item/sol_titan_762.png.
        return new GunDefinition(
                spec.id, spec.displayName, spec.damage, spec.headshotMultiplier, spec.fireRate,
                spec.magazineSize, spec.burstSize, spec.reloadTime, spec.recoilVertical,
                spec.recoilHorizontal, spec.recoilRecovery, spec.visualRecoilMultiplier,
                0.72F, 1.20F, 0.78F, spec.hipSpread, spec.adsSpread, 1.65F,
                0.68F, spec.fireRate >= 700F ? 0.045F : 0.035F,
                spec.fireRate >= 700F ? 1.60F : 1.45F,
                spec.range, spec.falloffStart, spec.falloffEnd, spec.minimumDamageMultiplier,
                0.75F, 0.55F, 1.40F, spec.adsFovMultiplier, 0.035F, "hitscan",
                CydaVelTac.id(spec.ammoItem),
                CydaVelTac.id(spec.magazineItem),
                CydaVelTac.id(spec.emptyMagazineItem),
                Collections.unmodifiableMap(sounds), Collections.unmodifiableMap(animations),
                CydaVelTac.id("gun/" + spec.id.getPath() + "/model"),
                CydaVelTac.id("textures/item/" + spec.id.getPath() + ".png")
        );
    }

    /**
     * Defaults come from fallbackId, so a file named after an unknown gun inherits SOL_ULTRA_ID
     * stats. The JSON "id" field may rename the result, and an unparsable id falls back to
     * fallbackId. If "sounds" or "animations" is present but is not an object, getAsJsonObject
     * throws here, and the exception goes to the caller.
     */
    public static GunDefinition fromJson(JsonObject json, Identifier fallbackId) {
        GunDefinition defaults = defaults(fallbackId);
        Identifier id = identifier(string(json, "id", fallbackId.toString()), fallbackId);
        Map<String, Identifier> sounds = parseIdentifiers(json.getAsJsonObject("sounds"), defaults.sounds);
        Map<String, String> animations = parseStrings(json.getAsJsonObject("animations"), defaults.animations);
        // positive() rejects zero, negatives, NaN and infinities and keeps the preset value.
        // nonNegative() does the same but admits zero. Counts are floored at 1. Multipliers that
        // must stay fractions are clamped instead, for example ads_fov_multiplier into 0.10–1 and
        // sound_pitch_randomization into 0–0.25. A clamped value that is out of range is pinned to
        // the bound and does not revert to the default.
        return new GunDefinition(
                id,
                string(json, "display_name", defaults.displayName),
                positive(number(json, "damage", defaults.damage), defaults.damage),
                positive(number(json, "headshot_multiplier", defaults.headshotMultiplier), defaults.headshotMultiplier),
                positive(number(json, "fire_rate", defaults.fireRate), defaults.fireRate),
                Math.max(1, integer(json, "magazine_size", defaults.magazineSize)),
                Math.max(1, integer(json, "burst_size", defaults.burstSize)),
                positive(number(json, "reload_time", defaults.reloadTime), defaults.reloadTime),
                nonNegative(number(json, "recoil_vertical", defaults.recoilVertical), defaults.recoilVertical),
                nonNegative(number(json, "recoil_horizontal", defaults.recoilHorizontal), defaults.recoilHorizontal),
                positive(number(json, "recoil_recovery", defaults.recoilRecovery), defaults.recoilRecovery),
                nonNegative(number(json, "visual_recoil_multiplier", defaults.visualRecoilMultiplier), defaults.visualRecoilMultiplier),
                positive(number(json, "ads_recoil_multiplier", defaults.adsRecoilMultiplier), defaults.adsRecoilMultiplier),
                positive(number(json, "movement_recoil_multiplier", defaults.movementRecoilMultiplier), defaults.movementRecoilMultiplier),
                positive(number(json, "crouch_recoil_multiplier", defaults.crouchRecoilMultiplier), defaults.crouchRecoilMultiplier),
                nonNegative(number(json, "hip_spread", defaults.hipSpread), defaults.hipSpread),
                nonNegative(number(json, "ads_spread", defaults.adsSpread), defaults.adsSpread),
                positive(number(json, "movement_spread_multiplier", defaults.movementSpreadMultiplier), defaults.movementSpreadMultiplier),
                positive(number(json, "crouch_spread_multiplier", defaults.crouchSpreadMultiplier), defaults.crouchSpreadMultiplier),
                nonNegative(number(json, "sustained_recoil_multiplier", defaults.sustainedRecoilMultiplier), defaults.sustainedRecoilMultiplier),
                positive(number(json, "sustained_fire_recoil_max_multiplier", defaults.sustainedFireRecoilMaxMultiplier), defaults.sustainedFireRecoilMaxMultiplier),
                positive(number(json, "range", defaults.range), defaults.range),
                nonNegative(number(json, "falloff_start", defaults.falloffStart), defaults.falloffStart),
                positive(number(json, "falloff_end", defaults.falloffEnd), defaults.falloffEnd),
                Math.clamp(number(json, "minimum_damage_multiplier", defaults.minimumDamageMultiplier), 0F, 1F),
                Math.clamp(number(json, "underwater_damage_multiplier", defaults.underwaterDamageMultiplier), 0F, 1F),
                Math.clamp(number(json, "underwater_range_multiplier", defaults.underwaterRangeMultiplier), 0F, 1F),
                positive(number(json, "underwater_spread_multiplier", defaults.underwaterSpreadMultiplier), defaults.underwaterSpreadMultiplier),
                Math.clamp(number(json, "ads_fov_multiplier", defaults.adsFovMultiplier), 0.10F, 1F),
                Math.clamp(number(json, "sound_pitch_randomization", defaults.soundPitchRandomization), 0F, 0.25F),
                string(json, "projectile_type", defaults.projectileType),
                identifier(string(json, "ammo_item", defaults.ammoItem.toString()), defaults.ammoItem),
                identifier(string(json, "magazine_item", defaults.magazineItem.toString()), defaults.magazineItem),
                identifier(string(json, "empty_magazine_item", defaults.emptyMagazineItem.toString()), defaults.emptyMagazineItem),
                Collections.unmodifiableMap(sounds),
                Collections.unmodifiableMap(animations),
                identifier(string(json, "model", defaults.model.toString()), defaults.model),
                identifier(string(json, "texture", defaults.texture.toString()), defaults.texture)
        ).validated();
    }

    /**
     * Enforces falloffStart < falloffEnd ≤ range and a sustained-recoil cap of at least 1. For
     * example, start 50, end 40 and range 30 become end 51 and range 51. This keeps
     * damageAtDistance's divisor at least 1 for finite inputs. The built-in presets already
     * satisfy these rules, which is why defaults() skips this step.
     */
    public GunDefinition validated() {
        float safeFalloffEnd = Math.max(falloffStart + 1F, falloffEnd);
        float safeRange = Math.max(safeFalloffEnd, range);
        return new GunDefinition(id, displayName, damage, headshotMultiplier, fireRate, magazineSize,
                burstSize, reloadTime, recoilVertical, recoilHorizontal, recoilRecovery,
                visualRecoilMultiplier, adsRecoilMultiplier, movementRecoilMultiplier,
                crouchRecoilMultiplier, hipSpread, adsSpread, movementSpreadMultiplier,
                crouchSpreadMultiplier, sustainedRecoilMultiplier,
                Math.max(1F, sustainedFireRecoilMaxMultiplier), safeRange,
                falloffStart, safeFalloffEnd, minimumDamageMultiplier,
                underwaterDamageMultiplier, underwaterRangeMultiplier,
                underwaterSpreadMultiplier, adsFovMultiplier, soundPitchRandomization,
                projectileType, ammoItem, magazineItem, emptyMagazineItem, sounds,
                animations, model, texture);
    }

    /**
     * 20 ticks per second times 60 gives 1200, so fireRate is shots per minute. Ultra's 600 gives
     * 2 ticks, Viper's 900 rounds 1.33 to 1, and Helix's 65 rounds 18.46 to 18. The result is
     * never below 1.
     */
    public int ticksPerShot() { return Math.max(1, Math.round(1200F / fireRate)); }
    /**
     * Converts seconds to ticks, so Ultra's 2.35 s becomes 47 ticks.
     */
    public int reloadTicks() { return Math.max(1, Math.round(reloadTime * 20F)); }
    /**
     * Damage is full up to falloffStart, linear down to damage × minimumDamageMultiplier at
     * falloffEnd, and flat beyond. For Ultra (8 damage, falloff 24–80, minimum 0.55) at distance
     * 52, progress is 0.5, giving 8 × (1 − 0.5 × 0.45) = 6.2.
     */
    public float damageAtDistance(double distance) {
        if (distance <= falloffStart) return damage;
        if (distance >= falloffEnd) return damage * minimumDamageMultiplier;
        float progress = (float) ((distance - falloffStart) / (falloffEnd - falloffStart));
        return damage * (1F - progress * (1F - minimumDamageMultiplier));
    }

    private static float positive(float value, float fallback) {
        return Float.isFinite(value) && value > 0F ? value : fallback;
    }

    private static float nonNegative(float value, float fallback) {
        return Float.isFinite(value) && value >= 0F ? value : fallback;
    }

    /**
     * A missing key gives the fallback, and so does any runtime exception from Gson's conversion,
     * such as a non-numeric string or a JSON null.
     */
    private static float number(JsonObject object, String key, float fallback) {
        try {
            JsonElement value = object.get(key);
            return value == null ? fallback : value.getAsFloat();
        } catch (RuntimeException ignored) { return fallback; }
    }

    private static int integer(JsonObject object, String key, int fallback) {
        try {
            JsonElement value = object.get(key);
            return value == null ? fallback : value.getAsInt();
        } catch (RuntimeException ignored) { return fallback; }
    }

    /**
     * Number and boolean primitives convert to their text. Objects and arrays throw inside the try
     * and yield the fallback.
     */
    private static String string(JsonObject object, String key, String fallback) {
        try {
            JsonElement value = object.get(key);
            return value == null ? fallback : value.getAsString();
        } catch (RuntimeException ignored) { return fallback; }
    }

    private static Identifier identifier(String value, Identifier fallback) {
        try { return Identifier.parse(value); }
        catch (RuntimeException ignored) { return fallback; }
    }

    /**
     * Starts from a copy of the defaults, so keys absent from JSON keep their preset ids and
     * unknown keys are added. An unparsable value falls back to that key's current id. For a new
     * key, it falls back to the first default value, which defaults() makes the preset fire sound.
     * A non-string value such as an object throws out of the lambda, because only identifier()
     * catches.
     */
    private static Map<String, Identifier> parseIdentifiers(
            JsonObject object,
            Map<String, Identifier> defaults
    ) {
        Map<String, Identifier> result = new LinkedHashMap<>(defaults);
        if (object != null) {
            object.entrySet().forEach(entry -> result.put(
                    entry.getKey(),
                    identifier(
                            entry.getValue().getAsString(),
                            result.getOrDefault(entry.getKey(), defaults.values().iterator().next())
                    )
            ));
        }
        return result;
    }

    /**
     * Works as an overlay like parseIdentifiers, but the strings are taken as given with no
     * validation.
     */
    private static Map<String, String> parseStrings(JsonObject object, Map<String, String> defaults) {
        Map<String, String> result = new LinkedHashMap<>(defaults);
        if (object != null) object.entrySet().forEach(entry -> result.put(entry.getKey(), entry.getValue().getAsString()));
        return result;
    }

    /**
     * Holds only the stats that differ between presets. The item and sound fields are bare paths
     * that defaults() turns into ids in the mod's namespace.
     */
    private record BuiltinSpec(
            Identifier id, String displayName, float damage, float headshotMultiplier,
            float fireRate, int magazineSize, int burstSize, float reloadTime,
            float recoilVertical, float recoilHorizontal, float recoilRecovery,
            float visualRecoilMultiplier, float hipSpread, float adsSpread, float range,
            float falloffStart, float falloffEnd, float minimumDamageMultiplier,
            float adsFovMultiplier, String ammoItem, String magazineItem,
            String emptyMagazineItem, String fireSound
    ) {}
}
