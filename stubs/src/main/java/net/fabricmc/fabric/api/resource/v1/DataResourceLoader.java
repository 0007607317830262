// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.fabricmc.fabric.api.resource.v1;

import net.minecraft.server.packs.PackType;

public final class DataResourceLoader {
    private DataResourceLoader() {
    }

    public static ResourceLoader get() {
        return ResourceLoader.get(PackType.SERVER_DATA);
    }
}
