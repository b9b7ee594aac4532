/*
 * Sends the main-hand item to a scrapper when the place-item key is pressed while the crosshair is
 * on a ScrapperBlock and the item has a ScrapperConfig entry. The handler runs on every key event
 * and acts only when PLACE_ITEM_KEY.m_90859_() reports a press. It resolves which block of the
 * scrapper to target, then hands the position and stack to ModNetworking as a
 * ScrapperInsertItemPacket. Nothing in the world is changed here.
 */
package com.selmerix.gun_scrapper.events;

import com.selmerix.gun_scrapper.Gun_scrapper;
import com.selmerix.gun_scrapper.ScrapperConfig;
import com.selmerix.gun_scrapper.blocks.ScrapperBlock;
import com.selmerix.gun_scrapper.client.KeyBindings;
import com.selmerix.gun_scrapper.networking.ModNetworking;
import com.selmerix.gun_scrapper.packets.ScrapperInsertItemPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Gun_scrapper.MODID, value = Dist.CLIENT)
public class ScrapperKeyHandler {
    /**
     * Each rejected condition ends the method without sending anything.
     */
    @SubscribeEvent
    public static void onKeyPress(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        
        // Check if our key was pressed
        if (KeyBindings.PLACE_ITEM_KEY.m_90859_()) {
            // Get the block the player is looking at
            HitResult hitResult = mc.f_91077_;
            if (hitResult != null && hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHitResult = (BlockHitResult) hitResult;
                Level level = player.m_9236_();
                BlockPos lookingAtPos = blockHitResult.m_82425_();
                BlockState blockState = level.m_8055_(lookingAtPos);

                if (blockState.m_60734_() instanceof ScrapperBlock) {
                    ItemStack heldItem = player.m_21205_();
                    if (!heldItem.m_41619_()) {
                        // Gets the item id through the level's registry access, where the overlay
                        // uses BuiltInRegistries; both produce the string passed to
                        // ScrapperConfig.
                        String itemId = level.m_9598_().m_175515_(Registries.f_256913_).m_7981_(heldItem.m_41720_()).toString();
                        
                        // Same item-and-tag test as the overlay, so the key only acts when the
                        // prompt is showing.
                        if (ScrapperConfig.getConfigForItem(itemId, heldItem.m_41783_()) != null) {
                            // Find main block position
                            BlockPos mainPos = lookingAtPos;
                            // A block whose IS_MAIN is false is treated as the secondary part, and
                            // the main block is taken as one step from it in facing.m_122427_().
                            // The packet always carries the main position, whichever part was
                            // aimed at.
                            if (!blockState.m_61143_(ScrapperBlock.IS_MAIN)) {
                                Direction facing = blockState.m_61143_(ScrapperBlock.FACING);
                                mainPos = lookingAtPos.m_121945_(facing.m_122427_());
                            }
                            
                            // Sends the held stack object with the packet.
                            ModNetworking.sendToServer(new ScrapperInsertItemPacket(mainPos, heldItem));
                        }
                    }
                }
            }
        }
    }
}
