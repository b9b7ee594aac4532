/*
 * Plays server-side feedback for the scrapper. A hit gives two sounds and particle bursts that
 * grow with attack strength and the block entity's scrapping progress, and a finished scrap gives
 * different sounds and a fixed, larger burst. Both public methods return at once when
 * level.m_5776_() is true, then hand off to private helpers. The helpers pick a spawn point from
 * the block's facing and emit particle groups through one shared Random.
 */
package com.selmerix.gun_scrapper.blocks;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ScrapperEffects {
    private static final Random random = new Random();

    /**
     * Воспроизводит эффекты при ударе по блоку скраппера
     * @param level Уровень мира
     * @param pos Позиция блока
     * @param attackStrength Сила атаки
     */
    public static void playHitEffects(Level level, BlockPos pos, double attackStrength) {
        if (level.m_5776_()) return; // Только на сервере

        // Звуки удара
        float randomPitch1 = 0.8F + random.nextFloat() * 0.4F;
        float randomPitch2 = 0.8F + random.nextFloat() * 0.4F;

        // Основной звук удара
        level.m_5594_(null, pos, SoundEvents.f_11668_, SoundSource.BLOCKS,
                0.8F, randomPitch1);
        // Дополнительный звук
        level.m_5594_(null, pos, SoundEvents.f_11998_, SoundSource.BLOCKS,
                0.5F, randomPitch2);

        // Частицы удара
        if (level instanceof ServerLevel serverLevel) {
            BlockState state = level.m_8055_(pos);

            // Получаем прогресс скраппинга
            float progress = 0.0F;
            // Progress stays 0 when the block entity at pos is missing or is not a
            // ScrapperBlockEntity, which limits the burst to the base group.
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ScrapperBlockEntity scrapperEntity) {
                progress = scrapperEntity.getProgress();
            }

            spawnProgressiveHitParticles(serverLevel, pos, state, attackStrength, progress);
        }
    }

    /**
     * Воспроизводит эффекты при успешном завершении скраппинга предмета
     * @param level Уровень мира
     * @param pos Позиция блока
     */
    public static void playScrapSuccessEffects(Level level, BlockPos pos) {
        if (level.m_5776_()) return; // Только на сервере

        // Звуки успеха
        float randomPitch1 = 0.8F + random.nextFloat() * 0.4F;
        // This second pitch spans 0.5 to 0.8, lower than any hit sound.
        float randomPitch2 = 0.5F + random.nextFloat() * 0.3F;

        // Основные звуки успеха
        level.m_5594_(null, pos, SoundEvents.f_11665_, SoundSource.BLOCKS,
                1.5F, randomPitch1);
        level.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS,
                0.75F, randomPitch2);

        // Частицы успеха
        if (level instanceof ServerLevel serverLevel) {
            BlockState state = level.m_8055_(pos);
            spawnSuccessParticles(serverLevel, pos, state);
        }
    }

    /**
     * Получает базовые смещения для частиц в зависимости от направления
     */
    private static float[] getBaseOffsetsByFacing(Direction facing) {
        // These points match the renderer's default per-facing offsets, so particles appear where
        // items are drawn under the defaults; they do not follow a renderer built with other
        // offsets. Only the first and third entries are read, since height comes from pos.y + 1 in
        // spawnParticleGroup.
        return switch (facing) {
            case NORTH -> new float[]{0.0f, 0.0f, 0.5f};
            case SOUTH -> new float[]{1.0f, 0.0f, 0.5f};
            case EAST -> new float[]{0.5f, 0.0f, 0.0f};
            case WEST -> new float[]{0.5f, 0.0f, 1.0f};
            default -> new float[]{0.5f, 0.0f, 0.5f};
        };
    }

    /**
     * Создает частицы при ударе в зависимости от прогресса
     */
    private static void spawnProgressiveHitParticles(ServerLevel level, BlockPos pos, BlockState state, double attackStrength, float progress) {
        Direction facing = state.m_61143_(ScrapperBlock.FACING);

        // Базовое смещение для позиции частиц
        float[] baseOffsets = getBaseOffsetsByFacing(facing);

        // Основные частицы удара
        int particleCount = (int)(3 + attackStrength * 5);
        spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123797_,
                particleCount, attackStrength, 0.6, 0.2, true);

        // Дополнительные частицы в зависимости от прогресса
        if (progress > 0.3f) {
            // Частицы при среднем прогрессе
            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123762_,
                    particleCount/2, attackStrength, 0.4, 0.15, true);

            // Дополнительные частицы основного типа
            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123797_,
                    particleCount/2, attackStrength * 1.2, 0.5, 0.25, true);
        }

        if (progress > 0.6f) {
            // Частицы при высоком прогрессе
            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123745_,
                    particleCount/3, attackStrength, 0.4, 0.2, true);

            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123808_,
                    particleCount/2, attackStrength, 0.6, 0.3, true);
        }
    }

    /**
     * Вспомогательный метод для создания группы частиц
     */
    private static void spawnParticleGroup(ServerLevel level, BlockPos pos, float[] baseOffsets,
                                           ParticleOptions particleType, int count, double intensity,
                                           double spread, double ySpread, boolean addVelocity) {
        for (int i = 0; i < count; i++) {
            // Horizontal offsets are uniform within ±spread/2 of the base point, and vertical ones
            // fall from 0 to ySpread above the block top; e.g. spread 0.6 keeps X within ±0.3.
            double offsetX = (random.nextDouble() * spread) - (spread/2);
            double offsetY = random.nextDouble() * ySpread;
            double offsetZ = (random.nextDouble() * spread) - (spread/2);

            // Velocity X and Z fall within ±0.05 * intensity and Y falls from 0 to 0.1 *
            // intensity, so particles drift upward. With addVelocity false all three are 0.
            double velocityX = addVelocity ? (random.nextDouble() - 0.5) * 0.1 * intensity : 0;
            double velocityY = addVelocity ? random.nextDouble() * 0.1 * intensity : 0;
            double velocityZ = addVelocity ? (random.nextDouble() - 0.5) * 0.1 * intensity : 0;

            // One spawn call per particle, each with its own velocity triple and with intensity *
            // 0.1 as the last argument.
            level.m_8767_(
                    particleType,
                    pos.m_123341_() + baseOffsets[0] + offsetX,
                    pos.m_123342_() + 1 + offsetY,
                    pos.m_123343_() + baseOffsets[2] + offsetZ,
                    1,
                    velocityX, velocityY, velocityZ,
                    intensity * 0.1
            );
        }
    }

    /**
     * Создает частицы при успешном завершении скраппинга
     */
    private static void spawnSuccessParticles(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(ScrapperBlock.FACING);
        float[] baseOffsets = getBaseOffsetsByFacing(facing);

        // Обильные частицы успеха
        for (int i = 0; i < 20; i++) {
            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123808_,
                    2, 1.0, 0.8, 0.4, true);

            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123745_,
                    1, 1.0, 0.6, 0.3, true);

            spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123762_,
                    1, 0.5, 0.8, 0.4, true);
        }

        // Одиночная частица в центре без скорости
        spawnParticleGroup(level, pos, baseOffsets, ParticleTypes.f_123747_,
                1, 1.0, 0.1, 0.1, false);
    }
}
