/*
 * Client-side tests of the place-item key, the on-screen prompt and the block entity renderer,
 * each run in a fresh world with a scrapper at MAIN. lookAtScrapper builds the world and aims the
 * client's hit result, and renderOverlay captures the strings drawn by one overlay event. bindP
 * sets the key back to P after every test, because PLACE_ITEM_KEY is static and some tests rebind
 * it to O.
 */
package com.selmerix.gun_scrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.selmerix.gun_scrapper.blocks.ModBlockEntities;
import com.selmerix.gun_scrapper.blocks.ScrapperBlockEntity;
import com.selmerix.gun_scrapper.client.KeyBindings;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    static final BlockPos MAIN = new BlockPos(2, 64, 0);

    private final Minecraft minecraft = Minecraft.m_91087_();

    /** Joins a world with a scrapper at MAIN, looking at its second half with the stack in hand. */
    private ServerPlayer lookAtScrapper(ItemStack held) {
        ServerPlayer player = TestGame.joinWorld(held);
        TestGame.placeScrapper(player, MAIN, 180);
        // The key handler and the prompt both read f_91077_. Aiming at MAIN.m_122029_(), the half
        // without a block entity, checks that this half still counts as the scrapper.
        minecraft.f_91077_ = new BlockHitResult(MAIN.m_122029_());
        return player;
    }

    private ScrapperBlockEntity scrapper() {
        return (ScrapperBlockEntity) minecraft.f_91073_.m_7702_(MAIN);
    }

    private List<GuiGraphics.DrawnString> renderOverlay() {
        // A fresh GuiGraphics for each call means the returned list holds only the strings drawn
        // by this one event.
        GuiGraphics graphics = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
        return graphics.strings;
    }

    @AfterEach
    void bindP() {
        KeyBindings.PLACE_ITEM_KEY.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_P));
    }

    @Test
    void pressingTheKeyPutsTheHeldConfiguredItemIn() {
        ServerPlayer player = lookAtScrapper(new ItemStack(TestGame.item("minecraft:stick")));
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        // Sticks are not configured, so the press leaves the stack at 1.
        assertEquals(1, player.m_21205_().m_41613_());

        player.m_150109_().m_6836_(0, new ItemStack(TestGame.item("minecraft:end_crystal"), 3));
        // MAIN.m_7494_() is not part of the scrapper, so this press leaves all 3 crystals.
        minecraft.f_91077_ = new BlockHitResult(MAIN.m_7494_());
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        assertEquals(3, player.m_21205_().m_41613_());

        minecraft.f_91077_ = new BlockHitResult(MAIN.m_122029_());
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        // Back on the scrapper, one crystal moves per press: 3 becomes 2 in hand and 1 in the
        // input.
        assertEquals(2, player.m_21205_().m_41613_());
        assertEquals(1, scrapper().getInputItemHandler().getStackInSlot(0).m_41613_());

        // After rebinding to O, pressing P does nothing and only O moves the next crystal.
        KeyBindings.PLACE_ITEM_KEY.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_O));
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        assertEquals(2, player.m_21205_().m_41613_());
        minecraft.pressKey(GLFW.GLFW_KEY_O);
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void thePromptNamesTheKeyWhenLookingAtAScrapperWithAConfiguredItem() {
        ServerPlayer player = lookAtScrapper(new ItemStack(TestGame.item("minecraft:end_crystal")));
        // The expected x is (427 - 23 * 6) / 2 = 144, where 23 is the prompt's length in
        // characters. The key name in the text follows the current binding, as the check with O
        // shows.
        assertEquals(List.of(new GuiGraphics.DrawnString("Press [P] to place item", (427 - 23 * 6) / 2, 100, 0xFFFFFF00, true)), renderOverlay());
        KeyBindings.PLACE_ITEM_KEY.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_O));
        assertEquals("Press [O] to place item", renderOverlay().get(0).text());

        // Each later check removes one condition: first a screen is open, then the hit is off the
        // scrapper, then a stick is held while aiming at the main half. Each of these gives no
        // prompt.
        minecraft.f_91080_ = new Screen();
        assertEquals(List.of(), renderOverlay());
        minecraft.f_91080_ = null;
        minecraft.f_91077_ = new BlockHitResult(MAIN.m_7494_());
        assertEquals(List.of(), renderOverlay());
        minecraft.f_91077_ = new BlockHitResult(MAIN);
        player.m_150109_().m_6836_(0, new ItemStack(TestGame.item("minecraft:stick")));
        assertEquals(List.of(), renderOverlay());
    }

    @Test
    void theRendererDrawsInputCopiesAtTheTransformAndEveryOutputItemApart() throws Exception {
        try {
            // Only the transform file is replaced; the null conversions argument gives the default
            // conversions, and these include end_crystal.
            TestGame.useConfig(null, "{\"minecraft:end_crystal\": {\"xLocation\": 0, \"yLocation\": 5.1, \"zLocation\": 0.25}}");
            lookAtScrapper(ItemStack.f_41583_);
            scrapper().getInputItemHandler().insertItem(0, new ItemStack(TestGame.item("minecraft:end_crystal"), 3), false);
            scrapper().getOutputItemHandler().insertItem(0, new ItemStack(TestGame.item("minecraft:glass"), 12), false);
            scrapper().getOutputItemHandler().insertItem(1, new ItemStack(TestGame.item("minecraft:ender_eye"), 2), false);
            // The item renderer records every draw; clearing the list first keeps only this
            // render's draws.
            List<ItemRenderer.Drawn> drawn = minecraft.m_91291_().drawn;
            drawn.clear();

            BlockEntityRenderer<ScrapperBlockEntity> renderer = BlockEntityRenderers.create(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get());
            renderer.m_6922_(scrapper(), 0, new PoseStack(), null, 0, 0);

            // There are 17 draws: the 3-crystal input is drawn as 3 single copies and the outputs
            // as 12 + 2 = 14 singles, all with the GROUND context.
            assertEquals(17, drawn.size());
            assertTrue(drawn.stream().allMatch(item -> item.stack().m_41613_() == 1 && item.context() == ItemDisplayContext.GROUND));
            // The first input copy sits at the south facing's offset (1, 0, 0.5), moved by the transform (z turned round), on the stand.
            assertTrue(drawn.get(0).pose().getTranslation(new Vector3f()).equals(new Vector3f(1, 0.96F + 5.1F, 0.25F), 1e-5F));
            // Draws 3 to 16 are the 14 output items, and 14 distinct poses means no two output
            // items share a spot.
            Set<Matrix4f> outputPoses = new HashSet<>();
            drawn.subList(3, 17).forEach(item -> outputPoses.add(item.pose()));
            assertEquals(14, outputPoses.size());

            // Rendering again must give the same poses in the same order, so output placement
            // stays fixed between frames.
            List<ItemRenderer.Drawn> first = List.copyOf(drawn);
            drawn.clear();
            renderer.m_6922_(scrapper(), 0, new PoseStack(), null, 0, 0);
            assertEquals(first.stream().map(ItemRenderer.Drawn::pose).toList(), drawn.stream().map(ItemRenderer.Drawn::pose).toList());
        } finally {
            // The defaults are restored even when an assertion fails, because the config is shared
            // with later tests.
            TestGame.useConfig(null, null);
        }
    }
}
