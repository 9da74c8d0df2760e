/*
 * Runs and tab-completes the broadcaster command for senders holding * or broadcaster.admin. The
 * list form prints all announcer keys. The anoncer form finds an announcer by key, starts or stops
 * its repeating task, and hands the announcer to storage so the changed enabled state can be
 * saved. Tab completion follows the same argument positions and offers only the action that fits
 * the announcer's current state.
 */
package ifly.imperialroma.messageBroadcast.commands;

import ifly.imperialroma.messageBroadcast.MessageBroadcast;
import ifly.imperialroma.messageBroadcast.annoncer.MessageAnnoncer;
import ifly.imperialroma.messageBroadcast.config.PluginConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class AnoncerMessages implements CommandExecutor, TabExecutor {

    /**
     * This is captured at construction, so the executor must be created after the plugin config
     * exists.
     */
    PluginConfig config = MessageBroadcast.getInstance().getPluginConfig();

    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("broadcaster")) {
            // Senders without permission fall through to false and get no message.
            if (cs.hasPermission("*") || cs.hasPermission("broadcaster.admin")) {
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("anoncerlist")) {
                        // Keys are joined with a comma and a space, as in main, vote; with no
                        // announcers an empty line is sent.
                        String anoncers = MessageBroadcast.getInstance().getAnnoncers().stream().map(MessageAnnoncer::getKey).collect(Collectors.joining(", "));
                        cs.sendMessage(anoncers);
                        return true;
                    }
                }
                if (args.length == 3) {
                    if (args[0].equalsIgnoreCase("anoncer")) {
                        String anoncerkey = args[1];
                        MessageAnnoncer annoncer = null;
                        // The key lookup ignores case and stops at the first match, so with
                        // duplicate keys only the earliest one in the list can be controlled.
                        for (MessageAnnoncer messageAnnoncer : MessageBroadcast.getInstance().getAnnoncers()) {
                            if (messageAnnoncer.getKey().equalsIgnoreCase(anoncerkey)) {
                                annoncer = messageAnnoncer;
                                break;
                            }
                        }
                        if (annoncer != null) {
                            if (args[2].equalsIgnoreCase("stop")) {
                                // Stopping an announcer that is already disabled sends the error,
                                // then falls past the start check and ends in false.
                                if (annoncer.isEnable()) {
                                    cs.sendMessage(config.prefix("anoncer.stop"));
                                    annoncer.stop();
                                    // Storage is called only after stop has changed the enabled
                                    // flag, so it receives the announcer in its new state.
                                    MessageBroadcast.getInstance().getStorage().switchEnableAnnoncer(annoncer);
                                    return true;
                                } else
                                    cs.sendMessage(config.prefix("anoncer.error.stop"));

                            }
                            if (args[2].equalsIgnoreCase("start")) {
                                if (!annoncer.isEnable()) {
                                    cs.sendMessage(config.prefix("anoncer.start"));
                                    annoncer.start();
                                    MessageBroadcast.getInstance().getStorage().switchEnableAnnoncer(annoncer);
                                    return true;
                                } else {
                                    cs.sendMessage(config.prefix("anoncer.error.start"));
                                    // Returning false here also makes Bukkit print the command
                                    // usage after the error message.
                                    return false;
                                }
                            }
                        }
                        // An unknown key or action sends no message at all, and Bukkit prints
                        // the usage text.
                        return false;
                    }
                }
            }
        }
        // Any other argument count or subcommand, and any other command name, ends here.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender cs, Command cmd, String label, String[] args) {
        // Candidates are not filtered by the partial argument already typed.
        List<String> strings = new ArrayList<>();
        if (cmd.getName().equalsIgnoreCase("broadcaster")) {
            if (cs.hasPermission("*") || cs.hasPermission("broadcaster.admin")) {
                // The first position offers both subcommands, and the second offers every
                // announcer key after anoncer.
                if (args.length == 1) {
                    strings.add("anoncer");
                    strings.add("anoncerlist");
                }
                if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("anoncer")) {
                        strings.addAll(MessageBroadcast.getInstance().getAnnoncers().stream().map(MessageAnnoncer::getKey).toList());
                    }
                }
                if (args.length == 3) {
                    if (args[0].equalsIgnoreCase("anoncer")) {
                        String anoncerkey = args[1];
                        MessageAnnoncer annoncer = null;
                        for (MessageAnnoncer messageAnnoncer : MessageBroadcast.getInstance().getAnnoncers()) {
                            if (messageAnnoncer.getKey().equalsIgnoreCase(anoncerkey)) {
                                annoncer = messageAnnoncer;
                                break;
                            }
                        }
                        if (annoncer != null) {
                            // Only the action that would succeed is offered: stop for a running
                            // announcer, start for a stopped one, and nothing for an unknown key.
                            if (annoncer.isEnable()) {
                                strings.add("stop");
                                return strings;
                            }
                            strings.add("start");
                            return strings;
                        } else {
                            return strings;
                        }
                    }
                }
            }
        }
        // Senders without permission and other positions get an empty list, and in Bukkit an empty
        // list means no suggestions, while null would fall back to player names.
        return strings;
    }
}
