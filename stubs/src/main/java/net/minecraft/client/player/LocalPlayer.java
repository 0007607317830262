// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's own copy of its player, with the server player's id and UUID. */
public final class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        super(level, serverPlayer.getGameProfile(), serverPlayer.getId());
        level.localPlayer = this;
    }

    @Override
    public ClientLevel level() {
        return (ClientLevel) super.level();
    }

    /** The movement packet: the server player takes this player's position, rotation and flags. */
    public void sendPosition(Player serverPlayer) {
        serverPlayer.setPos(getX(), getY(), getZ());
        serverPlayer.setRot(getYRot(), getXRot());
        serverPlayer.setDeltaMovement(getDeltaMovement());
        serverPlayer.crouching = crouching;
        serverPlayer.sprinting = sprinting;
        serverPlayer.underWater = underWater;
    }
}
