/*
 * Registers the mod's block, block item, hammer item and creative tab through deferred registers.
 * The constructor attaches those registers and the block-entity register to the mod event bus, and
 * registers the ScrapperConfig spec as a common config. Common setup then loads the transform JSON
 * on the main thread and registers networking. The nested client subscriber registers the key
 * mapping, its conflict context and the block-entity renderer. The registry entries are lazy
 * suppliers until the registers are attached, so their get() calls must wait until registration
 * has run.
 */
package com.selmerix.gun_scrapper;

import com.selmerix.gun_scrapper.blocks.ModBlockEntities;
import com.selmerix.gun_scrapper.blocks.ScrapperBlock;
import com.selmerix.gun_scrapper.blocks.ScrapperBlockRenderer;
import com.selmerix.gun_scrapper.client.KeyBindings;
import com.selmerix.gun_scrapper.items.ScrapperHammerItem;
import com.selmerix.gun_scrapper.networking.ModNetworking;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Gun_scrapper.MODID)
public class Gun_scrapper {
    /**
     * Used as the namespace of every deferred register here and as the modid of the event
     * subscribers in this class and in both config classes.
     */
    public static final String MODID = "gun_scrapper";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries in this register and the two below stay suppliers; the block item's supplier calls
     * SCRAPPER_BLOCK.get(), which works because Forge registers blocks before items.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.f_256747_, MODID);

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, MODID);

    /**
     * The tab's icon and display lambdas call get() on the item entries only when they run, after
     * item registration has filled them.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    // Register the scrapper block
    public static final RegistryObject<Block> SCRAPPER_BLOCK = BLOCKS.register("scrapper_block", () ->
            new ScrapperBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f)
            ));

    // Register the block item
    public static final RegistryObject<Item> SCRAPPER_BLOCK_ITEM = ITEMS.register("scrapper_block", () ->
            new BlockItem(SCRAPPER_BLOCK.get(), new Item.Properties().m_41487_(1)
            ));

    // Register the scrapping hammer
    public static final RegistryObject<Item> SCRAPPING_HAMMER = ITEMS.register("scrapping_hammer", () ->
            new ScrapperHammerItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41503_(64)
            ));

    // Creates a creative tab with the id "gun_scrapper:scrapper_tab"
    public static final RegistryObject<CreativeModeTab> SCRAPPER_TAB =
            CREATIVE_MODE_TABS.register("scrapper_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.gun_scrapper"))
                    .m_257737_(() -> SCRAPPER_BLOCK_ITEM.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(SCRAPPER_BLOCK_ITEM.get());
                        output.m_246326_(SCRAPPING_HAMMER.get());
                    }).m_257652_());

    public Gun_scrapper() {
        // Registry and lifecycle events fire on the mod bus, so every register and listener below
        // is attached to it rather than to the Forge event bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register the Deferred Register entries
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        // Attached here so that ClientSetup can resolve SCRAPPER_BLOCK_ENTITY when it registers
        // the renderer.
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);

        // Reading ScrapperConfig.SPEC forces that class to initialize, and its static block reads
        // or creates scrapper_conversions.json right here, before any setup event.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                ScrapperConfig.SPEC
        );

        modEventBus.addListener(this::initializeConfigs);
        modEventBus.addListener(this::commonSetup);
    }

    private void initializeConfigs(FMLCommonSetupEvent event) {
        // enqueueWork runs the load on the main thread after the parallel setup phase. The
        // try/catch keeps an unexpected exception from aborting setup, and TransformConfig itself
        // already falls back to defaults on I/O and JSON errors.
        event.enqueueWork(() -> {
            try {
                // Passing null works because onLoad ignores its event argument and only calls
                // loadOrCreateConfig.
                TransformConfig.onLoad(null);
            } catch (Exception e) {
                LOGGER.error("Failed to initialize transform config", e);
            }
        });
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation name = event.getName();

        if (name.m_135827_().equals(MODID) && name.m_135815_().startsWith("scrap_loot/")) {
            event.getTable();
        }
    }



    private void commonSetup(final FMLCommonSetupEvent event) {
        ModNetworking.register();
    }

    /**
     * Limited to the physical client, so a dedicated server never loads the key mapping or
     * renderer classes.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public class ClientSetup {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            event.enqueueWork(() -> {
                // Set inside enqueueWork so the change is applied on the main thread.
                KeyBindings.PLACE_ITEM_KEY.setKeyConflictContext(KeyConflictContext.IN_GAME);
            });
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(KeyBindings.PLACE_ITEM_KEY);
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Binds the block-entity type to ScrapperBlockRenderer's constructor, which Forge
            // calls to build the renderer.
            event.registerBlockEntityRenderer(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get(), ScrapperBlockRenderer::new);
        }
    }

}
