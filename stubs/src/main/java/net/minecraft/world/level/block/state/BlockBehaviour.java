// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final float destroyTime;
    protected final boolean replaceable;

    protected BlockBehaviour(Properties properties) {
        this.destroyTime = properties.destroyTime;
        this.replaceable = properties.replaceable;
    }

    public static class Properties {
        private float destroyTime;
        private boolean replaceable;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60978_(float strength) {
            // The game also sets explosion resistance from it; here it is dropped.
            this.destroyTime = strength;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
