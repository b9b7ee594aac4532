/*
 * Keeps a table from item id to an ordered list of scrap rules, loaded from
 * config/gun_scrapper/scrapper_conversions.json, and returns the rule that applies to a stack's id
 * and NBT. The JSON is read when the class initializes, which Gun_scrapper forces by reading SPEC,
 * and again on each ModConfigEvent on the mod bus. A missing file is first written from
 * DEFAULT_CONVERSIONS, and an empty or unreadable file is replaced by them. Each load builds a
 * fresh map and swaps it into the volatile field, so getConfigForItem sees the whole old table or
 * the whole new one.
 */
package com.selmerix.gun_scrapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.text2speech.Narrator;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = Gun_scrapper.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ScrapperConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("gun_scrapper");
    private static final File SCRAPPER_CONFIG_FILE = CONFIG_PATH.resolve("scrapper_conversions.json").toFile();

    /**
     * Gson fills these public fields reflectively when it reads the JSON, so the constructors
     * below run only for rules built in code, such as the defaults.
     */
    public static class ScrapConfig {
        public String lootTable;
        public double requiredHits;
        public double explosionChance = 0; // Default no explosion
        public double explosionPower = 0.0;
        public String requiredNbt;

        public ScrapConfig(String lootTable, double requiredHits, String requiredNbt) {
            this.lootTable = lootTable;
            this.requiredHits = requiredHits;
            this.requiredNbt = requiredNbt;
        }

        public ScrapConfig(String lootTable, double requiredHits, double explosionChance, double explosionPower, String requiredNbt) {
            this.lootTable = lootTable;
            this.requiredHits = requiredHits;
            // Example: 150 becomes 100 and -5 becomes 0; rules read from JSON skip this
            // constructor and keep their values as written.
            this.explosionChance = Math.max(0, Math.min(100, explosionChance)); // Clamp between 0-100
            this.explosionPower = explosionPower;
            this.requiredNbt = requiredNbt;
        }

        /**
         * requiredNbt is parsed again on every call, so a malformed filter is logged and fails to
         * match each time it is checked.
         */
        public boolean matchesNbt(CompoundTag itemNbt) {
            // If no NBT requirement, always match
            if (requiredNbt == null || requiredNbt.isEmpty()) {
                return true;
            }

            // If no item NBT but NBT required, no match
            if (itemNbt == null) {
                return false;
            }

            // Parse the required NBT
            try {
                CompoundTag requiredTag = TagParser.m_129359_(requiredNbt);

                // Recursively check if required NBT is a subset of item's NBT
                return matchesNbtRecursive(requiredTag, itemNbt);
            } catch (Exception e) {
                // Log any parsing errors
                Narrator.LOGGER.error("Error parsing required NBT: " + e.getMessage());
                return false;
            }
        }

        /**
         * Example: filter {GunId:"a"} matches an item tag {GunId:"a",Ammo:7}, because extra keys
         * in the item are ignored, but it fails {GunId:"b"}. Nested compounds are checked as
         * subsets in turn, while lists and other non-compound values must be equal as a whole.
         */
        private boolean matchesNbtRecursive(CompoundTag required, CompoundTag actual) {
            // Check each key in the required NBT
            for (String key : required.m_128431_()) {
                // If key doesn't exist in actual, no match
                if (!actual.m_128441_(key)) {
                    return false;
                }

                // Check value match (handles nested compounds)
                if (required.m_128423_(key) instanceof CompoundTag) {
                    // If both are compound tags, recursively check
                    if (!(actual.m_128423_(key) instanceof CompoundTag)) {
                        return false;
                    }
                    if (!matchesNbtRecursive((CompoundTag) required.m_128423_(key), (CompoundTag) actual.m_128423_(key))) {
                        return false;
                    }
                } else {
                    // For non-compound tags, do exact match
                    if (!required.m_128423_(key).equals(actual.m_128423_(key))) {
                        return false;
                    }
                }
            }

            // If all required keys match, return true
            return true;
        }
    }


    /**
     * Replaced wholesale on each load rather than mutated; volatile makes the new map visible to
     * other threads as soon as it is assigned.
     */
    private static volatile Map<String, List<ScrapConfig>> itemToConfigsMap = new HashMap<>();

    /**
     * Double-brace initialization makes this an anonymous HashMap subclass. Gson serializes
     * anonymous classes as null, so the map is copied into a plain HashMap before it is written or
     * installed. The end_crystal rule has no filter, explosionChance 50 and explosionPower 35.
     */
    private static final Map<String, List<ScrapConfig>> DEFAULT_CONVERSIONS = new HashMap<String, List<ScrapConfig>>() {{
        put("tacz:modern_kinetic_gun", Arrays.asList(
                new ScrapConfig("minecraft:chests/village_weaponsmith", 0.8, "{GunId:\"tacz:deagle\"}"),
                new ScrapConfig("minecraft:chests/village_weaponsmith", 0.7, "{GunId:\"tacz:glock_17\"}"),
                new ScrapConfig("minecraft:chests/village_weaponsmith", 0.7, "{GunId:\"tacz:cz75\"}")
        ));
        put("minecraft:end_crystal", Collections.singletonList(new ScrapConfig("gun_scrapper:chests/crystal_scrap-loot", 5.0, 50, 35, null)));
    }};

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * No values are defined on BUILDER in this class; registering this spec in Gun_scrapper gives
     * the mod a common config whose ModConfigEvent drives onLoad.
     */
    static final ForgeConfigSpec SPEC;

    static {
        // Ensure the config directory exists
        CONFIG_PATH.toFile().mkdirs();
        // Must stay after DEFAULT_CONVERSIONS: static initializers run in textual order, and the
        // fallback paths read that map.
        loadOrCreateConfig();
        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        loadOrCreateConfig();
    }

    /**
     * A top-level value that is not an object throws IllegalStateException, and bad field types
     * throw a JsonParseException subtype. Both reach the catch, which installs the defaults.
     */
    private static void loadOrCreateConfig() {
        try {
            // If config file doesn't exist, create it with default conversions
            if (!SCRAPPER_CONFIG_FILE.exists()) {
                try (FileWriter writer = new FileWriter(SCRAPPER_CONFIG_FILE)) {
                    GSON.toJson(new HashMap<>(DEFAULT_CONVERSIONS), writer);
                    Narrator.LOGGER.info("Created new scrapper config file with default conversions");
                }
            }

            // Load the config
            try (FileReader reader = new FileReader(SCRAPPER_CONFIG_FILE)) {
                // Parse the JSON manually, trying to handle both single config and list configs
                JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();

                Map<String, List<ScrapConfig>> loaded = new HashMap<>();
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String itemId = entry.getKey();
                    JsonElement value = entry.getValue();

                    List<ScrapConfig> configs = new ArrayList<>();
                    // An array gives one rule per element and an object gives one rule. Any other
                    // value, such as a number or null, stores an empty list, so getConfigForItem
                    // finds no rule for that id.
                    if (value.isJsonArray()) {
                        // Handle array of configs
                        JsonArray array = value.getAsJsonArray();
                        for (JsonElement element : array) {
                            configs.add(GSON.fromJson(element, ScrapConfig.class));
                        }
                    } else if (value.isJsonObject()) {
                        // Handle single config
                        configs.add(GSON.fromJson(value, ScrapConfig.class));
                    }

                    loaded.put(itemId, configs);
                }
                itemToConfigsMap = loaded;

                Narrator.LOGGER.info("Loaded conversions: " + itemToConfigsMap);
            }

            // Reached when the file held {}; the defaults are installed and written back over it.
            if (itemToConfigsMap == null || itemToConfigsMap.isEmpty()) {
                Narrator.LOGGER.warn("Loaded config is null or empty. Using default conversions.");
                itemToConfigsMap = new HashMap<>(DEFAULT_CONVERSIONS);
                saveConfig();
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            Narrator.LOGGER.error("Error loading scrapper config", e);
            // Fallback to default conversions if loading fails
            itemToConfigsMap = new HashMap<>(DEFAULT_CONVERSIONS);
            // saveConfig overwrites the unreadable file on disk with the defaults.
            saveConfig();
        }
    }

    /**
     * Write errors are only logged, so the in-memory table stays in use even when the file could
     * not be written.
     */
    private static void saveConfig() {
        try {
            // Ensure parent directories exist
            SCRAPPER_CONFIG_FILE.getParentFile().mkdirs();

            try (FileWriter writer = new FileWriter(SCRAPPER_CONFIG_FILE)) {
                GSON.toJson(itemToConfigsMap, writer);
                Narrator.LOGGER.info("Config saved successfully");
            }
        } catch (IOException e) {
            Narrator.LOGGER.error("Error saving scrapper config", e);
        }
    }

    // Method to get config for an item
    public static ScrapConfig getConfigForItem(String itemId, CompoundTag nbt) {
        // Example: a stack tagged {GunId:"b"} skips a first rule filtered on "a" and returns the
        // one filtered on "b"; an untagged stack fails every filtered rule and gets null. Order
        // within the list matters, since an unfiltered rule placed first matches every stack.
        List<ScrapConfig> configs = itemToConfigsMap.get(itemId);
        if (configs == null) return null;

        // Find the first config that matches the NBT
        for (ScrapConfig config : configs) {
            if (config.matchesNbt(nbt)) {
                return config;
            }
        }

        return null;
    }
}
