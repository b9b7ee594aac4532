// Stand-in for Minecraft 1.20.1 / Forge 47: a particle type, by name.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
