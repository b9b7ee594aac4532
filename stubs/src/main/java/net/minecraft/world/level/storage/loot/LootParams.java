// Stand-in for Minecraft 1.20.1 / Forge 47: the parameters are taken but no function here reads them.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public record LootParams(ServerLevel level) {
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            return this;
        }

        /**
         * Unlike the game, parameters the set requires are not checked here.
         */
        public LootParams m_287235_(LootContextParamSet paramSet) {
            return new LootParams(level);
        }
    }
}
