// Stand-in for Minecraft 1.20.1 / Forge 47: a creature; records the break events it shows.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final List<EquipmentSlot> brokenItems = new ArrayList<>();

    public LivingEntity(Level level) {
        super(level);
    }

    /**
     * Always empty here; Minecraft returns the main-hand item.
     */
    public ItemStack m_21205_() {
        return ItemStack.f_41583_;
    }

    public void m_21166_(EquipmentSlot slot) {
        brokenItems.add(slot);
    }

    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
}
