package com.selmerix.gun_scrapper.packets;

import com.selmerix.gun_scrapper.blocks.ScrapperBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to count a hit on a scrapper block. The float is carried on the wire
 * but the handler never reads it.
 */
public class ScrapItemPacket {

    private final BlockPos pos;
    private final float attackStrength;

    public ScrapItemPacket(BlockPos pos, float attackStrength) {
        this.pos = pos;
        this.attackStrength = attackStrength;
    }

    // Serialize the data to be sent over the network
    public void encode(FriendlyByteBuf buf) {
        // Field order here must match the read order in decode: position first, then the float.
        buf.m_130064_(pos);
        buf.writeFloat(attackStrength);
    }

    // Deserialize the data received from the network
    public static ScrapItemPacket decode(FriendlyByteBuf buf) {
        return new ScrapItemPacket(buf.m_130135_(), buf.readFloat());
    }

    // Process the packet on the server
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The world is touched only inside enqueued work on the server thread, never on the
        // network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                Level level = player.m_9236_();
                // Only act on loaded blocks within the player's reach
                if (!level.m_46749_(pos) || player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) > 64.0D) {
                    return;
                }
                BlockEntity blockEntity = level.m_7702_(pos);

                // Ensure that it's a ScrapperBlockEntity
                if (blockEntity instanceof ScrapperBlockEntity scrapperBlockEntity) {
                    // The server-side attack strength is used, not the value sent by the client
                    float attackStrength = player.m_36403_(0.0F);
                    // Only count hits with at least some attack charge
                    if (attackStrength >= 0.2f) {
                        scrapperBlockEntity.addHit(attackStrength, player);
                    }
                }
            }
        });
        // Marked handled at once, while the queued work may still be pending.
        ctx.get().setPacketHandled(true);
    }

}
