/*
 * Draws the scrapper block's stored items on top of the block each frame: the render entry point
 * draws the input inventory and then the output inventory, each non-empty slot as several one-item
 * copies rather than a single stack. Placement comes from a per-facing base offset and rotation
 * held in final fields, set either explicitly or by the defaults constructor. Input items may also
 * be shifted by a per-item TransformConfig entry. Random jitter, extra spin and, for outputs, size
 * variation are drawn once per integer key and cached in maps shared by both passes, so each copy
 * keeps the same pose from frame to frame.
 */
package com.selmerix.gun_scrapper.blocks;

import com.selmerix.gun_scrapper.TransformConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class ScrapperBlockRenderer implements BlockEntityRenderer<ScrapperBlockEntity> {

    /**
     * Base rotations in degrees, applied about three axes in rotX, rotY, rotZ order, with each
     * facing adding its own fixed angles on top. itemScale is used only by the input pass; output
     * copies get a cached variation near 1.0 instead.
     */
    private final float defaultRotationX;
    private final float defaultRotationY;
    private final float defaultRotationZ;
    private final float itemScale;

    /**
     * Per-facing base position of the items in block units, measured after the 0.96 vertical lift.
     * Both passes pick one triple by facing. With the defaults the items sit at the middle of one
     * edge, e.g. NORTH (0, 0, 0.5), the same points ScrapperEffects uses for particles.
     */
    private final float northOffsetX;
    private final float northOffsetY;
    private final float northOffsetZ;
    private final float southOffsetX;
    private final float southOffsetY;
    private final float southOffsetZ;
    private final float eastOffsetX;
    private final float eastOffsetY;
    private final float eastOffsetZ;
    private final float westOffsetX;
    private final float westOffsetY;
    private final float westOffsetZ;

    // Общий конструктор с полным контролем
    public ScrapperBlockRenderer(BlockEntityRendererProvider.Context context,
                                 float rotationX, float rotationY, float rotationZ, float scale,
                                 float northOffsetX, float northOffsetY, float northOffsetZ,
                                 float southOffsetX, float southOffsetY, float southOffsetZ,
                                 float eastOffsetX, float eastOffsetY, float eastOffsetZ,
                                 float westOffsetX, float westOffsetY, float westOffsetZ) {
        // Values are stored as given with no clamping or checks, so any angle or scale, including
        // zero or negative, reaches the pose stack unchanged.
        this.defaultRotationX = rotationX;
        this.defaultRotationY = rotationY;
        this.defaultRotationZ = rotationZ;
        this.itemScale = scale;

        this.northOffsetX = northOffsetX;
        this.northOffsetY = northOffsetY;
        this.northOffsetZ = northOffsetZ;
        this.southOffsetX = southOffsetX;
        this.southOffsetY = southOffsetY;
        this.southOffsetZ = southOffsetZ;
        this.eastOffsetX = eastOffsetX;
        this.eastOffsetY = eastOffsetY;
        this.eastOffsetZ = eastOffsetZ;
        this.westOffsetX = westOffsetX;
        this.westOffsetY = westOffsetY;
        this.westOffsetZ = westOffsetZ;
    }

    // Конструктор со значениями по умолчанию
    public ScrapperBlockRenderer(BlockEntityRendererProvider.Context context) {
        // Defaults are 90 degrees on the first two axes, no third-axis turn and scale 1. All
        // default Y offsets are 0, so height comes only from the fixed 0.96 lift.
        this(context,
                90.0f, 90.0f, 0.0f, 1.0f, // Default rotation and scale
                0.0f, 0.0f, 0.5f, // North offset
                1.0f, 0.0f, 0.5f, // South offset
                0.5f, 0.0f, 0.0f, // East offset
                0.5f, 0.0f, 1.0f  // West offset
        );
    }


    /**
     * Input copies are drawn before output copies. Both passes read the same facing and share the
     * cached maps, so the key ranges of the two passes must stay apart.
     */
    @Override
    public void m_6922_(ScrapperBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                         MultiBufferSource buffer, int combinedLight, int combinedOverlay) {

        renderInputItem(blockEntity, partialTicks, poseStack, buffer, combinedLight, combinedOverlay);
        renderOutputItems(blockEntity, partialTicks, poseStack, buffer, combinedLight, combinedOverlay);
    }


    private void renderInputItem(ScrapperBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                                 MultiBufferSource buffer, int combinedLight, int combinedOverlay) {

        ItemStackHandler inputItemHandler = blockEntity.getInputItemHandler();

        BlockState state = blockEntity.m_58900_();
        // Facing is read once per call from the block state's FACING property and drives every
        // per-copy choice below.
        Direction facing = state.m_61143_(ScrapperBlock.FACING);

        for (int slot = 0; slot < inputItemHandler.getSlots(); slot++) {
            ItemStack itemStack = inputItemHandler.getStackInSlot(slot);

            // Slots whose stack reports m_41619_ as true are skipped entirely.
            if (!itemStack.m_41619_()) {
                // The item's registry id string, together with the stack's m_41783_ value, selects
                // an optional TransformConfig entry; a null result means no adjustment.
                ResourceLocation itemId = itemStack.m_41720_().m_204114_().m_205785_().m_135782_();
                String itemIdString = itemId.toString();

                TransformConfig.Transform transform = TransformConfig.getTransformForItem(itemIdString, itemStack.m_41783_());

                // At most 10 copies per slot are drawn. This also keeps i below 10, so the key
                // slot * 10 + i is distinct for each slot and copy (slot 1, copy 3 gives 13).
                int renderCount = Math.min(itemStack.m_41613_(), 10);

                for (int i = 0; i < renderCount; i++) {
                    // Pairs with m_85849_ at the end of this loop body; keep the two matched so
                    // one copy's transforms don't carry into the next.
                    poseStack.m_85836_();

                    // Базовое смещение на подставке
                    poseStack.m_85837_(0.0, 0.96, 0.0);

                    float baseX, baseY, baseZ;
                    float rotX, rotY, rotZ;
                    float xOffset = 0.0f;
                    float zOffset = 0.0f;

                    // Настройки для каждой стороны подставки с раздельными смещениями
                    switch (facing) {
                        case NORTH:
                            baseX = northOffsetX;
                            baseY = northOffsetY;
                            baseZ = northOffsetZ;
                            rotX = defaultRotationX;
                            rotY = defaultRotationY;
                            rotZ = defaultRotationZ;
                            break;
                        case SOUTH:
                            baseX = southOffsetX;
                            baseY = southOffsetY;
                            baseZ = southOffsetZ;
                            rotX = defaultRotationX;
                            rotY = -180.0f + defaultRotationY;
                            rotZ = 180.0f + defaultRotationZ;
                            break;
                        case EAST:
                            baseX = eastOffsetX;
                            baseY = eastOffsetY;
                            baseZ = eastOffsetZ;
                            rotX = -90.0f + defaultRotationX;
                            rotY = -90.0f + defaultRotationY;
                            rotZ = 90.0f + defaultRotationZ;
                            break;
                        case WEST:
                            baseX = westOffsetX;
                            baseY = westOffsetY;
                            baseZ = westOffsetZ;
                            rotX = -90.0f + defaultRotationX;
                            rotY = 90.0f + defaultRotationY;
                            rotZ = 90.0f + defaultRotationZ;
                            break;
                        default:
                            baseX = northOffsetX;
                            baseY = northOffsetY;
                            baseZ = northOffsetZ;
                            rotX = defaultRotationX;
                            rotY = defaultRotationY;
                            rotZ = defaultRotationZ;
                            break;
                    }

                    // Применяем кастомное смещение из конфига, если оно есть
                    if (transform != null) {
                        // Переводим значения в float для расчетов
                        float transformX = (float) transform.xLocation;
                        float transformY = (float) transform.yLocation;
                        float transformZ = (float) transform.zLocation;

                        // Корректируем смещение в зависимости от стороны
                        switch (facing) {
                            case NORTH:
                                baseX += transformX;
                                baseY += transformY;
                                baseZ += transformZ;
                                break;
                            case SOUTH:
                                baseX += transformX;
                                baseY += transformY;
                                baseZ -= transformZ;
                                break;
                            case EAST:
                                baseX -= transformZ;
                                baseY += transformY;
                                baseZ += transformX;
                                break;
                            case WEST:
                                baseX += transformZ;
                                baseY += transformY;
                                baseZ -= transformX;
                                break;
                        }
                    }

                    // Применение случайных смещений для остальных предметов
                    if (i > 0) {
                        // X jitter is drawn from -0.2 to 0.2 and then clamped to ±0.1, so roughly
                        // half the draws end at a bound; e.g. nextFloat 0.9 gives 0.16, which is
                        // stored as 0.1. Z jitter spans -0.5 to 0.5, where the clamp never changes
                        // it. computeIfAbsent draws only on the first use of a key, so later
                        // frames reuse the value.
                        xOffset = itemXOffsets.computeIfAbsent(slot * 10 + i, k -> {
                            float baseOffset = -0.2f + random.nextFloat() * 0.4f;
                            return Math.max(-0.1f, Math.min(0.1f, baseOffset));
                        });

                        zOffset = itemZOffsets.computeIfAbsent(slot * 10 + i, k -> {
                            float baseOffset = -0.5f + random.nextFloat() * 1.0f;
                            return Math.max(-0.5f, Math.min(0.5f, baseOffset));
                        });

                        // On NORTH and SOUTH the two values trade places, so the wide ±0.5 spread
                        // runs along X there and along Z for EAST and WEST.
                        if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                            float temp = xOffset;
                            xOffset = zOffset;
                            zOffset = temp;
                        }

                        baseX += xOffset;
                        baseZ += zOffset;
                    }

                    // Основное позиционирование
                    poseStack.m_252880_(baseX, baseY, baseZ);

                    // Вращаем предмет
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));

                    // Дополнительный поворот каждого следующего предмета
                    if (i > 0) {
                        // The extra spin is key * 30 degrees plus up to ±10 degrees of noise,
                        // cached per key. For example, slot 0, copy 2 (key 2) lands between 50 and
                        // 70 degrees, and slot 1, copy 1 (key 11) lands between 320 and 340.
                        float itemRotation = itemRotations.computeIfAbsent(
                                slot * 10 + i,
                                k -> k * 30.0f + (random.nextFloat() - 0.5f) * 20.0f
                        );
                        poseStack.m_252781_(Axis.f_252403_.m_252977_(itemRotation));
                    }

                    // Масштабирование
                    poseStack.m_85841_(itemScale, itemScale, itemScale);

                    // Рендерим предмет
                    ItemStack renderStack = itemStack.m_41777_();
                    renderStack.m_41764_(1);

                    // Each copy is drawn with the GROUND display context, using the light and
                    // overlay passed to the render call and the block entity's m_58904_ value.
                    Minecraft.m_91087_().m_91291_().m_269128_(
                            renderStack,
                            ItemDisplayContext.GROUND,
                            combinedLight,
                            combinedOverlay,
                            poseStack,
                            buffer,
                            blockEntity.m_58904_(),
                            0
                    );

                    poseStack.m_85849_();
                }
            }
        }
    }
    /**
     * Caches shared by both passes, keyed by slot and copy. Nothing in this class removes entries,
     * so a value chosen for a key holds for the renderer's lifetime. itemScales is filled only by
     * the output pass, and the single Random feeds every map.
     */
    private final Map<Integer, Float> itemXOffsets = new HashMap<>();
    private final Map<Integer, Float> itemZOffsets = new HashMap<>();

    private final Map<Integer, Float> itemRotations = new HashMap<>();
    private final Map<Integer, Float> itemScales = new HashMap<>();
    private final Random random = new Random();

    private void renderOutputItems(ScrapperBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                                   MultiBufferSource buffer, int combinedLight, int combinedOverlay) {

        ItemStackHandler outputInventory = blockEntity.getOutputItemHandler();

        // Получаем текущую ориентацию подставки
        BlockState state = blockEntity.m_58900_();
        Direction facing = state.m_61143_(ScrapperBlock.FACING);

        // Проходим по каждому слоту выходного инвентаря
        for (int slot = 0; slot < outputInventory.getSlots(); slot++) {
            ItemStack outputStack = outputInventory.getStackInSlot(slot);
            if (!outputStack.m_41619_()) {

                // Получаем количество предметов в стеке, но не больше 100
                int renderCount = Math.min(outputStack.m_41613_(), 100);

                // Рендерим каждый предмет отдельно
                for (int i = 0; i < renderCount; i++) {
                    poseStack.m_85836_();

                    // Базовое смещение на подставке для всех выходных предметов
                    poseStack.m_85837_(0.0, 0.96, 0.0);

                    // Output keys are (slot + 1) * 100 + item: unique per copy, since at most 100
                    // copies are drawn per slot, and above the input pass's keys (below 10).
                    float xOffset = itemXOffsets.computeIfAbsent((slot + 1) * 100 + i, k -> {
                        float baseOffset = -0.2f + random.nextFloat() * 0.4f;
                        return Math.max(-0.1f, Math.min(0.1f, baseOffset));
                    });

                    float zOffset = itemZOffsets.computeIfAbsent((slot + 1) * 100 + i, k -> {
                        float baseOffset = -0.5f + random.nextFloat() * 1.0f;
                        return Math.max(-0.5f, Math.min(0.5f, baseOffset));
                    });
                    // Меняем местами X и Z офсеты в зависимости от ориентации блока
                    if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                        float temp = xOffset;
                        xOffset = zOffset;
                        zOffset = temp;
                    }

                    // The jitter is applied before the facing's base offset and rotations, so it
                    // moves along the block's own axes rather than the item's turned frame.
                    poseStack.m_252880_(xOffset, 0, zOffset);

                    // Позиционирование в зависимости от ориентации блока
                    switch (facing) {
                        case NORTH:
                            poseStack.m_252880_(northOffsetX, northOffsetY, northOffsetZ);
                            poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                            poseStack.m_252781_(Axis.f_252436_.m_252977_(90 + defaultRotationY));
                            poseStack.m_252781_(Axis.f_252403_.m_252977_(defaultRotationZ));
                            break;

                        case SOUTH:
                            poseStack.m_252880_(southOffsetX, southOffsetY, southOffsetZ);
                            poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90 + defaultRotationY));
                            poseStack.m_252781_(Axis.f_252403_.m_252977_(180 + defaultRotationZ));
                            break;

                        case EAST:
                            poseStack.m_252880_(eastOffsetX, eastOffsetY, eastOffsetZ);
                            poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90 + defaultRotationY));
                            poseStack.m_252781_(Axis.f_252403_.m_252977_(90 + defaultRotationZ));
                            break;

                        case WEST:
                            poseStack.m_252880_(westOffsetX, westOffsetY, westOffsetZ);
                            poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                            poseStack.m_252781_(Axis.f_252436_.m_252977_(90 + defaultRotationY));
                            poseStack.m_252781_(Axis.f_252403_.m_252977_(180 + defaultRotationZ));
                            break;
                    }

                    // Добавляем случайный поворот для каждого предмета (30 градусов * ключ предмета)
                    float itemRotation = itemRotations.computeIfAbsent(
                            (slot + 1) * 100 + i,
                            k -> k * 30.0f + (random.nextFloat() - 0.5f) * 20.0f // Основной поворот + небольшое случайное отклонение
                    );
                    // The size variation is cached under the same key as the spin, so both stay
                    // fixed for a given copy.
                    float scaleVariation = itemScales.computeIfAbsent(
                            (slot + 1) * 100 + i,
                            k -> 1.0f + (random.nextFloat() - 0.5f) * 0.1f // Небольшая вариация размера: 0.95 - 1.05
                    );
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(itemRotation));
                    poseStack.m_85841_(scaleVariation, scaleVariation, scaleVariation);

                    // Создаем копию стека только для рендеринга с размером 1
                    ItemStack singleStack = outputStack.m_41777_();
                    singleStack.m_41764_(1);

                    // Рендерим предмет
                    Minecraft.m_91087_().m_91291_().m_269128_(
                            singleStack,
                            ItemDisplayContext.GROUND,
                            combinedLight,
                            combinedOverlay,
                            poseStack,
                            buffer,
                            blockEntity.m_58904_(),
                            0
                    );

                    poseStack.m_85849_();
                }
            }
        }
    }
}
