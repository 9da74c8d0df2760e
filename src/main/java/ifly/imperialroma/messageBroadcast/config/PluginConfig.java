/*
 * Declares the plugin's settings keys with default values, grouped under plugin.prefix for the
 * chat prefix and anoncer for the announcer replies, and turns a stored message into chat text
 * with the prefix attached when it is enabled.
 */
package ifly.imperialroma.messageBroadcast.config;

import com.galravia.utils.file.FileChecker;

import net.md_5.bungee.api.ChatColor;

public class PluginConfig extends FileChecker {

    public PluginConfig(String path){
        super(path);
    }


    /**
     * Keys added here are the ones prefix() reads back, so a renamed key must change in both
     * places.
     */
    @Override
    public void needle() {
        addParam("plugin.prefix.enable", true);
        addParam("plugin.prefix.text", "&1[&aBroadcaster&1] ");
        addParam("plugin.prefix.json", "[{\"text\":\"[\",\"color\":\"dark_blue\"},{\"text\":\"Broadcaster\",\"color\":\"green\"},{\"text\":\"] \",\"color\":\"dark_blue\"}]");

        addParam("anoncer.start", "&aYou have successfully enabled the announcer");
        addParam("anoncer.stop", "&aYou have successfully shut down the announcer");
        addParam("anoncer.error.start", "&cThe announcer is already on");
        addParam("anoncer.error.stop", "&cThe announcer is already off");
        addParam("anoncer.norights", "&cYou have no rights");
    }

    public String prefix(String key){
        // Prepends the prefix text only when the flag is on, and translates the & colour codes.
        // With the defaults, prefix("anoncer.start") gives "§1[§aBroadcaster§1] §aYou have
        // successfully enabled the announcer".
        if((boolean)getParam("plugin.prefix.enable")){
            // Joining before translating lets one call convert the & codes in both the prefix and
            // the message.
            return ChatColor.translateAlternateColorCodes('&', getStringParam("plugin.prefix.text")+ getStringParam(key));
        }
        return ChatColor.translateAlternateColorCodes('&', getStringParam(key));
    }
}
