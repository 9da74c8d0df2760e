/*
 * Tells each joining operator the newest version that the shared checker fetched when it was
 * built. It does so only while the version-notifier param is on and that version differs from the
 * running one.
 */
package com.galravia.version;

import com.galravia.Liba;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells an operator who joins of a newer version, while "version-notifier" is on.
 */
public class VersionListener implements Listener {

    VersionChecker checker;

    public VersionListener(VersionChecker checker) {
        this.checker = checker;
    }

    @EventHandler
    public void playerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // Non-operators stop at the first test, and version-notifier must hold a boolean.
        if (player.isOp() && (Boolean) Liba.getLiba().getConfig().getParam("version-notifier") && checker.isNewVersion()) {
            player.sendMessage("A new version of " + Liba.getPlugin().getDescription().getName() + " is available: " + checker.getLatestVersion());
        }
    }
}
