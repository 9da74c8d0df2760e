package com.galravia.version;

import com.galravia.Liba;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks SpigotMC's update API for the newest version of a resource. The API's address, to which
 * the resource id is appended, is the system property liba.version.url.
 */
public class VersionChecker {

    String latestVersion;

    public VersionChecker(int resourceId) {
        String url = System.getProperty("liba.version.url", "https://api.spigotmc.org/legacy/update.php?resource=");
        try (InputStream in = new URL(url + resourceId).openStream()) {
            latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            Liba.getPlugin().getLogger().warning("Could not check for a new version: " + e);
        }
    }

    public boolean isNewVersion() {
        return latestVersion != null && !latestVersion.equals(Liba.getPlugin().getDescription().getVersion());
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
