/*
 * Checks that loading the mod registered its block, items, block entity type and creative tab
 * under gun_scrapper ids, and wrote both config files with their defaults.
 */
package com.selmerix.gun_scrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmerix.gun_scrapper.blocks.ModBlockEntities;
import com.selmerix.gun_scrapper.blocks.ScrapperBlock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadingTheModRegistersItsContentAndWritesItsConfig() throws Exception {
        Path config = TestGame.CONFIG_DIR;
        // The items are fetched by id rather than through Gun_scrapper's fields, so the assertions
        // check the ids the mod registered under.
        Item blockItem = BuiltInRegistries.f_257033_.get(new ResourceLocation("gun_scrapper:scrapper_block"));
        Item hammer = BuiltInRegistries.f_257033_.get(new ResourceLocation("gun_scrapper:scrapping_hammer"));

        assertInstanceOf(ScrapperBlock.class, BuiltInRegistries.BLOCK.get(new ResourceLocation("gun_scrapper:scrapper_block")));
        assertSame(Gun_scrapper.SCRAPPER_BLOCK.get(), BuiltInRegistries.BLOCK.get(new ResourceLocation("gun_scrapper:scrapper_block")));
        assertInstanceOf(BlockItem.class, blockItem);
        // The hammer does not stack and has 64 uses; the breakage tests build on this with
        // Damage:63.
        assertEquals(1, hammer.getMaxStackSize());
        assertEquals(64, hammer.getMaxDamage());
        // The tab must list exactly the block item and then the hammer, in that order.
        assertEquals(List.of(blockItem, hammer), BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("gun_scrapper:scrapper_tab"))
                .getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        assertSame(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.get(new ResourceLocation("gun_scrapper:scrapper_block_entity")));

        JsonObject conversions = JsonParser.parseString(Files.readString(config.resolve("scrapper_conversions.json"))).getAsJsonObject();
        // Defaults are written as arrays of alternatives, three for the gun id, and end_crystal is
        // also read as an array with get(0).
        assertEquals(3, conversions.getAsJsonArray("tacz:modern_kinetic_gun").size());
        assertEquals(35, conversions.getAsJsonArray("minecraft:end_crystal").get(0).getAsJsonObject().get("explosionPower").getAsDouble());
        JsonObject transforms = JsonParser.parseString(Files.readString(config.resolve("transforms.json"))).getAsJsonObject();
        // containsAll only requires these keys to be present; other transform entries may exist
        // too.
        assertTrue(transforms.keySet().containsAll(List.of("tacz:modern_kinetic_gun", "pointblank:aa12", "minecraft:end_crystal", "pointblank:acog")));
    }
}
