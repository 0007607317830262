// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.level.block.state;

public record BlockState(String name) {
    public static final BlockState AIR = new BlockState("air");
    public static final BlockState STONE = new BlockState("stone");

    @Override
    public String toString() {
        return name;
    }
}
