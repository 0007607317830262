// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_B = 66;

    private InputConstants() {
    }

    /** The raw key state that the host sets on the window. */
    public static boolean isKeyDown(Window window, int key) {
        return window.keysDown.contains(key);
    }

    public enum Type { KEYSYM, MOUSE }
}
