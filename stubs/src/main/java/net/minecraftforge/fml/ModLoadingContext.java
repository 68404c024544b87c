// Stand-in for Forge's mod loading context.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext
{
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();

    public final Map<ForgeConfigSpec, String> configs = new HashMap<>();
    public String activeModId;

    public static ModLoadingContext get()
    {
        return CONTEXT;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec)
    {
        // The type is ignored here, whereas Forge derives the file name and load time from it.
        configs.put(spec, activeModId);
    }
}
