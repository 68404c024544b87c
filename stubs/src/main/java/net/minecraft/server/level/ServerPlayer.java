// Stand-in for the game's server player.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player
{
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(String name)
    {
        super(name);
    }

    /**
     * Only stores the message instead of sending it to the player's client.
     */
    public void m_213846_(Component message)
    {
        messages.add(message);
    }
}
