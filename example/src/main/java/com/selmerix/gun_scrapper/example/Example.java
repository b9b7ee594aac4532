/*
 * Drives the mod through one fixed session and prints what changed after each step. It places a
 * scrapper, puts an end crystal in with the P key, hammers until the input slot empties, then
 * sneak-right-clicks to collect the output. Each step acts on the scrapper and player directly,
 * and report then reads both back, together with the item drops and explosions the level has
 * recorded. The steps rely on inventory slots 0, 1 and 2 holding the hammer, the crystal and the
 * block item, which are selected in turn through f_35977_.
 */
package com.selmerix.gun_scrapper.example;

import com.selmerix.gun_scrapper.Gun_scrapper;
import com.selmerix.gun_scrapper.blocks.ScrapperBlock;
import com.selmerix.gun_scrapper.blocks.ScrapperBlockEntity;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.items.ItemStackHandler;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the game's part on the stand-in: loads the mod from the game folder run/, joins a world
 * with one player, and hands the mod the player's actions, printing what the mod did after each.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The mod is loaded before anything else, so the Gun_scrapper registry objects used below
        // already exist when they are read.
        ModLoader.load(Path.of("run"));
        Minecraft minecraft = Minecraft.m_91087_();
        ServerPlayer player = minecraft.joinWorld();
        ServerLevel level = (ServerLevel) player.m_9236_();
        // Position and yaw are fixed so that each run places the scrapper with the same FACING,
        // which the first report prints.
        player.setPos(0.5, 64, 0.5);
        player.setYRot(180);
        Inventory inventory = player.m_150109_();
        inventory.m_6836_(0, new ItemStack(Gun_scrapper.SCRAPPING_HAMMER.get()));
        inventory.m_6836_(1, new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation("minecraft:end_crystal"))));
        inventory.m_6836_(2, new ItemStack(Gun_scrapper.SCRAPPER_BLOCK_ITEM.get()));

        BlockPos pos = new BlockPos(0, 64, -2);
        // f_35977_ is set to the slot of the item the next action uses: 2 for the block item here,
        // then 1 for the crystal and 0 for the hammer.
        inventory.f_35977_ = 2;
        ((BlockItem) Gun_scrapper.SCRAPPER_BLOCK_ITEM.get()).place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, player.m_21205_(), new BlockHitResult(pos)));
        BlockState state = level.m_8055_(pos);
        ScrapperBlockEntity scrapper = (ScrapperBlockEntity) level.m_7702_(pos);
        report("Placed the scrapper at " + pos + ", facing " + state.m_61143_(ScrapperBlock.FACING).name().toLowerCase(), scrapper, player);

        inventory.f_35977_ = 1;
        // The hit result is set before pressing P because the key handler acts on the block being
        // looked at; ClientTest shows that one item of the held stack goes in per press.
        minecraft.f_91077_ = new BlockHitResult(pos);
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        report("Looked at it with an end crystal and pressed P", scrapper, player);

        inventory.f_35977_ = 0;
        // Hits repeat until input slot 0 is empty, which happens either when the crystal is
        // scrapped or when the scrapper explodes and loses its contents; hit only numbers the
        // report lines.
        for (int hit = 1; !scrapper.getInputItemHandler().getStackInSlot(0).m_41619_(); hit++) {
            // Strength is reset to 1.0 before every hit so that each hit counts as a whole one;
            // ScrapperWorldTest shows that a strength of 0.5 adds only 0.5.
            player.attackStrength = 1.0F;
            state.m_60734_().m_6256_(state, level, pos, player);
            report("Hit it with the hammer (" + hit + ")", scrapper, player);
        }

        // Sneaking makes the right-click take all of the output items instead of one.
        player.setShiftKeyDown(true);
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(pos));
        report("Right-clicked it while sneaking", scrapper, player);
    }

    /**
     * Prints a few lines per action: the scrapper's non-empty slots and hit count, the hammer
     * durability as max damage minus damage used, the non-empty stacks in slots 0 to 35, and the
     * item drops and explosions recorded by the level.
     */
    private static void report(String action, ScrapperBlockEntity scrapper, ServerPlayer player) {
        ItemStack hammer = player.m_150109_().m_8020_(0);
        List<String> carried = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) {
            if (!player.m_150109_().m_8020_(slot).m_41619_()) {
                carried.add(player.m_150109_().m_8020_(slot).toString());
            }
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        System.out.println(action + ":");
        System.out.println("  input " + contents(scrapper.getInputItemHandler()) + ", output " + contents(scrapper.getOutputItemHandler())
                + ", hits counted " + scrapper.getCurrentHits());
        // A broken hammer leaves slot 0 empty, so that case is checked before any durability is
        // read.
        System.out.println("  hammer durability " + (hammer.m_41619_() ? "broken" : (hammer.m_41720_().getMaxDamage() - hammer.getDamageValue()) + "/64")
                + ", player carries " + carried);
        System.out.println("  dropped " + level.itemEntities.stream().map(entity -> entity.getItem().toString()).toList()
                + ", explosions " + level.explosions);
    }

    /**
     * Lists only the non-empty slots, in slot order, so an empty handler prints as [].
     */
    private static List<String> contents(ItemStackHandler handler) {
        List<String> contents = new ArrayList<>();
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).m_41619_()) {
                contents.add(handler.getStackInSlot(slot).toString());
            }
        }
        return contents;
    }
}
