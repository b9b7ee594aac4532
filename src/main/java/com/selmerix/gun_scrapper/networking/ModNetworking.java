/*
 * Creates the mod's single SimpleChannel and registers two packet classes on it, each with its id,
 * encoder, decoder and handler; sendToServer sends through that same channel.
 */
package com.selmerix.gun_scrapper.networking;

import com.selmerix.gun_scrapper.Gun_scrapper;
import com.selmerix.gun_scrapper.packets.ScrapItemPacket;
import com.selmerix.gun_scrapper.packets.ScrapperInsertItemPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel, "gun_scrapper:main", carrying the client-to-server packets.
 */
public class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both the client check and the server check accept only the exact string "1", so a peer
     * reporting any other protocol string is refused the channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Gun_scrapper.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order: 0 for ScrapperInsertItemPacket and 1 for ScrapItemPacket.
        // Reordering or inserting a registration changes the ids sent on the wire, so both ends
        // must register the same list in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, ScrapperInsertItemPacket.class, ScrapperInsertItemPacket::encode,
                ScrapperInsertItemPacket::decode, ScrapperInsertItemPacket::handle);
        CHANNEL.registerMessage(id++, ScrapItemPacket.class, ScrapItemPacket::encode,
                ScrapItemPacket::decode, ScrapItemPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }
}
