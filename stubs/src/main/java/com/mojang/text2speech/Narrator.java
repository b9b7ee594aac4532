// Stand-in for Minecraft 1.20.1 / Forge 47: only the shared logger of Mojang's narrator library.
package com.mojang.text2speech;

import com.mojang.logging.LogUtils;
import org.slf4j.Logger;

public interface Narrator {
    Logger LOGGER = LogUtils.getLogger();
}
