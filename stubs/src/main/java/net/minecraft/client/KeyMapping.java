// Stand-in for Minecraft 1.20.1 / Forge 47: a control, clicked by a press of the key bound to it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private InputConstants.Key key;
    private int clickCount;

    /**
     * Unlike Minecraft, the name, context and category are dropped.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.key = type.getOrCreate(keyCode);
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public void click() {
        clickCount++;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Rebinding, as the controls screen does. */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** Conflicts between bindings are not checked by the stand-in. */
    public void setKeyConflictContext(KeyConflictContext context) {
    }
}
