// Stand-in for the game's chat style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only four of the game's style fields are kept here; bold, italic, strikethrough, insertion and
 * font are absent.
 */
public record Style(ChatFormatting color, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent)
{
    public static final Style f_131099_ = new Style(null, null, null, null);

    public Style m_131140_(ChatFormatting color)
    {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style m_131162_(Boolean underlined)
    {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent clickEvent)
    {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style m_131144_(HoverEvent hoverEvent)
    {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }
}
