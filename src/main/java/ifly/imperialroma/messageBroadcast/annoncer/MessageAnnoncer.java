/*
 * One named announcer that, once started, picks a message from its list again and again and sends
 * it to each online player who passes its permission check. start schedules Run on the Bukkit main
 * thread every cooldown seconds, Run asks getMessage for the next message by sequence mode, and
 * sendMessage renders it as tellraw JSON or colour-coded text, with an optional prefix from the
 * shared config. The index i and the task id are state kept between calls.
 */
package ifly.imperialroma.messageBroadcast.annoncer;

import ifly.imperialroma.messageBroadcast.MessageBroadcast;
import ifly.imperialroma.messageBroadcast.config.PluginConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MessageAnnoncer {
    List<Message> messages = new ArrayList<>();
    String key;
    int cooldown = 60;
    String permission = "";
    int task;
    boolean enable;
    MessageSequence messageSequence = MessageSequence.CONSISTANLY;
    int i = 0;
    /**
     * This is read when the object is built, so announcers can only be created after
     * MessageBroadcast has set its instance and config.
     */
    PluginConfig config = MessageBroadcast.getInstance().getPluginConfig();

    public void sendMessage(Player player, Message message) {
        String tosendmessage;
        if (message.getMessegeType().equals(MessageType.JSON)) {
            if ((Boolean) config.getParam("plugin.prefix.enable")) {
                // Join the prefix JSON and the message JSON into one tellraw argument
                tosendmessage = "tellraw " + player.getName() + " " + config.getStringParam("plugin.prefix.json").substring(0,(config.getStringParam("plugin.prefix.json").length() - 1)) + "," + message.getMessage().substring(1);
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), tosendmessage);
            } else {
                tosendmessage = "tellraw " + player.getName() + " " + message.getMessage();
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), tosendmessage);
            }
        } else if (message.getMessegeType().equals(MessageType.TEXT)) {
            // The '&' codes in both prefix and message are converted, so &aHi shows as green Hi.
            tosendmessage = ChatColor.translateAlternateColorCodes('&', ((Boolean) config.getParam("plugin.prefix.enable") ? config.getStringParam("plugin.prefix.text") + message.getMessage() : message.getMessage()));
            player.sendMessage(tosendmessage);
        }
    }

    public void Run() {
        // The message is chosen once per run, so every recipient of one broadcast sees the same
        // one.
        Message message = getMessage();
        Bukkit.getOnlinePlayers().forEach(p -> {
            // An empty permission sends to everyone; otherwise only holders of that permission
            // receive the message.
            if (permission.isEmpty()) {
                sendMessage(p, message);
            } else if (p.hasPermission(permission)) {
                sendMessage(p, message);
            }
        });
    }

    Message getMessage() {
        switch (messageSequence) {
            case RANDOM -> {
                // An empty message list makes nextInt throw, since its bound must be positive.
                int rand = new Random().nextInt(getMessages().size());
                return messages.get(rand);

            }
            case CONSISTANLY -> {
                Message message = messages.get(i);
                // Cycles in order and wraps, so with three messages i goes 0, 1, 2 and then back
                // to 0; with no messages, get(0) above throws.
                if ((i + 1) >= messages.size()) {
                    i = 0;
                } else {
                    i++;
                }
                return message;
            }
        }
        throw new RuntimeException("Not found ");
    }

    public void start() {
        setEnable(true);
        // There is no initial delay, so the first message goes out at once, and the period is in
        // ticks at 20 per second, so the default 60 gives 1200 ticks. Calling start again while
        // running would schedule a second task, which is why the command checks isEnable first.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(MessageBroadcast.getInstance(), this::Run, 0L, (cooldown * 20L));
    }

    public void stop() {
        Bukkit.getScheduler().cancelTask(task);
        // -1 marks that no scheduled task is held.
        task = -1;
        setEnable(false);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public MessageSequence getMessageSequence() {
        return messageSequence;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public void setMessageSequence(MessageSequence messageSequence) {
        this.messageSequence = messageSequence;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return "MessageAnnoncer{" +
                "messages=" + messages +
                ", key='" + key + '\'' +
                ", cooldown=" + cooldown +
                ", permission='" + permission + '\'' +
                ", task=" + task +
                ", enable=" + enable +
                ", messageSequence=" + messageSequence +
                ", i=" + i +
                '}';
    }
}
