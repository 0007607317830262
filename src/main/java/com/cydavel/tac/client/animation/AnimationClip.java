/*
 * Holds one named gun animation as keyframe tracks per bone plus timed event markers, and samples
 * a bone's position, rotation and scale at a playback time. The constructor clamps the length and
 * copies its map and list. Each BoneTrack sorts its channels by time so sampleChannel can walk
 * them in order. sample picks the time, wrapping a looping clip or clamping a one-shot clip, then
 * interpolates each channel.
 */
package com.cydavel.tac.client.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public record AnimationClip(
        String name,
        float length,
        boolean loop,
        int priority,
        boolean interruptible,
        Map<String, BoneTrack> bones,
        List<Marker> markers
) {
    public AnimationClip {
        // The 0.001 floor keeps the modulo in sample from dividing by zero when a clip declares a
        // length of zero or less.
        length = Math.max(0.001F, length);
        bones = Map.copyOf(bones);
        markers = List.copyOf(markers);
    }

    public BoneTransform sample(String bone, float elapsedSeconds) {
        BoneTrack track = bones.get(bone);
        if (track == null) {
            return BoneTransform.IDENTITY;
        }
        // With length 1.0 and elapsed 2.3, a looping clip samples at about 0.3, while a one-shot
        // clip holds its end and samples at 1.0.
        float time = loop ? elapsedSeconds % length : Math.clamp(elapsedSeconds, 0.0F, length);
        return new BoneTransform(
                sampleChannel(track.position(), time, new Vector3f()),
                sampleChannel(track.rotation(), time, new Vector3f()),
                sampleChannel(track.scale(), time, new Vector3f(1.0F))
        );
    }

    /**
     * Before the first key or after the last, it holds that key's value. Otherwise it eases
     * between the first key at or after time and the key before it: keys at 0.0 and 0.4 with time
     * 0.1 give a raw fraction of 0.25 before easing. An empty channel returns the fallback, which
     * is zero for position and rotation and one for scale.
     */
    private static Vector3f sampleChannel(List<AnimationKeyframe> source, float time, Vector3f fallback) {
        if (source.isEmpty()) {
            return fallback;
        }
        if (time <= source.getFirst().time()) {
            return new Vector3f(source.getFirst().value());
        }
        if (time >= source.getLast().time()) {
            return new Vector3f(source.getLast().value());
        }
        for (int i = 1; i < source.size(); i++) {
            AnimationKeyframe next = source.get(i);
            if (time <= next.time()) {
                AnimationKeyframe previous = source.get(i - 1);
                // The 0.0001 floor avoids a division by zero when two neighbouring keys share a
                // time.
                float span = Math.max(0.0001F, next.time() - previous.time());
                float t = next.easing().apply(Math.clamp((time - previous.time()) / span, 0.0F, 1.0F));
                return new Vector3f(previous.value()).lerp(next.value(), t);
            }
        }
        return new Vector3f(source.getLast().value());
    }

    public record BoneTrack(List<AnimationKeyframe> position, List<AnimationKeyframe> rotation, List<AnimationKeyframe> scale) {
        public BoneTrack {
            position = sorted(position);
            rotation = sorted(rotation);
            scale = sorted(scale);
        }

        private static List<AnimationKeyframe> sorted(List<AnimationKeyframe> keyframes) {
            ArrayList<AnimationKeyframe> copy = new ArrayList<>(keyframes);
            copy.sort(Comparator.comparingDouble(AnimationKeyframe::time));
            return List.copyOf(copy);
        }
    }
    public record Marker(float time, String event) {}

    public record BoneTransform(Vector3f position, Vector3f rotation, Vector3f scale) {
        public static final BoneTransform IDENTITY = new BoneTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F));

        public BoneTransform {
            position = new Vector3f(position);
            rotation = new Vector3f(rotation);
            scale = new Vector3f(scale);
        }
    }

}
