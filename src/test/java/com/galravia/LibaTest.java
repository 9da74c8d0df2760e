/*
 * Exercises the library on StandInServer, which builds a fresh server in a temporary folder and
 * enables the plugin before each scenario. The first test opens a MENU and an INVENTORY Gui, fires
 * click and drag events, and checks ownership, cancellation and which slot actions ran. The second
 * serves a version string from a local HTTP server and points liba.version.url at it. It then
 * checks who gets the new-version notice as the served version, the config and the server's
 * reachability change.
 */
package com.galravia;

import static org.junit.jupiter.api.Assertions.*;

import com.galravia.gui.Gui;
import com.galravia.gui.InventoryType;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Material;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import standin.StandInServer.StandInPlayer;

class LibaTest {

    @TempDir
    File dir;
    StandInServer server;
    ItemStack stone = new ItemStack(Material.STONE);

    /**
     * Each call builds a new server over the same folder, so files written earlier in the test are
     * read again on the next start.
     */
    void start() throws Exception {
        server = new StandInServer(dir);
        server.load(getClass().getClassLoader()).setEnabled(true);
    }

    /**
     * Restarts the plugin and registers a checker for resource 1, whose id is appended to the URL.
     * It returns what the newly joined player Op received.
     */
    List<String> opTold() throws Exception {
        start();
        Liba.getLiba().registerVersionChecker(1);
        return server.join("Op", "op").received;
    }

    boolean cancelled(InventoryInteractEvent event) {
        server.callEvent(event);
        return event.isCancelled();
    }

    boolean clickCancelled(InventoryView view, int slot) {
        return cancelled(new InventoryClickEvent(view, org.bukkit.event.inventory.InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    boolean dragCancelled(InventoryView view, int slot) {
        return cancelled(new InventoryDragEvent(view, null, stone, false, Map.of(slot, stone)));
    }

    @Test
    void guiOwnerClicksAndDrags() throws Exception {
        start();
        StandInPlayer steve = server.join("Steve");
        List<String> clicks = new ArrayList<>();
        Gui menu = new Gui(9, "Menu", InventoryType.MENU);
        menu.setMenuSlot(0, stone, e -> clicks.add("menu"));
        InventoryView view = steve.openInventory(menu.getInventory());
        // Alex opens the menu second, yet Steve stays its owner.
        server.join("Alex").openInventory(menu.getInventory());
        assertSame(steve, menu.getOwner());
        // Raw slots 0 and 3 are below 9, inside the menu's own inventory, so both the click and
        // the drag are cancelled.
        assertTrue(clickCancelled(view, 0) && dragCancelled(view, 3));
        // Raw slot 12 lies past the 9 top slots, in Steve's inventory, so the drag passes.
        assertFalse(dragCancelled(view, 12));

        Gui chest = new Gui(9, "Chest", InventoryType.INVENTORY);
        chest.setMenuSlot(0, stone, e -> clicks.add("chest"));
        view = steve.openInventory(chest.getInventory());
        // An INVENTORY window cancels neither, but the click on slot 0 still runs the chest
        // action.
        assertFalse(clickCancelled(view, 0) || dragCancelled(view, 3));
        assertEquals(List.of("menu", "chest"), clicks);
    }

    @Test
    void versionNotifier() throws Exception {
        // An array lets the handler see the version that the test changes later.
        String[] version = {"2.0"};
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // A length of 0 streams a body of any length until the exchange closes.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(version[0].getBytes());
            exchange.close();
        });
        http.start();
        System.setProperty("liba.version.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/?resource=");
        assertEquals(List.of("A new version of MessageBroadcast is available: 2.0"), opTold());
        assertEquals(List.of(), server.join("Steve").received);
        version[0] = "1.0";
        // Serving 1.0 sends nothing, so 1.0 is the running plugin's version.
        assertEquals(List.of(), opTold());
        version[0] = "2.0";
        // The owner's false in config.yml overrides the default and silences the notice, though
        // 2.0 differs.
        Files.writeString(dir.toPath().resolve("plugins/MessageBroadcast/config.yml"), "version-notifier: false\n");
        assertEquals(List.of(), opTold());

        // With the HTTP server stopped the fetch fails: nobody is told, and the warning lands on
        // the logger named MessageBroadcast.
        http.stop(0);
        List<String> warnings = new ArrayList<>();
        Logger.getLogger("MessageBroadcast").addHandler(new Handler() {
            public void publish(LogRecord record) { warnings.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        assertEquals(List.of(), opTold());
        assertTrue(warnings.get(0).startsWith("Could not check for a new version"));
    }
}
