// Stand-in for Minecraft 1.20.1 / Forge 47: only air and fire.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().replaceable());
    /**
     * A plain block here; the game's fire has its own block class.
     */
    public static final Block f_50083_ = new Block(BlockBehaviour.Properties.m_284310_().replaceable());
}
