// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world;

public enum InteractionResult { PASS, FAIL }
