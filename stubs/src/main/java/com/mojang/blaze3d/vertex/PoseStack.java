// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package com.mojang.blaze3d.vertex;

public final class PoseStack {
}
