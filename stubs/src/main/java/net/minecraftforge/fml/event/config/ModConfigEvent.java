// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

/**
 * No Loading or Reloading subclasses and no getConfig here, unlike Forge.
 */
public class ModConfigEvent extends Event {
}
