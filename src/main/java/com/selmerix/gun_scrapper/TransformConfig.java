/*
 * Keeps a table from item id to an ordered list of x, y and z values, each with an optional NBT
 * filter, loaded from config/gun_scrapper/transforms.json, and returns the first entry whose
 * filter matches a stack's tag. Unlike ScrapperConfig, this class has no static load, so the table
 * stays empty until onLoad runs from Gun_scrapper's common-setup work or from a ModConfigEvent on
 * the mod bus. A missing file is written from DEFAULT_TRANSFORMS, and an empty or unreadable one
 * is replaced by them. Each load swaps a freshly built map into the volatile field.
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = Gun_scrapper.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class TransformConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("gun_scrapper");
    private static final File TRANSFORM_CONFIG_FILE = CONFIG_PATH.resolve("transforms.json").toFile();

    /**
     * Gson creates instances through the no-argument constructor, so a coordinate missing from a
     * JSON entry stays 0.0. A missing requiredNbt stays null, which matches every stack.
     */
    public static class Transform {
        public double xLocation;
        public double yLocation;
        public double zLocation;
        public String requiredNbt;

        public Transform() {
            this(0.0, 0.0, 0.0, null);// Default constructor for Gson
        }

        public Transform(double xLocation, double yLocation, double zLocation, String requiredNbt) {
            this.xLocation = xLocation;
            this.yLocation = yLocation;
            this.zLocation = zLocation;
            this.requiredNbt = requiredNbt;
        }

        /**
         * The filter string is parsed again on every call; a filter that fails to parse is logged
         * and treated as no match each time.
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
         * Example: filter {GunId:"a"} matches a tag {GunId:"a",Ammo:3}, since extra item keys are
         * ignored. Nested compounds are checked as subsets again, but a list or other non-compound
         * value must equal the item's value exactly.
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
     * Empty until the first load, so getTransformForItem returns null for every id before then.
     */
    private static volatile Map<String, List<Transform>> itemToTransformsMap = new HashMap<>();
    /**
     * An anonymous HashMap subclass from double-brace initialization, which Gson serializes as
     * null, so it is copied into a plain HashMap before it is written or installed. One default
     * entry sets x to 1.2 and another sets y to 5.1.
     */
    private static final Map<String, List<Transform>> DEFAULT_TRANSFORMS = new HashMap<String, List<Transform>>() {{
        put("tacz:modern_kinetic_gun", Arrays.asList(
                new Transform(0,0,0, "{GunId:\"tacz:deagle\"}"),
                new Transform(0,0,0, "{GunId:\"tacz:glock_17\"}"),
                new Transform(0,0,0, "{GunId:\"tacz:cz75\"}")
        ));
        put("pointblank:aa12", Collections.singletonList(new Transform(1.2,0,0,null)));
        put("minecraft:end_crystal", Collections.singletonList(new Transform(0,0,0,null)));
        put("pointblank:acog", Collections.singletonList(new Transform(0,5.1,0,null)));
    }};

    /**
     * This class registers no spec of its own, so this listener fires for the mod's other config
     * events, such as those for ScrapperConfig's common spec, and reloads transforms.json with
     * them.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        loadOrCreateConfig();
    }

    /**
     * The directory is created only when the file is missing; any IOException from creating or
     * reading the file falls through to the default fallback.
     */
    private static void loadOrCreateConfig() {
        try {
            // If config file doesn't exist, create it with default transforms
            if (!TRANSFORM_CONFIG_FILE.exists()) {
                CONFIG_PATH.toFile().mkdirs();
                try (FileWriter writer = new FileWriter(TRANSFORM_CONFIG_FILE)) {
                    GSON.toJson(new HashMap<>(DEFAULT_TRANSFORMS), writer);
                    Narrator.LOGGER.info("Created new transform config file with default transforms");
                }
            }

            // Load the config
            try (FileReader reader = new FileReader(TRANSFORM_CONFIG_FILE)) {
                // Parse the JSON manually, trying to handle both single transform and list transforms
                JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();

                Map<String, List<Transform>> loaded = new HashMap<>();
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String itemId = entry.getKey();
                    JsonElement value = entry.getValue();

                    List<Transform> configs = new ArrayList<>();
                    // An array gives one Transform per element and an object gives one. Any other
                    // value stores an empty list, so no transform is found for that id.
                    if (value.isJsonArray()) {
                        // Handle array of configs
                        JsonArray array = value.getAsJsonArray();
                        for (JsonElement element : array) {
                            configs.add(GSON.fromJson(element, Transform.class));
                        }
                    } else if (value.isJsonObject()) {
                        // Handle single transform
                        configs.add(GSON.fromJson(value, Transform.class));
                    }

                    loaded.put(itemId, configs);
                }
                itemToTransformsMap = loaded;
                Narrator.LOGGER.info("Loaded transforms: " + itemToTransformsMap);
            }

            // If loaded config is null or empty, use defaults and save
            if (itemToTransformsMap == null || itemToTransformsMap.isEmpty()) {
                Narrator.LOGGER.warn("Loaded transform config is null or empty. Using default transforms.");
                itemToTransformsMap = new HashMap<>(DEFAULT_TRANSFORMS);
                saveConfig();
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            Narrator.LOGGER.error("Error loading transform config", e);
            // Fallback to default transforms if loading fails
            itemToTransformsMap = new HashMap<>(DEFAULT_TRANSFORMS);
            saveConfig();
        }
    }

    /**
     * Serializes the live map; errors are only logged, so the in-memory table stays in use when
     * the write fails.
     */
    private static void saveConfig() {
        try {
            // Ensure parent directories exist
            TRANSFORM_CONFIG_FILE.getParentFile().mkdirs();

            try (FileWriter writer = new FileWriter(TRANSFORM_CONFIG_FILE)) {
                GSON.toJson(itemToTransformsMap, writer);
                Narrator.LOGGER.info("Transform config saved successfully");
            }
        } catch (IOException e) {
            Narrator.LOGGER.error("Error saving transform config", e);
        }
    }

    // Method to get config for an item
    public static Transform getTransformForItem(String itemId, CompoundTag nbt) {
        // Returns the first entry in list order whose filter matches. With the defaults, an
        // untagged stack of the filtered gun id gets null, because all three of its entries carry
        // filters.
        List<Transform> configs = itemToTransformsMap.get(itemId);
        if (configs == null) return null;

        // Find the first config that matches the NBT
        for (Transform config : configs) {
            if (config.matchesNbt(nbt)) {
                return config;
            }
        }

        return null;
    }
}
