// Stand-in for Minecraft 1.20.1 / Forge 47: the client, whose player and level view the
// integrated server's own world (no syncing is needed in one process).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /**
     * Made eagerly here, while Minecraft's instance exists only once the client is constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Level f_91073_;
    public HitResult f_91077_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    /** The controls: only registered key mappings react to key presses. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The integrated server's player of this client, the sender of its packets. */
    public ServerPlayer serverPlayer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** Opens a new world on the integrated server and joins it with one player. */
    public ServerPlayer joinWorld() {
        ServerLevel level = new ServerLevel(new MinecraftServer());
        serverPlayer = new ServerPlayer(level);
        f_91073_ = level;
        f_91074_ = new LocalPlayer(level, serverPlayer.m_150109_());
        f_91077_ = null;
        f_91080_ = null;
        return serverPlayer;
    }

    /** A key press: clicks the mappings bound to the key, then tells the mods. */
    public void pressKey(int keyCode) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey().value() == keyCode) {
                mapping.click();
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
