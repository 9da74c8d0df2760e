/*
 * Runs the MessageBroadcast plugin end to end on StandInServer in a temporary folder. The tests
 * cover the files the plugin writes, the announcements players receive as ticks pass, and
 * owner-written config and messages files. They also cover permission-gated, random and disabled
 * announcers, and the broadcaster command with its tab completion. Each helper clears a player's
 * inbox before acting, so every assertion sees only that step's messages.
 */
package ifly.imperialroma.messageBroadcast;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import standin.StandInServer.StandInPlayer;

class MessageBroadcastTest {

    /**
     * The prefix as players receive it, with the &-colour codes already turned into §.
     */
    static final String P = "§1[§aBroadcaster§1] ";
    @TempDir
    File dir;
    StandInServer server;

    /**
     * Builds a new server over the same folder on each call, so files saved by an earlier start
     * are read back; returns the joined player.
     */
    StandInPlayer start(String name, String... permissions) throws Exception {
        server = new StandInServer(dir);
        server.load(getClass().getClassLoader()).setEnabled(true);
        return server.join(name, permissions);
    }

    /**
     * Creates the plugin folder first, so a test can write files before the plugin starts.
     */
    Path file(String name) throws Exception {
        return Files.createDirectories(dir.toPath().resolve("plugins/MessageBroadcast")).resolve(name);
    }

    /**
     * Returns only what arrived during these ticks, copied so that later clears leave it intact.
     */
    List<String> ticks(StandInPlayer player, int ticks) {
        player.received.clear();
        for (int i = 0; i < ticks; i++) server.tick();
        return List.copyOf(player.received);
    }

    List<String> command(StandInPlayer player, String line) {
        player.received.clear();
        player.performCommand(line);
        return List.copyOf(player.received);
    }

    @Test
    void startWritesFilesAndAnnouncesInOrder() throws Exception {
        StandInPlayer steve = start("Steve");
        // The defaults are written in order, with the comment placed above version-notifier.
        assertTrue(Files.readString(file("config.yml")).contains("norights: '&cYou have no rights'\n"
                + "# If enabled, you will be notified when new versions are available\nversion-notifier: true"));
        assertTrue(Files.exists(dir.toPath().resolve("plugins/bStats/config.yml")));
        // The first announcement arrives on the very first tick and is the welcome message.
        assertEquals(List.of(P + "§6Welcome to the server!\n§7Read the rules with §e/rules\n"), ticks(steve, 1));
        assertEquals(List.of(), ticks(steve, 1199));
        // Nothing comes for 1199 ticks, then the vote message arrives: the news announcer fires
        // every 1200 ticks and steps through its messages in order.
        assertEquals(List.of(P + "§aVote for us every day!"), ticks(steve, 1));
        // The third message is JSON: the prefix becomes text parts ending in dark_blue, followed
        // by the gold site text.
        assertTrue(ticks(steve, 1200).get(0).matches("\\[\\{\"text\":\"\\[\".*dark_blue\"},\\{\"text\":\"Visit our site\",\"color\":\"gold\"}]"));
        // The fourth announcement is the welcome again, so the list of three wraps around.
        assertTrue(ticks(steve, 1200).get(0).contains("Welcome"));
    }

    @Test
    void ownerValuesAreKept() throws Exception {
        // Only the prefix text is set: the other values come from defaults, and &4 becomes §4.
        Files.writeString(file("config.yml"), "plugin:\n  prefix:\n    text: '&4>> '\n");
        assertTrue(ticks(start("Steve"), 1).get(0).startsWith("§4>> §6Welcome"));
        Files.writeString(file("config.yml"), "plugin:\n  prefix:\n    enable: false\n");
        StandInPlayer steve = start("Steve");
        // With the prefix disabled, messages go out bare.
        assertTrue(ticks(steve, 1).get(0).startsWith("§6Welcome"));
        // Ticks 1201 and 2401 bring the second and third messages, so index 1 is the JSON one,
        // with no prefix part.
        assertEquals("[{\"text\":\"Visit our site\",\"color\":\"gold\"}]", ticks(steve, 2400).get(1));
    }

    @Test
    void permissionRandomAndDisabledAnnouncers() throws Exception {
        // vip needs news.read and picks between A and B at random; later is disabled.
        Files.writeString(file("messages.yml"), "anoncers:\n  vip: {cooldown: 1, permissions: news.read, enable: true, sequence: random,\n"
                + "    messages: {a: {type: text, message: A}, b: {type: text, message: B}}}\n"
                + "  later: {cooldown: 1, permissions: '', enable: false, sequence: consistanly, messages: {a: {type: text, message: C}}}\n");
        StandInPlayer steve = start("Steve", "news.read", "broadcaster.admin");
        StandInPlayer alex = server.join("Alex");
        // 800 ticks give enough picks for both A and B to show up, while the disabled announcer's
        // C never does.
        List<String> received = ticks(steve, 800);
        assertTrue(received.contains(P + "A") && received.contains(P + "B") && !received.contains(P + "C"));
        // Alex lacks news.read, so none of vip's messages reach him.
        assertEquals(List.of(), ticks(alex, 40));
        // A disabled announcer offers only start.
        assertEquals(List.of("start"), server.tab(steve, "broadcaster anoncer later "));
    }

    @Test
    void commandsStartStopAndSave() throws Exception {
        StandInPlayer alex = start("Alex", "broadcaster.admin");
        List<String> usage = List.of("/broadcaster anoncerlist | anoncer <key> start|stop");
        // Steve lacks broadcaster.admin, so he gets the usage line.
        assertEquals(usage, command(server.join("Steve"), "broadcaster anoncerlist"));
        // Only the default announcer, news, exists.
        assertEquals(List.of("news"), command(alex, "broadcaster anoncerlist"));
        // An unknown announcer key also gives the usage line.
        assertEquals(usage, command(alex, "broadcaster anoncer nope stop"));
        assertEquals(List.of(P + "§aYou have successfully shut down the announcer"), command(alex, "broadcaster anoncer news stop"));
        assertEquals(P + "§cThe announcer is already off", command(alex, "broadcaster anoncer news stop").get(0));

        // After a restart, news stays off for 2400 ticks, so the stop was saved.
        alex = start("Alex", "broadcaster.admin");
        assertEquals(List.of(), ticks(alex, 2400));
        assertEquals(List.of(P + "§aYou have successfully enabled the announcer"), command(alex, "broadcaster anoncer news start"));
        // Once restarted, news fires on the next tick, and its enabled state is saved to
        // messages.yml.
        assertEquals(1, ticks(alex, 1).size());
        assertTrue(Files.readString(file("messages.yml")).contains("enable: true"));
        assertEquals(P + "§cThe announcer is already on", command(alex, "broadcaster anoncer news start").get(0));
    }

    @Test
    void tabCompletion() throws Exception {
        StandInPlayer alex = start("Alex", "broadcaster.admin");
        assertEquals(List.of("anoncer", "anoncerlist"), server.tab(alex, "broadcaster "));
        assertEquals(List.of("news"), server.tab(alex, "broadcaster anoncer "));
        // A running announcer offers only stop.
        assertEquals(List.of("stop"), server.tab(alex, "broadcaster anoncer news "));
        // An unknown announcer gets no suggestions.
        assertEquals(List.of(), server.tab(alex, "broadcaster anoncer nope "));
    }
}
