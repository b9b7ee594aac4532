/*
 * Registers the scrapper's block entity type in Forge's deferred block-entity registry under the
 * mod id, and binds ScrapperBlockEntity's constructor to the scrapper block.
 */
package com.selmerix.gun_scrapper.blocks;

import com.selmerix.gun_scrapper.Gun_scrapper;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * The supplier given to register runs when Forge fires registration, so
     * Gun_scrapper.SCRAPPER_BLOCK.get() is not read when this class loads.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, Gun_scrapper.MODID);

    // Регистрация типа Block Entity
    public static final RegistryObject<BlockEntityType<ScrapperBlockEntity>> SCRAPPER_BLOCK_ENTITY = BLOCK_ENTITIES.register("scrapper_block_entity",
            () -> BlockEntityType.Builder.m_155273_(ScrapperBlockEntity::new, Gun_scrapper.SCRAPPER_BLOCK.get()).m_58966_(null));
}
