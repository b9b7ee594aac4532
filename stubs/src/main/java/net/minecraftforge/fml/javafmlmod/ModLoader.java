// Stand-in for Minecraft 1.20.1 / Forge 47: loads the mod as FML does at game start, once per JVM.
// It reads the mod id from META-INF/mods.toml, constructs the @Mod class beside it with the
// mod's event bus in context, registers the mod's @Mod.EventBusSubscriber classes (the client
// ones too, as this stand-in is a client with its integrated server), then fires the registry
// events, common setup and the client events.
package net.minecraftforge.fml.javafmlmod;

import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static boolean loaded;

    public static synchronized void load(Path gameDir) throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLPaths.loadAbsolutePaths(gameDir);
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        URI modsToml = classLoader.getResource("META-INF/mods.toml").toURI();
        if (modsToml.getScheme().equals("jar")) {
            FileSystems.newFileSystem(modsToml, Map.of());
        }
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(modsToml)));
        if (!modId.find()) {
            throw new IllegalStateException("No modId in " + modsToml);
        }
        // The mod's classes are those in the same folder or jar as its mods.toml.
        List<Class<?>> classes = new ArrayList<>();
        Path root = Path.of(modsToml).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (name.endsWith(".class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, classLoader));
                }
            }
        }

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId.group(1))) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }

        // Only these four registries get a RegisterEvent; Forge fires one for every registry.
        for (var registry : List.of(Registries.f_256747_, Registries.f_256913_, Registries.BLOCK_ENTITY_TYPE, Registries.f_279569_)) {
            modBus.post(new RegisterEvent(registry));
        }
        // These events are posted in turn on the calling thread; Forge dispatches setup events to
        // mods in parallel.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }
}
