// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new HashMap<>();

    /**
     * Unknown ids give null here; Minecraft's block and item registries are defaulted and return
     * air instead.
     */
    public static final Registry<Block> BLOCK = add(new Registry<>(Registries.f_256747_, id -> null));
    /** Vanilla's items are not listed: a minecraft: id names a plain item, made when first asked for. */
    public static final Registry<Item> f_257033_ = add(new Registry<>(Registries.f_256913_,
            id -> id.m_135827_().equals("minecraft") ? new Item(new Item.Properties()) : null));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new Registry<>(Registries.BLOCK_ENTITY_TYPE, id -> null));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new Registry<>(Registries.f_279569_, id -> null));

    private static <T> Registry<T> add(Registry<T> registry) {
        ALL.put(registry.getRegistryKey(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.get(key);
    }
}
