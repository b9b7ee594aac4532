// Stand-in for Minecraft 1.20.1 / Forge 47: pools with rolls (a number or a uniform
// range) of weighted minecraft:item entries, with the minecraft:set_count function.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final JsonArray pools;

    LootTable(JsonObject json) {
        this.pools = json != null && json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
    }

    public List<ItemStack> m_287195_(LootParams params) {
        Random random = params.level().m_213780_();
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement poolElement : pools) {
            JsonObject pool = poolElement.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement entry : entries) {
                totalWeight += weight(entry);
            }
            // Pool conditions and bonus_rolls are ignored here, unlike the game.
            for (int rolls = number(pool.get("rolls"), random); rolls > 0 && totalWeight > 0; rolls--) {
                int pick = random.nextInt(totalWeight);
                for (JsonElement entry : entries) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        roll(entry.getAsJsonObject(), random, items);
                        break;
                    }
                }
            }
        }
        return items;
    }

    private static int weight(JsonElement entry) {
        return entry.getAsJsonObject().has("weight") ? entry.getAsJsonObject().get("weight").getAsInt() : 1;
    }

    private static int number(JsonElement value, Random random) {
        if (value.isJsonPrimitive()) {
            return Math.round(value.getAsFloat());
        }
        float min = value.getAsJsonObject().get("min").getAsFloat();
        float max = value.getAsJsonObject().get("max").getAsFloat();
        // Rounding a uniform float makes each end half as likely as an inner value: min 1, max 3
        // gives 1, 2 and 3 at 25, 50 and 25 percent, where the game gives each a third.
        return Math.round(min + random.nextFloat() * (max - min));
    }

    private static void roll(JsonObject entry, Random random, List<ItemStack> items) {
        if (!entry.get("type").getAsString().equals("minecraft:item")) {
            return;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation(entry.get("name").getAsString())));
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                if (function.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) {
                    stack.m_41764_(number(function.getAsJsonObject().get("count"), random));
                }
            }
        }
        if (!stack.m_41619_()) {
            items.add(stack);
        }
    }
}
