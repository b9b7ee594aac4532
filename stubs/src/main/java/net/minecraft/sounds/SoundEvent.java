// Stand-in for Minecraft 1.20.1 / Forge 47: a sound, by name.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
