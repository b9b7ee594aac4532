// Stand-in for Minecraft 1.20.1 / Forge 47: a seedable random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public double m_188500_() {
        return nextDouble();
    }
}
