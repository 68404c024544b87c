// Stand-in for the game's player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public class Player
{
    private final String name;

    public Player(String name)
    {
        this.name = name;
    }

    public Component m_5446_()
    {
        return Component.m_237113_(name);
    }
}
