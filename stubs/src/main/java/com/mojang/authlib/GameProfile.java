// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
