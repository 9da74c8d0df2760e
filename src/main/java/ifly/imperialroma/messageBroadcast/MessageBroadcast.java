/*
 * Plugin entry point that, on enable, builds the config, starts the Liba support library with it,
 * loads announcers from storage, turns on metrics and binds the broadcaster command. Announcers
 * and the command reach the shared config, storage and announcer list through the static instance
 * and its getters.
 */
package ifly.imperialroma.messageBroadcast;

import com.galravia.Liba;

import ifly.imperialroma.messageBroadcast.annoncer.MessageAnnoncer;
import ifly.imperialroma.messageBroadcast.commands.AnoncerMessages;
import ifly.imperialroma.messageBroadcast.config.AnoncerStorage;
import ifly.imperialroma.messageBroadcast.config.PluginConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class MessageBroadcast extends JavaPlugin {

    private static MessageBroadcast instance;
    List<MessageAnnoncer> annoncers = new ArrayList<>();
    AnoncerStorage storage;
    PluginConfig config;

    @Override
    public void onEnable() {
        instance = this;
        // The config must exist before storage.load and the command executor run, since
        // MessageAnnoncer and AnoncerMessages read it through getInstance in their field
        // initialisers.
        config = new PluginConfig(getDataFolder() + File.separator + "config.yml");
        Liba liba = new Liba(this, config);
        config.checkStorage();
        storage = new AnoncerStorage();
        annoncers = storage.load();
        liba.registerMetrica(24391);
        getServer().getPluginCommand("broadcaster").setExecutor(new AnoncerMessages());
    }

    @Override
    public void onDisable() {
    }

    public static MessageBroadcast getInstance() {
        return instance;
    }

    public PluginConfig getPluginConfig() {
        return config;
    }

    public List<MessageAnnoncer> getAnnoncers() {
        return annoncers;
    }

    public AnoncerStorage getStorage() {
        return storage;
    }
}
