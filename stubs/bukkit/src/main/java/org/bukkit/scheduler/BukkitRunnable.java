// Stand-in for the Bukkit API's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * Unlike Bukkit, scheduling twice does not throw.
     */
    public BukkitTask runTaskLater(Plugin plugin, long delayTicks) {
        return Bukkit.getScheduler().runTaskLater(plugin, this, delayTicks);
    }
}
