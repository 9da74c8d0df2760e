/*
 * Sets up shared plugin support: the constructor stores the host plugin and this instance in
 * static fields, registers two settings in the given config, reads one of them back, and hooks up
 * an inventory listener. Optional helpers then attach a version checker with its listener, or a
 * bStats metrics instance, to the same plugin.
 */
package com.galravia;

import com.galravia.gui.listeners.InventoryListener;
import com.galravia.utils.Debug;
import com.galravia.utils.file.FileChecker;
import com.galravia.version.VersionChecker;
import com.galravia.version.VersionListener;

import liba.bstats.bukkit.Metrics;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class Liba {

    private static Plugin plugin;
    private static Liba liba;
    FileChecker config;

    /**
     * This must run before getPlugin or getLiba return anything but null, and the debug flag is
     * read only after addParam has registered its default of false.
     */
    public Liba(Plugin javaPlugin, FileChecker fileChecker) {
        liba = this;
        setPlugin(javaPlugin);

       config =  fileChecker;
       config.addParam("version-notifier",true, "If enabled, you will be notified when new versions are available");
       config.addParam("debug",false, "Need for testing plugin, do not use on production ");
       Debug.setDebug((Boolean) config.getParam("debug"));
       Liba.getPlugin().getServer().getPluginManager().registerEvents(new InventoryListener(), javaPlugin);
    }

    public VersionChecker registerVersionChecker(int resourceId){
        VersionChecker checker = new VersionChecker(resourceId);
        plugin.getServer().getPluginManager().registerEvents(new VersionListener(checker), plugin);
        return checker;
    }
    public Metrics registerMetrica(int serviceId){
       return new Metrics((JavaPlugin) plugin,serviceId);
    }

    public static Plugin getPlugin() {
        return plugin;
    }

    public static void setPlugin(Plugin plugin) {
        Liba.plugin = plugin;
    }

    public static Liba getLiba() {
        return liba;
    }

    public FileChecker getConfig() {
        return config;
    }
}
