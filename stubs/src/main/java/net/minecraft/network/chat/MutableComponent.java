// Stand-in for the game's chat component; keys resolve through lang files.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component
{
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final Object[] args;
    public Style style = Style.f_131099_;

    MutableComponent(String text, Object[] args)
    {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString()
    {
        if (args == null)
            return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        // String.format accepts any Java format code here, whereas the game's translation accepts
        // only %s and %n$s.
        return String.format(LANGUAGE.getOrDefault(text, text), shown);
    }

    public MutableComponent m_130940_(ChatFormatting format)
    {
        return m_130948_(style.m_131140_(format));
    }

    public MutableComponent m_130948_(Style style)
    {
        this.style = style;
        return this;
    }
}
