// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops the whole stack as an item entity; the given stack is left empty. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        // Makes one entity at the exact point; Minecraft splits the stack into several, scattered
        // randomly.
        level.itemEntities.add(new ItemEntity(level, x, y, z, stack.split(stack.m_41613_())));
    }
}
