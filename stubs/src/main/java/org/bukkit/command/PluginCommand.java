// Bukkit API stand-in.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final String usageMessage;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner, String usage) {
        super(name);
        usageMessage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Runs the executor; when it returns false, the usage goes to the sender. */
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success = executor.onCommand(sender, this, commandLabel, args);
        if (!success && usageMessage != null) sender.sendMessage(usageMessage.replace("<command>", commandLabel));
        return success;
    }

    /** With no completer of its own, an executor that is a TabCompleter completes. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : List.of();
    }
}
