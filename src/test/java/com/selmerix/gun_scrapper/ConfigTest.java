/*
 * Tests how conversion and transform entries are chosen from an item id and its NBT, how a user's
 * files replace the defaults, and how broken files are handled. useConfig takes the conversions
 * text and the transforms text, with null meaning the defaults. restoreDefaults resets both after
 * each test because the loaded configs are shared static state.
 */
package com.selmerix.gun_scrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.function.BiPredicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @AfterEach
    void restoreDefaults() throws Exception {
        TestGame.useConfig(null, null);
    }

    @Test
    void firstStartGivesTheDefaults() throws Exception {
        TestGame.useConfig(null, null);
        // A tag with GunId tacz:glock_17 matches a default entry, while GunId tacz:m4 or a null
        // tag finds no entry.
        ScrapperConfig.ScrapConfig glock = ScrapperConfig.getConfigForItem("tacz:modern_kinetic_gun", TagParser.m_129359_("{GunId:\"tacz:glock_17\"}"));
        assertEquals(0.7, glock.requiredHits);
        assertEquals("minecraft:chests/village_weaponsmith", glock.lootTable);
        assertNull(ScrapperConfig.getConfigForItem("tacz:modern_kinetic_gun", TagParser.m_129359_("{GunId:\"tacz:m4\"}")));
        assertNull(ScrapperConfig.getConfigForItem("tacz:modern_kinetic_gun", null));

        ScrapperConfig.ScrapConfig crystal = ScrapperConfig.getConfigForItem("minecraft:end_crystal", null);
        assertEquals(5.0, crystal.requiredHits);
        assertEquals(50, crystal.explosionChance);
        assertEquals(35, crystal.explosionPower);
        assertEquals("gun_scrapper:chests/crystal_scrap-loot", crystal.lootTable);

        TransformConfig.Transform acog = TransformConfig.getTransformForItem("pointblank:acog", null);
        assertEquals(List.of(0.0, 5.1, 0.0), List.of(acog.xLocation, acog.yLocation, acog.zLocation));
    }

    @Test
    void aUsersEditIsLoaded() throws Exception {
        // The first text block is the conversions file and the second is the transforms file; an
        // item can map to a single object or to an array of alternatives.
        TestGame.useConfig("""
                {"minecraft:stick": {"lootTable": "minecraft:a", "requiredHits": 2},
                 "minecraft:bow": [{"lootTable": "minecraft:b", "requiredHits": 3, "requiredNbt": "{Power:1b}"},
                                   {"lootTable": "minecraft:c", "requiredHits": 4}]}""",
                """
                {"minecraft:stick": {"xLocation": 0.25, "yLocation": 1, "zLocation": -1}}""");

        assertEquals("minecraft:a", ScrapperConfig.getConfigForItem("minecraft:stick", null).lootTable);
        // Both bow entries match {Power:1b}, because the second entry has no requirement, yet the
        // first is returned; so alternatives are tried in listed order, and {Power:2b} falls
        // through to the second.
        assertEquals("minecraft:b", ScrapperConfig.getConfigForItem("minecraft:bow", TagParser.m_129359_("{Power:1b}")).lootTable);
        assertEquals("minecraft:c", ScrapperConfig.getConfigForItem("minecraft:bow", TagParser.m_129359_("{Power:2b}")).lootTable);
        // The edited files replace the defaults outright, so end_crystal and pointblank:acog are
        // no longer found.
        assertNull(ScrapperConfig.getConfigForItem("minecraft:end_crystal", null));
        assertEquals(0.25, TransformConfig.getTransformForItem("minecraft:stick", null).xLocation);
        assertNull(TransformConfig.getTransformForItem("pointblank:acog", null));
    }

    @Test
    void theNbtRequirementIsASubsetOfTheItemsNbt() throws Exception {
        // Each check runs against both ScrapConfig and Transform, which must agree on how NBT is
        // matched.
        for (BiPredicate<String, String> matches : List.<BiPredicate<String, String>>of(
                (required, actual) -> new ScrapperConfig.ScrapConfig("minecraft:a", 1, required).matchesNbt(parse(actual)),
                (required, actual) -> new TransformConfig.Transform(0, 0, 0, required).matchesNbt(parse(actual)))) {
            // Extra keys in the item's tag are ignored, but every required key must match,
            // recursing into nested compounds; lists must be equal and in the same order.
            assertTrue(matches.test("{A:{B:1,C:[1,2]},D:\"x\"}", "{A:{B:1,C:[1,2],E:2.5f},D:\"x\",F:3L}"));
            assertFalse(matches.test("{A:{B:1}}", "{A:{B:2}}"));
            assertFalse(matches.test("{A:{B:1}}", "{A:1}"));
            // The tag type matters: an int does not match a string or a byte of the same value.
            assertFalse(matches.test("{A:1}", "{A:\"1\"}"));
            assertFalse(matches.test("{A:1b}", "{A:1}"));
            assertFalse(matches.test("{A:[1,2]}", "{A:[2,1]}"));
            // A null tag fails any requirement, while a null or empty requirement matches. An
            // unparsable requirement gives false instead of throwing.
            assertFalse(matches.test("{A:1}", null));
            assertTrue(matches.test(null, null));
            assertTrue(matches.test("", "{A:1}"));
            assertFalse(matches.test("{A:", "{A:1}"));
        }
    }

    /**
     * Keeps null as null so that matchesNbt receives it directly.
     */
    private static CompoundTag parse(String snbt) {
        return snbt == null ? null : TagParser.m_129359_(snbt);
    }

    @Test
    void anEmptyMalformedOrNonObjectFileFallsBackToTheDefaultsAndIsWrittenBack() throws Exception {
        // An empty object, truncated JSON and a top-level array are all treated the same way,
        // including "{}" even though it is valid JSON.
        for (String file : List.of("{}", "{\"minecraft:stick\": {", "[]")) {
            TestGame.useConfig(file, file);

            assertEquals(5.0, ScrapperConfig.getConfigForItem("minecraft:end_crystal", null).requiredHits);
            assertEquals(5.1, TransformConfig.getTransformForItem("pointblank:acog", null).yLocation);
            // Both files are rewritten with the defaults, so the bad content is gone from disk.
            assertTrue(Files.readString(TestGame.CONFIG_DIR.resolve("scrapper_conversions.json")).contains("minecraft:end_crystal"));
            assertTrue(Files.readString(TestGame.CONFIG_DIR.resolve("transforms.json")).contains("pointblank:acog"));
        }
    }
}
