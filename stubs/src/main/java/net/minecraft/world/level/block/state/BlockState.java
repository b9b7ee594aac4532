// Stand-in for Minecraft 1.20.1 / Forge 47: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block m_60734_, Map<Property<?>, Comparable<?>> values) {
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + m_60734_);
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // Values the property doesn't list are accepted, unlike the game.
        if (changed.put(property, value) == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + m_60734_);
        }
        return new BlockState(m_60734_, changed);
    }

    public boolean m_60795_() {
        return m_60734_ == Blocks.f_50016_;
    }

    public boolean m_60629_(BlockPlaceContext context) {
        // Ignores the context, which the game checks for this block's own item.
        return m_60734_.replaceable;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return m_60734_.destroyTime;
    }
}
