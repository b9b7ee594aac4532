// Stand-in for Minecraft 1.20.1 / Forge 47: carries a block entity's update tag to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Holds only the tag; Minecraft's packet also carries the position and block entity type.
 */
public record ClientboundBlockEntityDataPacket(CompoundTag getTag) implements Packet<Object> {
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_5995_());
    }
}
