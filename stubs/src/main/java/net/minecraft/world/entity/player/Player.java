// Stand-in for Minecraft 1.20.1 / Forge 47: a player; the host sets the attack strength (no game clock ticks here).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory;
    public float attackStrength = 1.0F;

    public Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public float m_36403_(float partialTicks) {
        return attackStrength;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.m_8020_(inventory.f_35977_);
    }
}
