/*
 * Starts and stops the plugin. On enable it stores the running instance for static access, fills
 * in config defaults and loads saved announces into Updates.UpdatesBox. It then prints a console
 * banner, binds the ae and ame commands to Command, registers the Updates click listener and
 * starts bStats metrics. On disable it writes the announces back to disk, so announces added while
 * running are kept only through that shutdown step.
 */
package cf.lunacc.announceex;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class AnnounceEx extends JavaPlugin {

    /**
     * Taken once at construction; only onEnable reads it, for the webhook setting shown in the
     * banner.
     */
    private final FileConfiguration config = getConfig();
    /**
     * Set in onEnable and read by every other class through getInstance; it is null until then.
     */
    private static AnnounceEx instance;

    @Override
    public void onEnable() {

        // Config builds its static field from getInstance when Config.add first touches the class,
        // and AnnouncesFile reads the data folder through it, so this assignment has to come
        // first.
        instance = this;

        //Config
        Config.add();

        //Read the announces.
        getLogger().info("Loading data...");
        AnnouncesFile.Readv2();
        // Count after loading; a missing announces file leaves it at zero.
        getLogger().info("Loaded! Announces: " + Updates.UpdatesBox.size());

        //Startup banner
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "    ___                                            ______    ");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "   /   |  ____  ____  ____  __  ______  ________  / ____/  __");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "  / /| | / __ \\/ __ \\/ __ \\/ / / / __ \\/ ___/ _ \\/ __/ | |/_/");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " / ___ |/ / / / / / / /_/ / /_/ / / / / /__/  __/ /____>  <  ");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "/_/  |_/_/ /_/_/ /_/\\____/\\__,_/_/ /_/\\___/\\___/_____/_/|_|  ");
        Bukkit.getConsoleSender().sendMessage("");
        //Mask the webhook token so it does not end up in the server log
        String webhookUrl = config.getString("DiscordWebhook", "");
        String shownWebhook = webhookUrl.contains("/") ? webhookUrl.substring(0, webhookUrl.lastIndexOf('/') + 1) + "****" : "****";
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Webhook >> " + ChatColor.DARK_GREEN + shownWebhook);
        // Only the colored note differs between the two branches; the version comes from this
        // plugin's description.
        if (Bukkit.getPluginManager().isPluginEnabled("AdvancedEnchantments")) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "v" + Bukkit.getPluginManager().getPlugin("AnnounceEx").getDescription().getVersion() + ChatColor.RED + " | 'AdvancedEnchantments' is present, so there will be command conflicts.");
        } else {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "v" + Bukkit.getPluginManager().getPlugin("AnnounceEx").getDescription().getVersion() + ChatColor.GREEN + " | 'AdvancedEnchantments' is not present, so there will be no command conflicts.");
        }
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

        //Setup Commands
        this.getCommand("ae").setExecutor(new Command());
        this.getCommand("ame").setExecutor(new Command());

        //PlaceholderAPI support
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Both branches register the same listener and differ only in the log line; Webhook
            // checks for PlaceholderAPI again before calling it.
            getLogger().info("Found the Placeholder API and the function is available.");
            Bukkit.getPluginManager().registerEvents(new Updates(), this);
        } else {
            getLogger().warning("Functionality is limited because the PlaceholderAPI is not found.");
            Bukkit.getPluginManager().registerEvents(new Updates(), this);
        }

        //bStats
        int pluginId = 11695;
        // bStats identifies the plugin by the id set above.
        new Metrics(this, pluginId);
    }

    @Override
    public void onDisable() {
        // Saves the in-memory announces; Readv2 loads them back on the next enable.
        AnnouncesFile.Writev2();
    }

    public static AnnounceEx getInstance(){
        return instance;
    }
}
