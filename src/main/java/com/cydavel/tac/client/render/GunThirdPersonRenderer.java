/*
 * Keeps the latest animation name for each remote entity id along with its start time.
 * animationFor returns that name for three seconds, then falls back to idle and drops the entry;
 * the concurrent map allows updates and reads from different threads.
 */
package com.cydavel.tac.client.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GunThirdPersonRenderer {
    private static final Map<Integer, RemoteAnimation> REMOTE = new ConcurrentHashMap<>();

    private GunThirdPersonRenderer() {}

    public static void onRemoteAnimation(int entityId, String animation) {
        REMOTE.put(entityId, new RemoteAnimation(animation, System.nanoTime()));
    }

    public static String animationFor(int entityId) {
        RemoteAnimation animation = REMOTE.get(entityId);
        if (animation == null || System.nanoTime() - animation.startedNanos() > 3_000_000_000L) {
            // The two-argument remove deletes the entry only if it still holds this stale value,
            // so a newer animation stored concurrently is kept.
            REMOTE.remove(entityId, animation);
            return "idle";
        }
        return animation.name();
    }

    private record RemoteAnimation(String name, long startedNanos) {}
}
