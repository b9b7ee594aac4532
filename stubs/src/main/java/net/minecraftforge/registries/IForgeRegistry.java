// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * Forge's declares far more.
 */
public interface IForgeRegistry<T> {
    ResourceKey<Registry<T>> getRegistryKey();
}
