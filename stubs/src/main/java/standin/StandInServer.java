// Stand-in for the Minecraft server (see README): loads the plugins, runs their scheduler, console and players.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new Console();
    private final AtomicInteger taskIds = new AtomicInteger();
    private long currentTick;

    public static void main(String[] args) throws Exception {
        // bStats and anything else over https go to a closed port of this machine, never out.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        StandInServer server = new StandInServer(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        server.plugins.forEach(plugin -> plugin.setEnabled(true));
        for (String arg : args) {
            String[] player = arg.split(":");
            server.join(player[0], player.length > 1 ? player[1].split(",") : new String[0]);
        }
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Thread.sleep(50);
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) {
                    server.plugins.forEach(plugin -> plugin.setEnabled(false));
                    System.exit(0);
                }
                if (line.endsWith("\t")) System.out.println(server.tab(server.console, line.substring(0, line.length() - 1)));
                else if (!line.isBlank()) server.dispatchCommand(server.console, line);
            }
        }
    }

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Builds the plugin that this class loader's plugin.yml names and binds its commands; enabled apart. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().forEach((name, command) -> commands.put(name, new PluginCommand(name, plugin, (String) command.get("usage"))));
        plugins.add(plugin);
        return plugin;
    }

    public StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, Set.of(permissions));
        players.put(name, player);
        callEvent(new PlayerJoinEvent(player, null));
        return player;
    }

    /** One tick of the main thread: runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks.values())) {
            long since = currentTick - task.start;
            if (since < 0 || task.period > 0 && since % task.period != 0 || !tasks.containsKey(task.getTaskId)) continue;
            if (task.period <= 0) tasks.remove(task.getTaskId);
            task.runnable.run();
        }
    }

    /** The completions that Tab gives for a typed line. */
    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        // The rest of the line reaches the player as plain text, where Minecraft's tellraw reads a
        // JSON text component.
        if (words[0].equals("tellraw") && words.length > 2 && players.containsKey(words[1])) {
            players.get(words[1]).sendMessage(commandLine.split(" ", 3)[2]);
            return true;
        }
        // Only the form execute as <exact player name> run <command> is known.
        if (words[0].equals("execute") && words.length > 4 && words[1].equals("as") && words[3].equals("run") && players.containsKey(words[2]))
            return players.get(words[2]).performCommand(commandLine.split(" ", 5)[4]);
        // The label must match exactly: no lower-casing, aliases or plugin-name prefix as in
        // Bukkit's command map.
        PluginCommand command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The plugin argument is ignored; Bukkit refuses listeners from a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    /** Hands the event to every @EventHandler method that takes its type. */
    public void callEvent(Event event) {
        // Handlers run in registration order with no EventPriority sorting or ignoreCancelled
        // check, only public methods are found, and a handler's exception propagates here, where
        // Bukkit logs it and carries on.
        for (Listener listener : new ArrayList<>(listeners))
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        int id = taskIds.incrementAndGet();
        tasks.put(id, new Task(id, runnable, currentTick + Math.max(delay, 1), period));
        return id;
    }

    public BukkitTask runTask(Plugin plugin, Runnable runnable) { return tasks.get(scheduleSyncRepeatingTask(plugin, runnable, 0, 0)); }
    public void cancelTask(int taskId) { tasks.remove(taskId); }
    public String getName() { return "StandIn"; }
    public String getVersion() { return "StandIn (MC: 1.21)"; }
    public boolean getOnlineMode() { return false; }
    public Collection<StandInPlayer> getOnlinePlayers() { return players.values(); }
    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    /**
     * The title is dropped and the size is not checked, where Bukkit rejects a size that is not a
     * multiple of 9.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(owner, new ItemStack[size]); }

    private record Task(int getTaskId, Runnable runnable, long start, long period) implements BukkitTask {
    }

    private static final class Console implements ConsoleCommandSender {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(String message) { System.out.println(message); }
        public boolean hasPermission(String name) { return true; }
        public boolean isOp() { return true; }
    }

    /** A player: prints and keeps what it receives. The permission "op" makes it an operator. */
    public final class StandInPlayer implements Player {
        private final String name;
        private final Set<String> permissions;
        private final PlayerInventory inventory = new StandInInventory(null, new ItemStack[36]);
        public final List<String> received = new ArrayList<>();

        StandInPlayer(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public String getName() { return name; }
        /**
         * Only names given at join count; unlike Bukkit, being op grants no permissions that
         * default to op.
         */
        public boolean hasPermission(String permission) { return permissions.contains(permission); }
        public boolean isOp() { return permissions.contains("op"); }
        public PlayerInventory getInventory() { return inventory; }
        public boolean performCommand(String command) { return dispatchCommand(this, command); }

        public void sendMessage(String message) {
            received.add(message);
            System.out.println("[" + name + "] " + message);
        }

        public InventoryView openInventory(Inventory top) {
            InventoryView view = new StandInView(top, inventory, this);
            callEvent(new InventoryOpenEvent(view));
            return view;
        }
    }

    private record StandInInventory(InventoryHolder getHolder, ItemStack[] items) implements PlayerInventory {
        public int getSize() { return items.length; }
        public ItemStack getItem(int index) { return items[index]; }
        public void setItem(int index, ItemStack item) { items[index] = item; }
    }

    private record StandInView(Inventory getTopInventory, Inventory getBottomInventory, StandInPlayer getPlayer) implements InventoryView {
    }
}
