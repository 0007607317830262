/*
 * Immutable gun pose for one frame, keyed by bone name; a bone missing from the map reads as the
 * identity transform.
 */
package com.cydavel.tac.client.animation;

import java.util.Map;

public record GunPoseSnapshot(Map<String, AnimationClip.BoneTransform> bones) {
    public GunPoseSnapshot {
        bones = Map.copyOf(bones);
    }

    public AnimationClip.BoneTransform bone(String name) {
        return bones.getOrDefault(name, AnimationClip.BoneTransform.IDENTITY);
    }
}
