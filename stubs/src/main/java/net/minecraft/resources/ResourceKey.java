// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation m_135782_) {
}
