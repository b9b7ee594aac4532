/*
 * Holds the scrapper's work state: one input slot that accepts only items ScrapperConfig has an
 * entry for, twenty output slots, and a running total of hit strength. Each hammer hit passed in
 * by the block wears the hammer and may cause an explosion that wipes both inventories. Otherwise
 * the hit adds its strength to the total, which restarts after more than 20 seconds without hits.
 * Once the total reaches the item's requiredHits, the item's loot table is rolled into the output
 * slots, overflow is dropped, and one input item is consumed. Inventories and hit state go to NBT
 * and, through the update tag, to clients.
 */
package com.selmerix.gun_scrapper.blocks;

import com.selmerix.gun_scrapper.ScrapperConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

public class ScrapperBlockEntity extends BlockEntity {
    /**
     * A sum of attack strengths, not a count of clicks: a full swing adds about 1.0, and the
     * weakest accepted one adds 0.2.
     */
    private double currentHits = 0;
    /**
     * Wall-clock milliseconds of the last counted hit. Starting at 0 makes the first hit on a new
     * entity begin a fresh total.
     */
    private long lastHitTime = 0;
    private static final long HIT_RESET_TIME = 20000;  // 20 seconds in milliseconds

    // Инвентарь для процесс скрапа (один слот для входного предмета)
    private final ItemStackHandler inputItemHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();  // Уведомляем об изменении
            // Marking the entity changed gets it saved. On the server, the block update with
            // identical old and new states also pushes this entity's data to clients.
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);  // Синхронизация
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The lookup gets the item's registry id as a string plus its NBT tag, which is null
            // for stacks without one.
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            ScrapperConfig.ScrapConfig config = ScrapperConfig.getConfigForItem(itemId, stack.m_41783_());
            return config != null;  // Разрешаем вставку только предметов с конфигурацией
        }
    };

    /**
     * Twenty output slots with no insert filter; loot that does not fit is dropped in the world by
     * performScrapping.
     */
    private final ItemStackHandler outputItemHandler = new ItemStackHandler(20) {
        @Override
        protected void onContentsChanged(int slot) {
            // This is the same save-and-sync hook as the input handler, so right-click removals
            // also reach clients.
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    };

    public ScrapperBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the registry object, so this constructor must only run after block
        // entity registration has completed.
        super(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get(), pos, state);
    }

    public void addHit(float attackStrength, Player player) {
        ItemStack stackToScrap = inputItemHandler.getStackInSlot(0);
        if (stackToScrap.m_41619_()) return;  // No item to scrap, exit early

        String itemId = BuiltInRegistries.f_257033_.m_7981_(stackToScrap.m_41720_()).toString();
        // The config is looked up on every hit rather than cached, so a changed config applies
        // from the next hit.
        ScrapperConfig.ScrapConfig config = ScrapperConfig.getConfigForItem(itemId, stackToScrap.m_41783_());
        if (config == null) return;  // No configuration for this item, exit early

        // Повышение уровня урона предмета и проверка на ломание/взрыв
        ItemStack mainHandItem = player.m_21205_();
        // The held item loses one durability on every hit that gets this far, including a hit that
        // explodes. The callback fires the main-hand break event if the item breaks.
        if (!mainHandItem.m_41619_() && mainHandItem.m_41720_().m_41465_()) {
            mainHandItem.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        }

        // Случайный шанс взрыва при ударе
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // randomValue is uniform in [0, 100), so explosionChance works as a percentage: with
            // 5.0, about one hit in twenty explodes.
            double randomValue = f_58857_.m_213780_().m_188500_() * 100;
            if (randomValue < config.explosionChance) {
                // Удаляем все предметы из входного и выходного инвентарей
                for (int i = 0; i < inputItemHandler.getSlots(); i++) {
                    // Extracting each slot's full count empties it, and each non-empty extraction
                    // fires onContentsChanged so clients see the cleared slots.
                    inputItemHandler.extractItem(i, inputItemHandler.getStackInSlot(i).m_41613_(), false);
                }
                for (int i = 0; i < outputItemHandler.getSlots(); i++) {
                    outputItemHandler.extractItem(i, outputItemHandler.getStackInSlot(i).m_41613_(), false);
                }

                // Логика взрыва
                Vec3 position = new Vec3(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5);
                // The explosion damages blocks like TNT, with no fire; the level call both explodes
                // and finalizes it.
                f_58857_.m_255391_(null, position.f_82479_, position.f_82480_, position.f_82481_, (float) config.explosionPower, false, Level.ExplosionInteraction.TNT);

                // An exploding hit ends here, so it neither adds strength nor completes a scrap.
                return;
            }
        }

        // Удар: регистрация и обновление удара
        long currentTime = System.currentTimeMillis();
        // A gap of more than 20000 ms restarts the total. With the last hit at 1000, a hit at
        // 21001 gives 20001 and resets, while one at exactly 21000 keeps the total.
        if (currentTime - lastHitTime > HIT_RESET_TIME) {
            currentHits = 0;  // Сброс ударов, если прошло 20 секунд
            m_6596_();
        }
        // The reset happens before the add, so the current hit always counts toward the new total.
        currentHits += attackStrength;
        lastHitTime = currentTime;
        m_6596_();

        // Проигрывание эффектов удара
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            ScrapperEffects.playHitEffects(f_58857_, f_58858_, attackStrength);
        }

        // Проверка на завершение скрапинга
        tryScrap();
    }

    private void tryScrap() {
        // Only the server completes scraps.
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        // Проверка, что во входном слоте есть предмет и набрано достаточно ударов
        ItemStack stackToScrap = inputItemHandler.getStackInSlot(0);
        if (!stackToScrap.m_41619_()) {
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stackToScrap.m_41720_()).toString();
            ScrapperConfig.ScrapConfig config = ScrapperConfig.getConfigForItem(itemId, stackToScrap.m_41783_());
            // Example: with requiredHits 3, strengths 1.0, 1.0, 0.6 and 0.6 reach 3.2 on the
            // fourth hit. The extra 0.2 is lost because the total is set to 0, even when loot
            // generation failed.
            if (config != null && currentHits >= config.requiredHits) {
                performScrapping(config.lootTable);  // Передаем лут-таблицу в метод скрапа
                currentHits = 0;
                m_6596_();
            }
        }
    }

    private void performScrapping(String lootTableId) {
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        // Получаем предмет из input slot
        ItemStack stackToScrap = inputItemHandler.getStackInSlot(0);
        if (!stackToScrap.m_41619_()) {
            // Логика проигрывания эффектов
            ScrapperEffects.playScrapSuccessEffects(f_58857_, f_58858_);

            // Генерация лута
            if (lootTableId != null) {
                if (f_58857_ instanceof ServerLevel serverLevel) {
                    try {
                        // A malformed id is reported below like any other loot failure.
                        ResourceLocation lootTable = new ResourceLocation(lootTableId);
                        System.out.println("Loot Table Resource: " + lootTable);

                        // The loot context carries the block centre as origin, this block's state,
                        // and the scrapped stack as the tool; the chosen parameter set decides
                        // which of these the table may read.
                        LootParams lootParams = new LootParams.Builder(serverLevel)
                                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_))
                                .m_287286_(LootContextParams.f_81461_, this.m_58900_())
                                .m_287286_(LootContextParams.f_81463_, stackToScrap)
                                .m_287235_(LootContextParamSets.f_81421_);

                        // An unknown id gives the empty loot table rather than an error, so the
                        // input item is still consumed with nothing produced.
                        LootTable table = serverLevel.m_7654_().m_278653_().m_278676_(lootTable);
                        List<ItemStack> lootItems = table.m_287195_(lootParams);

                        System.out.println("Generated Loot Items: " + lootItems.size());

                        for (ItemStack lootItem : lootItems) {
                            System.out.println("Attempting to insert Loot Item: " + lootItem);

                            // Пытаемся вставить предмет в выходной инвентарь
                            ItemStack remainingItem = lootItem.m_41777_();
                            for (int i = 0; i < outputItemHandler.getSlots(); i++) {
                                remainingItem = outputItemHandler.insertItem(i, remainingItem, false);
                                if (remainingItem.m_41619_()) {
                                    break; // Предмет полностью вставлен
                                }
                            }

                            // Если предмет не удалось полностью вставить, выбрасываем его
                            if (!remainingItem.m_41619_()) {
                                System.out.println("Dropping excess Loot Item: " + remainingItem);
                                Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), remainingItem);
                            }
                        }

                        // Убираем предмет из inputSlot после завершения процесса
                        inputItemHandler.extractItem(0, 1, false);
                    } catch (Exception e) {
                        // On any exception the input item stays in its slot, loot already inserted
                        // is kept, and tryScrap still resets the hit total afterwards.
                        System.err.println("Error generating loot: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a loot table nothing is produced and the input item stays.
                System.out.println("No loot table found for this item!");
            }
        }
    }



    // Сохранение данных в NBT
    @Override
    public void m_183515_(CompoundTag nbt) {
        // These keys must match the ones read in m_142466_. m_5995_ reuses this method, so
        // everything saved here also goes to clients.
        nbt.m_128365_("inputInventory", inputItemHandler.serializeNBT());
        nbt.m_128365_("outputInventory", outputItemHandler.serializeNBT()); // Сохраняем выходной инвентарь
        nbt.m_128347_("currentHits", currentHits);
        nbt.m_128356_("lastHitTime", lastHitTime);
        super.m_183515_(nbt);
    }

    // Загрузка NBT данных
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // A missing inventory key leaves that handler's current contents untouched.
        if (nbt.m_128441_("inputInventory")) {
            inputItemHandler.deserializeNBT(nbt.m_128469_("inputInventory"));
        }
        if (nbt.m_128441_("outputInventory")) {
            outputItemHandler.deserializeNBT(nbt.m_128469_("outputInventory")); // Загружаем выходной инвентарь
        }
        // getDouble and getLong return 0 for absent keys, so data without hit fields starts with
        // no hits.
        currentHits = nbt.m_128459_("currentHits");
        lastHitTime = nbt.m_128454_("lastHitTime");
    }


    // Метод для обновления BlockEntity и синхронизации с клиентом
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries this entity's update tag, which m_5995_ fills with the full save
        // data.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag nbt = super.m_5995_();
        // Putting the full save into the update tag is what lets clients see both inventories and
        // the hit total.
        m_183515_(nbt);  // Сохраняем данные перед синхронизацией
        return nbt;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Reading the tag through m_142466_ uses the same loader as world load, so client copies
        // follow the server's save format.
        m_142466_(tag);
    }

    // Методы доступа к инвентаря
    public ItemStackHandler getInputItemHandler() {
        // Returns the live handler; the block extracts, reinserts and drops items through it
        // directly.
        return inputItemHandler;
    }

    public ItemStackHandler getOutputItemHandler() {
        return outputItemHandler;
    }

    // Текущее количество накопленных ударов
    public double getCurrentHits() {
        return currentHits;
    }

    // Текущий прогресс скрапинга
    public float getProgress() {
        ItemStack stackToScrap = inputItemHandler.getStackInSlot(0);
        if (!stackToScrap.m_41619_()) {
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stackToScrap.m_41720_()).toString();
            ScrapperConfig.ScrapConfig config = ScrapperConfig.getConfigForItem(itemId, stackToScrap.m_41783_());
            if (config != null) {
                // Progress is the share of requiredHits reached: 1.5 of 3 gives 0.5. An empty or
                // unconfigured input reads 0.
                return (float) (currentHits / config.requiredHits);
            }
        }
        return 0;
    }
    @Nullable
    @Override
    public Packet m_58483_() {
        // Returns the same data packet as getUpdatePacket, which is sent to clients when the block
        // is updated.
        return getUpdatePacket();
    }

}
