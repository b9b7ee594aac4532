// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Posted after a key press has clicked the key mappings bound to it. */
    public static class Key extends InputEvent {
    }
}
