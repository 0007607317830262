/*
 * Loads animation clip sets for each gun from client resource JSON, drives one shared
 * AnimationStateMachine with them and builds the gun pose shown each frame. initialize gives the
 * state machine the generated clips and registers reload, which rebuilds clipSets and reselects
 * the clips for the active gun. play, forcePlay, tick and setActiveGun capture the displayed pose
 * before any state change, so beginBlend can ease from it over TRANSITION_SECONDS. tick also fires
 * markers crossed since the previous tick, and snapshot layers recoil onto the root bone. All
 * state is static, so the client has one engine.
 */
package com.cydavel.tac.client.animation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.client.recoil.ClientRecoilController;
import com.cydavel.tac.gun.GunDefinition;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.joml.Vector3f;

public final class AnimationEngine {
    private static final Gson GSON = new Gson();
    private static final String ANIMATION_DIRECTORY = "animations";
    private static final String ANIMATION_SUFFIX = ".animation.json";
    /**
     * Only these bone names are sampled into poses, so tracks for other bone names in the JSON are
     * parsed but never shown.
     */
    private static final List<String> BONES = List.of("root", "receiver", "magazine", "bolt", "muzzle");
    /**
     * Length in seconds of the cross-fade from the pose shown before a state change.
     */
    private static final float TRANSITION_SECONDS = 0.14F;
    private static final AnimationStateMachine STATE_MACHINE = new AnimationStateMachine();
    /**
     * These are volatile because reload swaps in whole immutable maps that readers use without the
     * lock. Generated empty clips let the engine run before any resources load.
     */
    private static volatile Map<String, AnimationClip> clips = fallbackClips();
    private static volatile Map<Identifier, Map<String, AnimationClip>> clipSets =
            Map.of(GunDefinition.SOL_ULTRA_ID, clips);
    private static Identifier activeGun = GunDefinition.SOL_ULTRA_ID;
    private static String markerState = "";
    private static float previousMarkerTime = -0.001F;
    /**
     * An empty map means no transition blend is in progress.
     */
    private static Map<String, AnimationClip.BoneTransform> blendFrom = Map.of();
    private static long blendStartedNanos;

    private AnimationEngine() {
    }

    /**
     * Must run before anything plays, so the state machine has clips; each later reload of client
     * resources calls reload.
     */
    public static void initialize() {
        STATE_MACHINE.setClips(clips);
        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(
                CydaVelTac.id("gun_animations"),
                (ResourceManagerReloadListener) AnimationEngine::reload
        );
    }

    /**
     * Only files in the mod namespace ending in the animation suffix are read. A file that fails
     * to open or parse is logged and left out, so that gun resolves through clipsFor to the
     * default set.
     */
    public static synchronized void reload(ResourceManager manager) {
        Map<Identifier, Map<String, AnimationClip>> loaded = new HashMap<>();
        for (Map.Entry<Identifier, Resource> entry : manager.listResources(
                ANIMATION_DIRECTORY,
                id -> id.getNamespace().equals(CydaVelTac.MOD_ID) && id.getPath().endsWith(ANIMATION_SUFFIX)
        ).entrySet()) {
            Identifier resourceId = entry.getKey();
            String path = resourceId.getPath();
            // The gun id is the file name without its directory and suffix
            String fileName = path.substring(path.lastIndexOf('/') + 1, path.length() - ANIMATION_SUFFIX.length());
            Identifier gunId = Identifier.fromNamespaceAndPath(resourceId.getNamespace(), fileName);
            try (Reader reader = entry.getValue().openAsReader()) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                // A null document, such as an empty file, still yields a set made entirely of the
                // fallback clips.
                loaded.put(gunId, parse(root == null ? new JsonObject() : root));
            } catch (Exception exception) {
                CydaVelTac.LOGGER.error("Could not reload {}. This gun will use fallback animations.", resourceId, exception);
            }
        }
        // Ensures the default gun always has a set, so clipsFor has something to fall back to.
        loaded.putIfAbsent(GunDefinition.SOL_ULTRA_ID, fallbackClips());
        clipSets = Map.copyOf(loaded);
        // The active gun is resolved again against the new sets, and the state machine drops to
        // idle if its current state has no clip there.
        clips = clipsFor(activeGun);
        STATE_MACHINE.setClips(clips);
        int clipCount = loaded.values().stream().mapToInt(Map::size).sum();
        CydaVelTac.LOGGER.info("Loaded {} client gun animation set(s), containing {} clips", loaded.size(), clipCount);
    }

    /**
     * A null id means the default gun, and asking for the current gun again does nothing. A switch
     * forces the draw clip, resets marker tracking and blends from the pose shown just before the
     * switch.
     */
    public static synchronized void setActiveGun(Identifier gunId) {
        Identifier requested = gunId == null ? GunDefinition.SOL_ULTRA_ID : gunId;
        if (requested.equals(activeGun)) {
            return;
        }
        // Captured before the clips change, because afterwards sampling would use the new gun's
        // clips.
        Map<String, AnimationClip.BoneTransform> previousPose = sampleDisplayedPose();
        activeGun = requested;
        clips = clipsFor(requested);
        STATE_MACHINE.setClips(clips);
        STATE_MACHINE.play("draw", true);
        markerState = "";
        previousMarkerTime = -0.001F;
        beginBlend(previousPose);
    }

    /**
     * Returns false when the state machine refuses the request. A blend starts only if the state
     * name changed, so replaying the same state restarts its clip without a fade but still re-arms
     * its markers.
     */
    public static boolean play(String state) {
        Map<String, AnimationClip.BoneTransform> previousPose = sampleDisplayedPose();
        String previousState = STATE_MACHINE.state();
        boolean played = STATE_MACHINE.play(state);
        if (played) {
            restartMarkerWindow();
        }
        if (played && !previousState.equals(STATE_MACHINE.state())) {
            beginBlend(previousPose);
        }
        return played;
    }

    /**
     * Skips the state machine's interrupt, priority, reload and aim guards; a name with no clip
     * leaves the state unchanged and starts no blend.
     */
    public static void forcePlay(String state) {
        Map<String, AnimationClip.BoneTransform> previousPose = sampleDisplayedPose();
        String previousState = STATE_MACHINE.state();
        if (STATE_MACHINE.play(state, true)) {
            restartMarkerWindow();
        }
        if (!previousState.equals(STATE_MACHINE.state())) {
            beginBlend(previousPose);
        }
    }

    /**
     * Lets the state machine follow the aim, sprint and reload inputs, blends on any resulting
     * state change, then fires the markers crossed since the previous call.
     */
    public static void tick(boolean ads, boolean sprinting, boolean reloading) {
        Map<String, AnimationClip.BoneTransform> previousPose = sampleDisplayedPose();
        String previousState = STATE_MACHINE.state();
        STATE_MACHINE.update(ads, sprinting, reloading);
        if (!previousState.equals(STATE_MACHINE.state())) {
            beginBlend(previousPose);
        }
        dispatchCrossedMarkers();
    }

    public static String stateName() {
        return STATE_MACHINE.state();
    }

    public static GunPoseSnapshot snapshot() {
        Map<String, AnimationClip.BoneTransform> pose = sampleDisplayedPose();
        AnimationClip.BoneTransform root = pose.get("root");
        // Vertical recoil pitches the root by its negated value and pushes it along z by 0.025 of
        // it: vertical 4 gives rotation x minus 4 and z plus 0.1. Horizontal recoil adds to
        // rotation y.
        Vector3f recoilRotation = new Vector3f(root.rotation()).add(-ClientRecoilController.visualVertical(), ClientRecoilController.visualHorizontal(), 0.0F);
        Vector3f recoilPosition = new Vector3f(root.position()).add(0.0F, 0.0F, ClientRecoilController.visualVertical() * 0.025F);
        pose.put("root", new AnimationClip.BoneTransform(recoilPosition, recoilRotation, root.scale()));
        return new GunPoseSnapshot(pose);
    }

    private static Map<String, AnimationClip.BoneTransform> sampleDisplayedPose() {
        Map<String, AnimationClip.BoneTransform> pose = sampleClipPose();
        applyTransitionBlend(pose);
        return pose;
    }

    /**
     * One elapsed time is shared by all bones so they stay in step, and a missing clip gives
     * identity for every bone.
     */
    private static Map<String, AnimationClip.BoneTransform> sampleClipPose() {
        Map<String, AnimationClip.BoneTransform> pose = new HashMap<>();
        AnimationClip clip = STATE_MACHINE.currentClip();
        float time = STATE_MACHINE.elapsedSeconds();
        for (String bone : BONES) {
            pose.put(bone, clip == null ? AnimationClip.BoneTransform.IDENTITY : clip.sample(bone, time));
        }
        return pose;
    }

    private static synchronized void beginBlend(Map<String, AnimationClip.BoneTransform> previousPose) {
        // The copy keeps later edits to the caller's map from changing the blend source.
        blendFrom = Map.copyOf(previousPose);
        blendStartedNanos = System.nanoTime();
    }

    // Eases from the pose shown before the last state change into the current clip's pose
    private static synchronized void applyTransitionBlend(Map<String, AnimationClip.BoneTransform> targetPose) {
        if (blendFrom.isEmpty()) {
            return;
        }
        // Progress as a fraction of TRANSITION_SECONDS: 70 ms elapsed gives 0.5. Once it reaches
        // 1, the source is cleared and the clip pose shows unblended.
        float linear = ((System.nanoTime() - blendStartedNanos) / 1_000_000_000.0F) / TRANSITION_SECONDS;
        if (linear >= 1.0F) {
            blendFrom = Map.of();
            return;
        }
        float t = Easing.EASE_IN_OUT.apply(Math.clamp(linear, 0.0F, 1.0F));
        for (String bone : BONES) {
            // A bone missing from either pose blends from or to identity.
            AnimationClip.BoneTransform from = blendFrom.getOrDefault(bone, AnimationClip.BoneTransform.IDENTITY);
            AnimationClip.BoneTransform to = targetPose.getOrDefault(bone, AnimationClip.BoneTransform.IDENTITY);
            targetPose.put(bone, blend(from, to, t));
        }
    }

    /**
     * Lerps each component separately, rotation included, since rotation is kept as a plain
     * vector.
     */
    private static AnimationClip.BoneTransform blend(AnimationClip.BoneTransform from, AnimationClip.BoneTransform to, float t) {
        return new AnimationClip.BoneTransform(
                new Vector3f(from.position()).lerp(to.position(), t),
                new Vector3f(from.rotation()).lerp(to.rotation(), t),
                new Vector3f(from.scale()).lerp(to.scale(), t)
        );
    }

    // A clip started again from zero, even in the same state, fires its markers again.
    private static synchronized void restartMarkerWindow() {
        markerState = "";
        previousMarkerTime = -0.001F;
    }

    // Fires each marker of a non-looping clip once, when playback passes its time
    private static synchronized void dispatchCrossedMarkers() {
        String currentState = STATE_MACHINE.state();
        AnimationClip clip = STATE_MACHINE.currentClip();
        float elapsed = STATE_MACHINE.elapsedSeconds();
        // A new state starts its window at -0.001, so a marker at time 0 fires on the first tick.
        if (!currentState.equals(markerState)) {
            markerState = currentState;
            previousMarkerTime = -0.001F;
        }
        if (clip != null && !clip.loop()) {
            for (AnimationClip.Marker marker : clip.markers()) {
                // The window runs from just after the previous elapsed time up to and including
                // the current one, so a marker on a boundary fires once and not again next tick.
                if (marker.time() > previousMarkerTime && marker.time() <= elapsed) {
                    AnimationEventDispatcher.dispatch(marker.event());
                }
            }
        }
        previousMarkerTime = elapsed;
    }

    /**
     * Reads each object under animations into a clip and skips entries or bones that are not
     * objects. Missing fields default to length 0.1, no loop, priority 0 and interruptible. Any
     * state name in fallbackClips that the file leaves out is filled in, so every set has idle and
     * the other named states.
     */
    private static Map<String, AnimationClip> parse(JsonObject root) {
        JsonObject animations = object(root, "animations");
        Map<String, AnimationClip> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject clipJson = entry.getValue().getAsJsonObject();
            Map<String, AnimationClip.BoneTrack> bones = new HashMap<>();
            for (Map.Entry<String, JsonElement> boneEntry : object(clipJson, "bones").entrySet()) {
                if (!boneEntry.getValue().isJsonObject()) {
                    continue;
                }
                JsonObject bone = boneEntry.getValue().getAsJsonObject();
                bones.put(boneEntry.getKey(), new AnimationClip.BoneTrack(
                        parseChannel(bone.getAsJsonArray("position")),
                        parseChannel(bone.getAsJsonArray("rotation")),
                        parseChannel(bone.getAsJsonArray("scale"))
                ));
            }
            List<AnimationClip.Marker> markers = new ArrayList<>();
            JsonArray markerArray = clipJson.getAsJsonArray("markers");
            if (markerArray != null) {
                for (JsonElement markerElement : markerArray) {
                    // A marker entry that is not an object throws here and abandons the whole
                    // file, which reload then logs.
                    JsonObject marker = markerElement.getAsJsonObject();
                    markers.add(new AnimationClip.Marker(number(marker, "time", 0.0F), string(marker, "event", "")));
                }
            }
            result.put(entry.getKey(), new AnimationClip(
                    entry.getKey(),
                    number(clipJson, "length", 0.1F),
                    bool(clipJson, "loop", false),
                    integer(clipJson, "priority", 0),
                    bool(clipJson, "interruptible", true),
                    bones,
                    markers
            ));
        }
        fallbackClips().forEach(result::putIfAbsent);
        return Map.copyOf(result);
    }

    /**
     * Falls back to the default gun's set, then to freshly generated fallback clips.
     */
    private static Map<String, AnimationClip> clipsFor(Identifier gunId) {
        Map<String, AnimationClip> selected = clipSets.get(gunId);
        if (selected != null) {
            return selected;
        }
        return clipSets.getOrDefault(GunDefinition.SOL_ULTRA_ID, fallbackClips());
    }

    /**
     * Keyframes whose value array has fewer than three numbers are skipped, extra numbers are
     * ignored and a missing easing means linear.
     */
    private static List<AnimationKeyframe> parseChannel(JsonArray array) {
        if (array == null) {
            return List.of();
        }
        List<AnimationKeyframe> result = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject keyframe = element.getAsJsonObject();
            JsonArray values = keyframe.getAsJsonArray("value");
            if (values == null || values.size() < 3) {
                continue;
            }
            result.add(new AnimationKeyframe(
                    number(keyframe, "time", 0.0F),
                    new Vector3f(values.get(0).getAsFloat(), values.get(1).getAsFloat(), values.get(2).getAsFloat()),
                    Easing.fromName(string(keyframe, "easing", "linear"))
            ));
        }
        return List.copyOf(result);
    }

    /**
     * Generates clips with no tracks or markers. Idle loops at priority 0, and ten more states sit
     * at priority 1: sprint and ads_idle loop, fire lasts 0.1 s and the others 0.25 s. All are
     * interruptible.
     */
    private static Map<String, AnimationClip> fallbackClips() {
        AnimationClip idle = new AnimationClip("idle", 1.0F, true, 0, true, Map.of(), List.of());
        Map<String, AnimationClip> result = new HashMap<>();
        result.put("idle", idle);
        for (String name : List.of("draw", "inspect", "fire", "reload_start", "reload_insert_mag", "reload_end", "sprint", "ads_enter", "ads_idle", "ads_exit")) {
            result.put(name, new AnimationClip(name, name.equals("fire") ? 0.1F : 0.25F, name.equals("sprint") || name.equals("ads_idle"), 1, true, Map.of(), List.of()));
        }
        return Map.copyOf(result);
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonObject child = o.getAsJsonObject(key);
        return child == null ? new JsonObject() : child;
    }

    /**
     * Each of these readers returns the fallback both when the key is absent and when its value
     * cannot be read as the wanted type.
     */
    private static float number(JsonObject o, String key, float fallback) {
        try {
            return o.has(key) ? o.get(key).getAsFloat() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static int integer(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static boolean bool(JsonObject o, String key, boolean fallback) {
        try {
            return o.has(key) ? o.get(key).getAsBoolean() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static String string(JsonObject o, String key, String fallback) {
        try {
            return o.has(key) ? o.get(key).getAsString() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }
}
