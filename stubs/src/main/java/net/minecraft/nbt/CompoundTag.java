// Stand-in for the game's item tag (string entries).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds strings only, whereas the game's tag also holds numbers, lists and nested tags.
 */
public class CompoundTag
{
    private final Map<String, String> entries = new LinkedHashMap<>();

    public boolean m_128441_(String key)
    {
        return entries.containsKey(key);
    }

    public String m_128461_(String key)
    {
        return entries.getOrDefault(key, "");
    }

    public void m_128359_(String key, String value)
    {
        entries.put(key, value);
    }

    public CompoundTag copy()
    {
        CompoundTag copy = new CompoundTag();
        copy.entries.putAll(entries);
        return copy;
    }

    @Override
    public String toString()
    {
        return entries.entrySet().stream().map(e -> e.getKey() + ":\"" + e.getValue() + "\"").collect(Collectors.joining(",", "{", "}"));
    }
}
