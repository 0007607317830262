// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The client's view of the server level: the same entities and blocks, with its own player copy. */
public final class ClientLevel extends Level {
    private final Level server;
    public LocalPlayer localPlayer;

    public ClientLevel(Level server) {
        this.server = server;
    }

    @Override
    public long getGameTime() { return server.getGameTime(); }

    @Override
    public Entity getEntity(int id) {
        return localPlayer != null && localPlayer.getId() == id ? localPlayer : server.getEntity(id);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
}
