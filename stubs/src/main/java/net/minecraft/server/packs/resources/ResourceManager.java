// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** Files under <namespace>/<path>/ in every pack, by namespace and path; later packs win. */
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);
}
