// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.inventory;

/** The open menu; broadcastChanges sends changed slots to the player's client. */
public class AbstractContainerMenu {
    private final Runnable sync;

    public AbstractContainerMenu(Runnable sync) {
        this.sync = sync;
    }

    public void broadcastChanges() {
        sync.run();
    }
}
