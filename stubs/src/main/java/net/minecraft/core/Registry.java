// Stand-in for Minecraft 1.20.1 / Forge 47: a registry of values by id. A registry may make a
// value on first asking for an id that it has not seen (vanilla items, which it does not list).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Function<ResourceLocation, T> unlisted;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key, Function<ResourceLocation, T> unlisted) {
        this.key = key;
        this.unlisted = unlisted;
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }

    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }

    /**
     * Null for an unknown id here, where Minecraft's item registry gives air instead.
     */
    public T get(ResourceLocation id) {
        T value = byId.get(id);
        if (value == null && (value = unlisted.apply(id)) != null) {
            register(id, value);
        }
        return value;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }
}
