// Stand-in for Minecraft 1.20.1 / Forge 47: every registry is built in.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> key) {
        return BuiltInRegistries.byKey(key);
    }
}
