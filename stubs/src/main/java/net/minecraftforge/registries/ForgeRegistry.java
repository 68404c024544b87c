// Stand-in for a Forge registry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V>
{
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public V register(ResourceLocation key, V value)
    {
        values.put(key, value);
        keys.put(value, key);
        return value;
    }

    public ResourceLocation getKey(V value)
    {
        return keys.get(value);
    }

    /**
     * Gives null for an unknown name here, whereas Forge's item registry returns its default, air.
     */
    public V getValue(ResourceLocation key)
    {
        return values.get(key);
    }
}
