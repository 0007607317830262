// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** The vanilla field of view; the mod's mixin hooks its result. */
    public float getFov(float partialTick) {
        return 70.0F;
    }
}
