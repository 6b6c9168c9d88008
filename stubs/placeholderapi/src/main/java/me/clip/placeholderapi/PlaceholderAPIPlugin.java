// Stand-in for the PlaceholderAPI plugin's main class: being on the server is all it does.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPIPlugin extends JavaPlugin {
}
