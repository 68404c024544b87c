// Stand-in for the game's command source.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack
{
    private final MinecraftServer server;
    private final int permission;
    public final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, int permission)
    {
        this.server = server;
        this.permission = permission;
    }

    public boolean m_6761_(int level)
    {
        return permission >= level;
    }

    public MinecraftServer m_81377_()
    {
        return server;
    }

    /**
     * Only stores the message; the broadcast flag, which in the game also notifies operators, is
     * ignored.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast)
    {
        feedback.add(message.get());
    }
}
