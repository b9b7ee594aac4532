package com.selmerix.gun_scrapper.packets;

import com.selmerix.gun_scrapper.blocks.ScrapperBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to move one item from the sender's selected hotbar slot into the
 * scrapper's input slot.
 */
public class ScrapperInsertItemPacket {
    private final BlockPos blockPos;
    private final ItemStack itemStack;

    // Constructor used to create the packet
    public ScrapperInsertItemPacket(BlockPos pos, ItemStack stack) {
        this.blockPos = pos;
        this.itemStack = stack;
    }

    // Serialize the packet data
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        // The stack is encoded after the position, and decode must read the two in the same order.
        buf.m_130055_(itemStack);
    }

    // Deserialize the packet data
    public static ScrapperInsertItemPacket decode(FriendlyByteBuf buf) {
        return new ScrapperInsertItemPacket(buf.m_130135_(), buf.m_130267_());
    }

    // Handle the packet on the server side
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // Only act on loaded blocks within the player's reach
                if (!player.m_9236_().m_46749_(this.blockPos) || player.m_20275_(this.blockPos.m_123341_() + 0.5D, this.blockPos.m_123342_() + 0.5D, this.blockPos.m_123343_() + 0.5D) > 64.0D) {
                    // A squared distance over 64 means the player is more than 8 blocks from the
                    // block centre.
                    return;
                }
                // Access the block entity on the server
                BlockEntity blockEntity = player.m_9236_().m_7702_(this.blockPos);
                // The stack sent in the packet is never used; the item always comes from the
                // server's own view of the player's selected slot.
                if (blockEntity instanceof ScrapperBlockEntity scrapperBlockEntity) {
                    // Access the ItemStack in the player's hand
                    ItemStack playerStack = player.m_150109_().m_8020_(player.m_150109_().f_35977_);

                    // Only act when the player is holding something
                    if (!playerStack.m_41619_()) {
                        // Copy of the stack to avoid modification
                        ItemStack singleItem = playerStack.m_41777_();
                        // With a count of 1, a non-empty remainder means the slot refused the
                        // item, so the player's stack stays unchanged.
                        singleItem.m_41764_(1);  // Ensure only 1 item is inserted

                        // Insert the item into the scrapper's input slot
                        ItemStack remainingItem = scrapperBlockEntity.getInputItemHandler().insertItem(0, singleItem, false);

                        // The item is removed from the player only after a full simulated-free
                        // insert succeeds, so a failed insert loses nothing.
                        if (remainingItem.m_41619_()) {
                            // Successfully inserted one item, remove it from the player's hand
                            playerStack.m_41774_(1);  // Deduct one item from the player's stack

                            if (playerStack.m_41619_()) {
                                // When the last item is used up, the slot is reset to the shared
                                // empty stack.
                                player.m_150109_().m_6836_(player.m_150109_().f_35977_, ItemStack.f_41583_);  // Clear the hand slot
                            }
                        }
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }
}
