// Stand-in for a Minecraft server: loads plugins, takes typed lines and runs 20 ticks a second.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler, ConsoleCommandSender {

    public static Server current;

    public final File folder;
    public final List<String> out = new ArrayList<>();
    public final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final Set<Plugin> enabled = new HashSet<>();
    public PluginDescriptionFile loading;
    private final File[] files;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private boolean stopped;

    public Server(File folder, File... files) {
        this.folder = folder;
        this.files = files;
        current = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), Arrays.stream(args).map(File::new).toArray(File[]::new));
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (!server.stopped) {
            for (String line; !server.stopped && (line = lines.poll()) != null; ) {
                try {
                    server.run(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            server.tick(1);
            Thread.sleep(50);
        }
    }

    /** Loads every plugin's classes in one class loader that looks in the plugin files first, constructs each plugin, then enables each. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        URL[] urls = new URL[files.length];
        for (int i = 0; i < files.length; i++) {
            urls[i] = files[i].toURI().toURL();
        }
        // A single loader serves all plugins and looks in the plugin files before the server's own
        // classes, whereas Bukkit gives each plugin its own class loader.
        ClassLoader loader = new URLClassLoader(urls, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        for (URL url : urls) {
            Map<String, Object> yml;
            try (URLClassLoader file = new URLClassLoader(new URL[] {url}, null); InputStream in = file.getResourceAsStream("plugin.yml")) {
                yml = new Yaml().load(in);
            }
            ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Collections.emptyMap()))
                    .forEach((name, command) -> commands.put(name, new PluginCommand(name, (String) command.get("usage"))));
            ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Collections.emptyMap()))
                    .forEach((name, permission) -> permissionDefaults.put(name, permission.get("default")));
            loading = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")), (String) yml.get("main"));
            // Plugins are constructed in file order; depend and softdepend are not read.
            plugins.put(loading.getName(), (Plugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance());
        }
        for (Plugin plugin : plugins.values()) {
            enabled.add(plugin);
            ((JavaPlugin) plugin).onEnable();
        }
    }

    /** Runs one typed line: join NAME, op NAME, [NAME] /CMD ARGS, NAME give MATERIAL, NAME click SLOT [CLICKTYPE], stop. */
    public void run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        OnlinePlayer player = players.get(words[0]);
        if (line.equals("stop")) {
            stop();
        } else if (line.startsWith("/")) {
            command(this, line.substring(1));
        } else if (words[0].equals("join")) {
            players.put(words[1], new OnlinePlayer(words[1]));
            print(words[1] + " joined the game");
        } else if (words[0].equals("op")) {
            players.get(words[1]).op = true;
            print(words[1] + " is now op");
        } else if (player != null && words[1].startsWith("/")) {
            command(player, words[1].substring(1));
        } else if (player != null && words[1].startsWith("give ")) {
            player.inventory.addItem(new ItemStack(Material.valueOf(words[1].substring(5)), 1));
            print(words[0] + " gets " + words[1].substring(5));
        } else if (player != null && words[1].startsWith("click ")) {
            String[] click = words[1].split(" ");
            click(player, Integer.parseInt(click[1]), click.length > 2 ? ClickType.valueOf(click[2]) : ClickType.LEFT);
        } else {
            print("Unknown line: " + line);
        }
    }

    /** Advances the given number of ticks, running each task at its tick. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= tick) {
                    tasks.remove(task);
                    task.runnable.run();
                }
            }
        }
    }

    /**
     * Queued tasks and registered listeners are kept, whereas Bukkit cancels a disabled plugin's
     * tasks and unregisters its listeners.
     */
    public void stop() {
        for (Plugin plugin : plugins.values()) {
            ((JavaPlugin) plugin).onDisable();
            enabled.remove(plugin);
        }
        stopped = true;
    }

    public void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    public Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /** An op has every permission; anyone else those that a plugin.yml gives by default. */
    boolean grants(String permission) {
        // Only "true" and "not op" grant a permission here, while Bukkit also reads forms such as
        // "notop" and "!op".
        String byDefault = String.valueOf(permissionDefaults.get(permission));
        return byDefault.equals("true") || byDefault.equals("not op");
    }

    private void command(CommandSender sender, String text) {
        String[] words = text.split(" ");
        // Aliases from plugin.yml are not registered, so only the command's own name is found,
        // unlike in Bukkit.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void click(OnlinePlayer player, int slot, ClickType type) throws Exception {
        if (player.open == null) {
            print(player.getName() + " has no GUI open");
            return;
        }
        // Slots past the GUI's are those of the player's own inventory below it.
        Chest gui = player.open;
        Chest clicked = slot < gui.items.length ? gui : player.inventory;
        int index = clicked == gui ? slot : slot - gui.items.length;
        ItemStack item = index < clicked.items.length ? clicked.items[index] : null;
        InventoryClickEvent event = new InventoryClickEvent(gui, clicked, player, item, type, index);
        // Every @EventHandler method whose parameter accepts the event runs in registration order;
        // there are no priorities.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        // A click that no listener cancels takes the item out of the GUI into the player's inventory.
        if (!event.isCancelled() && clicked == gui && item != null) {
            gui.items[index] = null;
            player.inventory.addItem(item);
            print(player.getName() + " takes " + item.getType() + " out of the GUI");
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabled.contains(plugins.get(name));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, so listeners are not tied to the plugin that registered
        // them.
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delayTicks) {
        Task scheduled = new Task(tick + Math.max(1, delayTicks), task);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public void sendMessage(String message) {
        print(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    private static final class Task implements BukkitTask {

        private final long due;
        private final Runnable runnable;

        private Task(long due, Runnable runnable) {
            this.due = due;
            this.runnable = runnable;
        }
    }
}
