/*
 * Carves a roughly spherical hole around a point and then scatters fire around its rim. explode
 * scans a cube around the centre once and builds two lists: non-empty blocks inside the sphere,
 * which are set to Blocks.f_50016_, and positions in a shell near the surface that may get
 * Blocks.f_50083_. Both outcomes are roughened by getNoise and by the instance's Random, so two
 * explosions at the same spot differ. Blocks are only changed when level.f_46443_ is false.
 */
package com.selmerix.gun_scrapper.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * One instance per explosion; createExplosion builds one and runs it straight away.
 */
public class CustomExplosion {
    private final Level level;
    private final double x, y, z;
    private final float power;
    private final Random random;
    /**
     * Groups the destruction loop into chunks of this size; all chunks still run inside the same
     * explode call.
     */
    private static final int BLOCKS_PER_TICK = 100;

    public CustomExplosion(Level level, double x, double y, double z, float power) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.random = new Random();
    }

    public void explode() {
        // The cast truncates, so a power of 4.7 gives a radius of 4 and a fireRadius of (int)(4 *
        // 1.5) = 6. Each loop then covers 13 positions per axis, or 2197 in total.
        int radius = (int)(power * 1.0f);
        int fireRadius = (int)(radius * 1.5);
        List<BlockPos> blocksToDestroy = new ArrayList<>();
        List<BlockPos> potentialFirePositions = new ArrayList<>();

        // First pass: Collect all blocks to destroy
        for (int i = -fireRadius; i <= fireRadius; i++) {
            for (int j = -fireRadius; j <= fireRadius; j++) {
                for (int k = -fireRadius; k <= fireRadius; k++) {
                    double distance = Math.sqrt(i * i + j * j + k * k);
                    // Positions are floored, so the sphere is centred on the block holding the
                    // centre at negative coordinates too.
                    BlockPos pos = new BlockPos((int) Math.floor(x + i), (int) Math.floor(y + j), (int) Math.floor(z + k));

                    // Destruction logic
                    if (distance <= radius) {
                        // Edge distortion
                        double edgeDistance = radius - distance;
                        // Only the outer three blocks of the sphere are distorted; deeper blocks
                        // are always collected.
                        if (edgeDistance < 3) {
                            // The sum returned by getNoise stays within about ±2.17, so after
                            // scaling by 4 and adding ±1 the noise can push the edge about 9.7
                            // blocks in or out.
                            double noise = getNoise(i * 1.7, j * 1.7, k * 1.7);
                            noise *= 4.0;
                            noise += (random.nextDouble() * 2 - 1);

                            // The continue also skips the fire check below, so a position dropped
                            // by the distortion can never receive fire.
                            if (edgeDistance + noise < 0) continue;
                        }

                        BlockState state = level.m_8055_(pos);
                        if (!state.m_60795_()) {
                            blocksToDestroy.add(pos);
                        }
                    }

                    // Collect potential fire positions
                    if (distance <= fireRadius && distance > radius - 2) {
                        // The shell is the band where distance is greater than radius - 2 and at
                        // most fireRadius. With radius 4 and fireRadius 6 that is 2 < distance ≤
                        // 6, so it overlaps the destroyed region.
                        potentialFirePositions.add(pos);
                    }
                }
            }
        }

        // Second pass: Destroy blocks in batches
        int totalBlocks = blocksToDestroy.size();
        // Each outer step covers at most BLOCKS_PER_TICK entries, with endIndex clipping the last
        // chunk. For example, 250 blocks run as 0–99, 100–199 and 200–249.
        for (int i = 0; i < totalBlocks; i += BLOCKS_PER_TICK) {
            int endIndex = Math.min(i + BLOCKS_PER_TICK, totalBlocks);
            for (int j = i; j < endIndex; j++) {
                BlockPos pos = blocksToDestroy.get(j);
                if (!level.f_46443_) {
                    // Flag value 3 is passed to every m_7731_ call in this class.
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }

        // Third pass: Place fire
        for (BlockPos pos : potentialFirePositions) {
            if (!level.f_46443_) {
                // Measured from the block's corner coordinates to the exact centre, so it can be a
                // little larger than the integer offset used to collect the position.
                double distance = Math.sqrt(
                    Math.pow(pos.m_123341_() - x, 2) +
                    Math.pow(pos.m_123342_() - y, 2) +
                    Math.pow(pos.m_123343_() - z, 2)
                );

                // Make fire chance decay with distance
                double distanceRatio = (fireRadius - distance) / fireRadius;
                // Decays linearly from 0.6 at the centre to 0 at fireRadius. With fireRadius 6 and
                // a distance of 3, the ratio is 0.5 and the base chance is 0.3. A distance past
                // fireRadius gives a negative chance.
                float baseFireChance = (float)(distanceRatio * 0.6); // Base 60% chance at center

                // Add some noise for natural variation
                double fireNoise = getNoise(pos.m_123341_() * 2.5, pos.m_123342_() * 2.5, pos.m_123343_() * 2.5);
                // Noise shifts the chance by up to about ±0.43, so it can go above 1 or below 0.
                // Values at or below 0 never fire, and values at or above 1 always pass the roll
                // below.
                float fireChance = (float)(baseFireChance + (fireNoise * 0.2));

                // Higher chance for fire above the explosion center
                float heightBonus = pos.m_123342_() > this.y ? 0.15f : 0.0f;
                fireChance += heightBonus;

                // Checks ten positions: pos itself, pos.m_7494_(), four more offsets, and those
                // same four applied to pos.m_7494_(). Each one whose m_60795_ is true gets fire on
                // its own roll at 40% of fireChance.
                if (random.nextFloat() < fireChance) {
                    // Check surrounding positions for fire spread
                    BlockPos[] neighbors = {
                        pos, pos.m_7494_(), pos.m_122012_(), pos.m_122019_(),
                        pos.m_122029_(), pos.m_122024_(), pos.m_7494_().m_122012_(),
                        pos.m_7494_().m_122019_(), pos.m_7494_().m_122029_(), pos.m_7494_().m_122024_()
                    };

                    for (BlockPos neighbor : neighbors) {
                        if (level.m_8055_(neighbor).m_60795_() &&
                            random.nextFloat() < (fireChance * 0.4)) { // Reduced spread chance
                            level.m_7731_(neighbor, Blocks.f_50083_.m_49966_(), 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums six octaves of sine and cosine terms, each averaged over six waves and so within
     * ±amplitude. Amplitude halves each octave (1, 0.5 … 1/32), keeping the octave sum within
     * ±1.97. The closing random term means the same coordinates return different values on each
     * call.
     */
    private double getNoise(double x, double y, double z) {
        double noise = 0.0;
        double amplitude = 1.0;
        double frequency = 1.0;

        // Multiple factors for more complex variation
        double[] primes = {1.0, 2.3, 3.7, 5.11, 7.13, 11.17};
        double[] angles = {0.5, 1.3, 2.4, 3.8, 4.7, 5.9}; // Rotation angles

        for (int i = 0; i < 6; i++) {
            // Combine multiple axes with different primes
            double nx = x * frequency * primes[i];
            // The (i + 2) % 6 and (i + 4) % 6 indices give each axis a different multiplier in
            // every octave.
            double ny = y * frequency * primes[(i + 2) % 6];
            double nz = z * frequency * primes[(i + 4) % 6];

            // Rotate by a different angle each iteration
            double rotX = x * Math.cos(angles[i]) - z * Math.sin(angles[i]);
            // The rotation terms use the raw coordinates and apply frequency only inside the
            // cos/sin calls below.
            double rotY = y * Math.cos(angles[(i + 2) % 6]) - x * Math.sin(angles[(i + 2) % 6]);
            double rotZ = z * Math.cos(angles[(i + 4) % 6]) - y * Math.sin(angles[(i + 4) % 6]);

            // Multiple wave functions combined
            noise += amplitude * (
                Math.sin(nx + ny * 0.5) +
                Math.cos(ny + nz * 0.5) +
                Math.sin(nz + nx * 0.7) +
                Math.cos(rotX * frequency) +
                Math.sin(rotY * frequency) +
                Math.cos(rotZ * frequency)
            ) / 6.0;

            amplitude *= 0.5;
            frequency *= 2.1; // Non-standard frequency doubling
        }

        // Add some noise to the noise
        noise += (random.nextDouble() * 2 - 1) * 0.2;

        return noise;
    }

    /**
     * Uses the three components of position as the centre. The instance is not kept after explode
     * returns.
     */
    public static void createExplosion(Level level, Vec3 position, float power) {
        CustomExplosion explosion = new CustomExplosion(level, position.f_82479_, position.f_82480_, position.f_82481_, power);
        explosion.explode();
    }
}
