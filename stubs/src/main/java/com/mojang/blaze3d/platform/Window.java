// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    /** Raw keys held down, set by the host. */
    public final Set<Integer> keysDown = new HashSet<>();
}
