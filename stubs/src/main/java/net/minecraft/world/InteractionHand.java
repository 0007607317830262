// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
