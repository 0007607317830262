// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
