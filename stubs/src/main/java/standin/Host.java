// Stand-in for the game server and the Forge loader: loads the mods as the loader does.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Host
{
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer("Steve");
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<Method> modBus = new ArrayList<>();
    private final List<Method> forgeBus = new ArrayList<>();

    public Host(Path configDir) throws Exception
    {
        MutableComponent.LANGUAGE.clear();
        ModLoadingContext.get().configs.clear();
        try (ScanResult scan = new ClassGraph().enableAnnotationInfo().scan())
        {
            List<Class<?>> subscribers = scan.getClassesWithAnnotation(Mod.EventBusSubscriber.class).loadClasses();
            for (Class<?> mod : scan.getClassesWithAnnotation(Mod.class).loadClasses())
            {
                String modId = mod.getAnnotation(Mod.class).value();
                ModLoadingContext.get().activeModId = modId;
                mod.getConstructor().newInstance();
                for (Class<?> subscriber : subscribers)
                {
                    Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                    if (!annotation.modid().equals(modId))
                        continue;
                    for (Method method : subscriber.getDeclaredMethods())
                        if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class))
                        {
                            method.setAccessible(true);
                            (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).add(method);
                        }
                }
                InputStream lang = mod.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
                if (lang != null)
                    MutableComponent.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class));
            }
        }
        Files.createDirectories(configDir);
        ModLoadingContext.get().configs.forEach((spec, modId) -> spec.load(configDir.resolve(modId + "-common.toml")));
        // Posts the base ModConfigEvent, whereas Forge posts its Loading subclass after loading a
        // config.
        post(modBus, new ModConfigEvent());
        server.m_6846_().m_11314_().add(player);
        post(new RegisterCommandsEvent(dispatcher));
    }

    public <E extends Event> E post(E event)
    {
        return post(forgeBus, event);
    }

    private static <E extends Event> E post(List<Method> bus, E event)
    {
        // Listeners run in getDeclaredMethods order, which Java leaves unspecified, whereas Forge
        // orders them by priority.
        for (Method method : bus)
            if (method.getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    method.invoke(null, event);
                }
                catch (ReflectiveOperationException e)
                {
                    throw new RuntimeException(e);
                }
            }
        return event;
    }

    public void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            // Only raises the tick count of each live entity. Unlike the game, items here never
            // age out, so ItemExpireEvent fires only when a test posts it.
            server.m_129785_().forEach(level -> level.m_8583_().forEach(entity -> entity.f_19797_++));
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }

    public static ItemStack stack(String spec)
    {
        String[] parts = spec.split("\\*");
        ResourceLocation name = ResourceLocation.m_135820_(parts[0]);
        Item item = ForgeRegistries.ITEMS.getValue(name);
        // Unknown names get a new Item on the fly, whereas the game's registries are frozen once
        // loading ends, so tests can name any item.
        if (item == null)
            item = ForgeRegistries.ITEMS.register(name, new Item());
        return new ItemStack(item, parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
    }

    public ItemEntity drop(String spec)
    {
        ItemEntity entity = new ItemEntity(stack(spec));
        server.level.entities.add(entity);
        return entity;
    }

    public CommandSourceStack run(String command, int permission) throws CommandSyntaxException
    {
        CommandSourceStack source = new CommandSourceStack(server, permission);
        dispatcher.execute(command, source);
        return source;
    }

    public static void main(String[] args) throws Exception
    {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Host host = new Host(Path.of("config"));
        for (String spec : args)
            host.drop(spec);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            try
            {
                if (line.matches("\\d+"))
                    host.tick(Integer.parseInt(line));
                else
                    host.run(line, 4).feedback.forEach(c -> System.out.println("[feedback] " + c.getString()));
            }
            catch (CommandSyntaxException e)
            {
                System.out.println(e.getMessage());
            }
            host.player.messages.forEach(c -> System.out.println("[chat] " + c.getString()));
            host.player.messages.clear();
        }
    }
}
