/*
 * Draws a yellow "Press [key] to place item" prompt on the HUD after each overlay render, but only
 * while the crosshair is on a ScrapperBlock and the main-hand item has an entry in ScrapperConfig.
 * Each check returns early, so the text only appears when every condition holds. The item test
 * repeats the one ScrapperKeyHandler makes before sending its packet, so the prompt is shown
 * exactly when pressing the key would send one.
 */
package com.selmerix.gun_scrapper.client;

import com.selmerix.gun_scrapper.Gun_scrapper;
import com.selmerix.gun_scrapper.ScrapperConfig;
import com.selmerix.gun_scrapper.blocks.ScrapperBlock;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only subscriber, so its static handler is registered on the client event bus without any
 * manual registration.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = Gun_scrapper.MODID, value = Dist.CLIENT)
public class ScrapperOverlayRenderer {
    /**
     * ARGB value with full alpha; the top byte must stay nonzero or the text may not be visible.
     */
    private static final int TEXT_COLOR = 0xFFFFFF00; // Yellow

    /**
     * Reads the bound key on every call, so a key rebound in the settings shows up in the prompt
     * on the next frame.
     */
    private static String getPromptText() {
        String keyName = KeyBindings.PLACE_ITEM_KEY.getKey().m_84875_().getString();
        return "Press [" + keyName + "] to place item";
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Skips drawing unless f_91074_ is present and f_91080_ is null.
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) return;

        HitResult hitResult = minecraft.f_91077_;
        // The cast further down is only valid because non-BLOCK hit results are rejected here.
        if (hitResult == null || hitResult.m_6662_() != HitResult.Type.BLOCK) return;

        BlockHitResult blockHit = (BlockHitResult) hitResult;
        
        // Check if it's our scrapper block
        if (!(minecraft.f_91073_.m_8055_(blockHit.m_82425_()).m_60734_() instanceof ScrapperBlock)) return;

        // Check if held item is valid
        ItemStack heldItem = minecraft.f_91074_.m_21205_();
        // An empty hand never matches a config entry, so it returns before the registry lookup.
        if (heldItem.m_41619_()) return;
        
        String itemId = BuiltInRegistries.f_257033_.m_7981_(heldItem.m_41720_()).toString();
        // Passes the item's tag as well as its id, so two stacks of the same item can differ in
        // whether the prompt shows.
        if (ScrapperConfig.getConfigForItem(itemId, heldItem.m_41783_()) == null) return;

        // Render the prompt
        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();
        
        String promptText = getPromptText();
        int textWidth = minecraft.f_91062_.m_92895_(promptText);
        // Centres the text horizontally, for example a width of 400 and a text width of 100 give x
        // = 150.
        int x = (screenWidth - textWidth) / 2;
        // Places the text 20 units above the vertical middle of the screen, just over the
        // crosshair.
        int y = (screenHeight / 2) - 20;

        // Blending is switched on only for this draw and switched off right after it, so the state
        // does not leak into later overlay rendering.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280056_(minecraft.f_91062_, promptText, x, y, TEXT_COLOR, true);
        RenderSystem.disableBlend();
    }
}
