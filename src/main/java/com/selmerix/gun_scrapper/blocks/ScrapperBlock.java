/*
 * Implements a two-block-wide scrapper machine whose two halves share one FACING and are told
 * apart by IS_MAIN. Only the main half gets a ScrapperBlockEntity. Placement checks the neighbour
 * on the m_122428_ side of the facing and then fills it. Every interaction on either half maps
 * back to the main position through m_122427_, so the two turns must stay inverse to each other.
 * Right-click hands items from the entity's output, then its input, to the player. A left-click
 * with the scrapping hammer feeds hits into the entity, and removal drops both inventories and
 * deletes the partner half.
 */
package com.selmerix.gun_scrapper.blocks;

import com.selmerix.gun_scrapper.Gun_scrapper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.ItemStackHandler;

public class ScrapperBlock extends Block implements EntityBlock {
    /**
     * FACING reuses HorizontalDirectionalBlock's direction property, so only horizontal directions
     * are valid states.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * IS_MAIN is true on the half that owns the block entity and false on the partner placed
     * beside it; both halves carry the same FACING.
     */
    public static final BooleanProperty IS_MAIN = BooleanProperty.m_61465_("is_main");

    public ScrapperBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is north-facing and main; m_5573_ starts from it and then overwrites
        // FACING with the placement direction.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(IS_MAIN, true));
    }

    /**
     * The collision and outline overrides return the same box: full width, 0.9375 high and 0.999
     * deep. Keep both in step when changing one.
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_166049_(0, 0, 0, 1, 0.9375, 0.999); // Уменьшение высоты на 1/16
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_166049_(0, 0, 0, 1, 0.9375, 0.999); // Уменьшение высоты на 1/16
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the constructor's default state and every
        // m_61143_ lookup in the handlers would fail on an unknown property.
        builder.m_61104_(FACING, IS_MAIN);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL; // Используем модель для рендеринга блока
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        Direction facing = state.m_61143_(FACING);
        // Clicks on the secondary half are redirected one step toward m_122427_ of the facing,
        // because only the main half holds the block entity.
        BlockPos mainPos = state.m_61143_(IS_MAIN) ? pos : pos.m_121945_(facing.m_122427_());

        // Inventory moves happen only on the server; the client falls through to CONSUME.
        if (!level.m_5776_()) {
            BlockEntity blockEntity = level.m_7702_(mainPos);
            if (blockEntity instanceof ScrapperBlockEntity scrapperBlockEntity) {
                // A plain click moves a single item, preferring the first non-empty output slot
                // and only then the input slot; sneaking instead empties every output slot.
                if (!player.m_6144_()) {  // Shift не нажат
                    // Проверяем и вынимаем предмет из слотов output
                    boolean itemGiven = false;
                    for (int i = 0; i < scrapperBlockEntity.getOutputItemHandler().getSlots(); i++) {
                        ItemStack outputStack = scrapperBlockEntity.getOutputItemHandler().extractItem(i, 1, false);
                        if (!outputStack.m_41619_()) {
                            // The inventory add call shrinks outputStack by the amount it stores,
                            // so the stack reinserted on the next line is exactly what did not
                            // fit.
                            player.m_150109_().m_150079_(outputStack);  // Возвращаем игроку
                            scrapperBlockEntity.getOutputItemHandler().insertItem(i, outputStack, false);  // What did not fit goes back
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            itemGiven = true;
                            // Stopping after the first slot that yields an item keeps a plain
                            // click to one item.
                            break;
                        }
                    }

                    // Если не удалось вернуть предмет из output, возвращаем из input
                    if (!itemGiven) {
                        // Reached only when every output slot was empty; slot 0 is the input
                        // handler's only slot.
                        ItemStack inputStack = scrapperBlockEntity.getInputItemHandler().extractItem(0, 1, false);
                        if (!inputStack.m_41619_()) {
                            player.m_150109_().m_150079_(inputStack);  // Возвращаем игроку
                            scrapperBlockEntity.getInputItemHandler().insertItem(0, inputStack, false);  // What did not fit goes back
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                    }
                } else {  // Shift нажат
                    // Возвращаем сразу все предметы из output
                    for (int i = 0; i < scrapperBlockEntity.getOutputItemHandler().getSlots(); i++) {
                        // Up to 64 items per slot are taken at once, and the sound plays once for
                        // each non-empty slot.
                        ItemStack outputStack = scrapperBlockEntity.getOutputItemHandler().extractItem(i, 64, false);
                        if (!outputStack.m_41619_()) {
                            player.m_150109_().m_150079_(outputStack);  // Возвращаем игроку
                            scrapperBlockEntity.getOutputItemHandler().insertItem(i, outputStack, false);  // What did not fit goes back
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                    }
                }
                // SUCCESS is returned whenever a scrapper entity exists at the main position, even
                // if nothing was moved.
                return InteractionResult.SUCCESS;
            }
        }
        // Reached on the client, and on the server when no ScrapperBlockEntity is found at the
        // main position.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
        Direction facing = state.m_61143_(FACING);
        BlockPos mainPos = state.m_61143_(IS_MAIN) ? pos : pos.m_121945_(facing.m_122427_());

        // Only left-clicks made while the main hand holds the scrapping hammer count as hits, on
        // either half.
        if (player.m_21205_().m_150930_(Gun_scrapper.SCRAPPING_HAMMER.get())) {
            BlockEntity blockEntity = level.m_7702_(mainPos);
            if (blockEntity instanceof ScrapperBlockEntity scrapperBlockEntity) {
                if (!level.m_5776_()) {
                    // attackStrength is the player's attack charge, roughly 0 to 1. Clicks below
                    // 0.2 are ignored, so rapid clicking before the charge recovers adds nothing,
                    // while a fully charged swing adds about 1.0 to the entity's total.
                    float attackStrength = player.m_36403_(0.0F);
                    if (attackStrength >= 0.2F) {
                        scrapperBlockEntity.addHit(attackStrength, player);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The secondary half gets no block entity, so all inventory and hit access goes through
        // the main position.
        return state.m_61143_(IS_MAIN) ? new ScrapperBlockEntity(pos, state) : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        Direction facing = state.m_61143_(FACING);
        // The partner goes one block to the m_122428_ side with the same FACING and IS_MAIN false;
        // flag 3 notifies neighbours and sends the change to clients.
        BlockPos secondaryPos = pos.m_121945_(facing.m_122428_());
        level.m_7731_(secondaryPos, state.m_61124_(IS_MAIN, false), 3);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is the opposite of the placer's horizontal look direction, so the block's front
        // faces them.
        Direction placementDirection = context.m_8125_().m_122424_();
        BlockPos clickedPos = context.m_8083_();
        Level level = context.m_43725_();

        BlockPos secondaryPos = clickedPos.m_121945_(placementDirection.m_122428_());
        // The block is allowed only if the spot where m_6402_ will put the secondary half can be
        // replaced; returning null cancels the placement.
        if (level.m_8055_(secondaryPos).m_60629_(context)) {
            return this.m_49966_().m_61124_(FACING, placementDirection).m_61124_(IS_MAIN, true);
        }
        return null;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        Direction facing = state.m_61143_(FACING);
        if (level.f_46443_) {
            // On the client only, the partner is found from IS_MAIN (m_122428_ from the main half,
            // m_122427_ from the secondary), and its current state is passed to m_142052_ before
            // the default handling runs.
            BlockPos otherPos = state.m_61143_(IS_MAIN) ? pos.m_121945_(facing.m_122428_()) : pos.m_121945_(facing.m_122427_());
            BlockState otherState = level.m_8055_(otherPos);
            level.m_142052_(otherPos, otherState);
        }
        super.m_5707_(level, pos, state, player);
    }
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        Direction facing = state.m_61143_(FACING);
        // Both inventories live on the main half, so breaking either half drops them at the main
        // position.
        BlockPos mainPos = state.m_61143_(IS_MAIN) ? pos : pos.m_121945_(facing.m_122427_());

        if (!level.f_46443_) {  // Проверяем, что это серверная часть
            BlockEntity blockEntity = level.m_7702_(mainPos);
            if (blockEntity instanceof ScrapperBlockEntity scrapperBlockEntity) {
                // Выбрасываем предметы из inputSlot
                ItemStackHandler inputHandler = scrapperBlockEntity.getInputItemHandler();
                for (int i = 0; i < inputHandler.getSlots(); i++) {
                    // Stacks are read, not extracted, and spawned as item entities at the main
                    // block's corner coordinates.
                    ItemStack stack = inputHandler.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(level, mainPos.m_123341_(), mainPos.m_123342_(), mainPos.m_123343_(), stack);
                    }
                }

                // Выбрасываем предметы из outputSlot
                ItemStackHandler outputHandler = scrapperBlockEntity.getOutputItemHandler();
                for (int i = 0; i < outputHandler.getSlots(); i++) {
                    ItemStack stack = outputHandler.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(level, mainPos.m_123341_(), mainPos.m_123342_(), mainPos.m_123343_(), stack);
                    }
                }

                // Помечаем BlockEntity как удалённый
                scrapperBlockEntity.m_7651_();
            }
        }

        // Удаляем вторую половину блока
        if (state.m_61143_(IS_MAIN)) {
            // Removing the partner makes both halves disappear together, whichever one was broken.
            level.m_7471_(pos.m_121945_(facing.m_122428_()), false);
        } else {
            level.m_7471_(pos.m_121945_(facing.m_122427_()), false);
        }

        // The superclass call comes last, so the inventories are dropped while the entity is still
        // reachable at mainPos.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
