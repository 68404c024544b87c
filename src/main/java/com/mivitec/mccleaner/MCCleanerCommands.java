/*
 * Registers a "/mccleaner" command with three subcommands, all gated by cs.m_6761_(2) on the root.
 * "clean" and "clean_all" call EventHandler.cleanNow with false and true, and "reset" calls
 * EventHandler.resetCounter. Each passes the command source's server, sends the source a
 * translated confirmation and returns 1.
 */
package com.mivitec.mccleaner;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is named, so it subscribes on the default Forge bus, where RegisterCommandsEvent is
 * posted.
 */
@Mod.EventBusSubscriber(modid = "mccleaner")
public class MCCleanerCommands
{
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        final CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requirement sits on the root literal, so every subcommand inherits it.
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("mccleaner")
                .requires(cs -> cs.m_6761_(2))
                .then(Commands.m_82127_("clean")
                        .executes(cmd -> {
                    // Items carrying the Personalized tag are kept.
                    EventHandler.cleanNow(cmd.getSource().m_81377_(), false);
                    cmd.getSource().m_288197_(() -> Component.m_237115_("logging.mccleaner.command.clean"), true);
                    return 1;
                }))
                .then(Commands.m_82127_("clean_all")
                        .executes(cmd -> {
                    // Personalized items are removed along with everything else not blacklisted.
                    EventHandler.cleanNow(cmd.getSource().m_81377_(), true);
                    cmd.getSource().m_288197_(() -> Component.m_237115_("logging.mccleaner.command.clean_all"), true);
                    return 1;
                }))
                .then(Commands.m_82127_("reset")
                        .executes(cmd -> {
                    // Restarts the cleanup countdown without removing any items.
                    EventHandler.resetCounter(cmd.getSource().m_81377_());
                    cmd.getSource().m_288197_(() -> Component.m_237115_("logging.mccleaner.command.reset"), true);
                    return 1;
                }))
        );
    }
}
