package com.selmerix.gun_scrapper;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.javafmlmod.ModLoader;

/** The game as the tests start it: the stand-in loader loads the mod once, into a fresh game folder. */
final class TestGame {
    static final Path GAME_DIR;
    static final Path CONFIG_DIR;

    static {
        try {
            // Runs once per class loading, so all tests share this folder and the loaded mod.
            GAME_DIR = Files.createTempDirectory("gun_scrapper-game");
            ModLoader.load(GAME_DIR);
            CONFIG_DIR = GAME_DIR.resolve("config/gun_scrapper");
        } catch (Exception e) {
            // Static initializers cannot throw checked exceptions, so any later use of TestGame
            // fails with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A new world with one player at the origin, holding the given stack in the selected slot. */
    static ServerPlayer joinWorld(ItemStack held) {
        ServerPlayer player = Minecraft.m_91087_().joinWorld();
        player.setPos(0.5, 64, 0.5);
        player.m_150109_().m_6836_(0, held);
        return player;
    }

    static Item item(String id) {
        ResourceLocation location = new ResourceLocation(id);
        Item item = BuiltInRegistries.f_257033_.get(location);
        // Looking the id up first stops a repeat call from registering it again, which throws.
        // Unknown ids are registered only once.
        return item != null ? item : BuiltInRegistries.f_257033_.register(location, new Item(new Item.Properties().m_41487_(1)));
    }

    static ItemStack stack(String id, int count, String snbt) {
        ItemStack stack = new ItemStack(item(id), count);
        // A null snbt leaves the stack without a tag.
        stack.setTag(snbt == null ? null : TagParser.m_129359_(snbt));
        return stack;
    }

    static ItemStack gun(String gunId) {
        // gunId goes unescaped into a quoted SNBT string, so it must hold no double quote or
        // backslash.
        return stack("tacz:modern_kinetic_gun", 1, "{GunId:\"" + gunId + "\"}");
    }

    /** Places a scrapper at pos as the player facing yRot would, with the block item in the other slot. */
    static InteractionResult placeScrapper(ServerPlayer player, BlockPos pos, float yRot) {
        player.setYRot(yRot);
        ItemStack scrapper = new ItemStack(Gun_scrapper.SCRAPPER_BLOCK_ITEM.get());
        // Using slot 1 keeps the held stack in slot 0.
        player.m_150109_().m_6836_(1, scrapper);
        BlockPlaceContext context = new BlockPlaceContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, scrapper, new BlockHitResult(pos));
        return ((BlockItem) Gun_scrapper.SCRAPPER_BLOCK_ITEM.get()).place(context);
    }

    /** Writes the user's config files (null keeps none, so the next load writes the defaults) and loads them. */
    static void useConfig(String conversions, String transforms) throws Exception {
        Path conversionsFile = CONFIG_DIR.resolve("scrapper_conversions.json");
        Path transformsFile = CONFIG_DIR.resolve("transforms.json");
        // Both files are deleted first, so a file from an earlier call never outlives a null
        // argument.
        Files.deleteIfExists(conversionsFile);
        Files.deleteIfExists(transformsFile);
        if (conversions != null) {
            Files.writeString(conversionsFile, conversions);
        }
        if (transforms != null) {
            Files.writeString(transformsFile, transforms);
        }
        ScrapperConfig.onLoad(null);
        TransformConfig.onLoad(null);
    }
}
