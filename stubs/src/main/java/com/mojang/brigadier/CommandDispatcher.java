// Stand-in for brigadier's dispatcher.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S>
{
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command)
    {
        // A second root with the same literal replaces the first here, whereas brigadier merges
        // both into one node.
        roots.put(command.literal, command);
    }

    public int execute(String input, S source) throws CommandSyntaxException
    {
        Map<String, LiteralArgumentBuilder<S>> nodes = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.trim().split(" +"))
        {
            node = nodes.get(word);
            if (node == null || !node.requirement.test(source))
                throw new CommandSyntaxException("Unknown or refused command: " + input);
            nodes = node.children;
        }
        if (node.command == null)
            throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source));
    }
}
