// Stand-in for Minecraft 1.20.1 / Forge 47: the client's player, holding the server player's inventory.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, Inventory inventory) {
        super(level, inventory);
    }
}
