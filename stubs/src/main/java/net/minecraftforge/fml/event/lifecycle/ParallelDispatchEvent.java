// Stand-in for Minecraft 1.20.1 / Forge 47: the queued work runs at once.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    /**
     * Returns void here; Forge returns a CompletableFuture for the queued work.
     */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
