package com.selmerix.gun_scrapper.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * Holds the single rebindable key shared by the overlay prompt and the key handler, so both always
 * name and react to the same key.
 */
public class KeyBindings {
    // The key is dynamic (can be changed in settings)
    public static final KeyMapping PLACE_ITEM_KEY = new KeyMapping(
            "key.gun_scrapper.place_item",         // Translation key (JSON)
            KeyConflictContext.IN_GAME,            // Conflict context
            InputConstants.Type.KEYSYM,            // Key type (keyboard)
            GLFW.GLFW_KEY_P, // Default key (P)
            "key.categories.gun_scrapper"           // Category
    );
}
