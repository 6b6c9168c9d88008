// Stand-in for the Bukkit API's Bukkit class: each call goes to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Chest;
import standin.Server;

public final class Bukkit {

    private Bukkit() {
    }

    public static String getName() {
        return "StandIn";
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static boolean getOnlineMode() {
        return false;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return Server.current;
    }

    public static PluginManager getPluginManager() {
        return Server.current;
    }

    public static BukkitScheduler getScheduler() {
        return Server.current;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return Server.current.players.values();
    }

    /**
     * The owner is ignored here, while Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Chest(size, title);
    }
}
