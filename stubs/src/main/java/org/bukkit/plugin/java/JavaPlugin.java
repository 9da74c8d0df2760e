// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private boolean isEnabled;

    /** Called by the stand-in server once it has built the plugin. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {}
    public void onDisable() {}

    public final void setEnabled(boolean enabled) {
        if (isEnabled == enabled) return;
        if (isEnabled = enabled) onEnable(); else onDisable();
    }

    public final boolean isEnabled() { return isEnabled; }
    public final Server getServer() { return server; }
    public final File getDataFolder() { return dataFolder; }
    public final PluginDescriptionFile getDescription() { return description; }
    /**
     * Unlike Bukkit's plugin logger, this one adds no [name] prefix to messages.
     */
    public Logger getLogger() { return Logger.getLogger(description.getName()); }

    /** Copies a resource of the plugin's jar into its data folder; an existing file stays unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) return;
        // A resource missing from the jar fails with NullPointerException here, where Bukkit
        // throws IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
