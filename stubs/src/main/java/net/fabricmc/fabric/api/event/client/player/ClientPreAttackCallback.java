// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Returning true cancels the vanilla attack. */
public interface ClientPreAttackCallback {
    Event<ClientPreAttackCallback> EVENT = new Event<>(listeners -> (client, player, clickCount) ->
            listeners.stream().anyMatch(listener -> listener.onClientPlayerPreAttack(client, player, clickCount)));

    boolean onClientPlayerPreAttack(Minecraft client, LocalPlayer player, int clickCount);
}
