// Stand-in for the game server.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer
{
    public final ServerLevel level = new ServerLevel();
    private final PlayerList players = new PlayerList();

    public PlayerList m_6846_()
    {
        return players;
    }

    /**
     * Gives one level only, whereas the game lists every loaded dimension.
     */
    public List<ServerLevel> m_129785_()
    {
        return List.of(level);
    }
}
