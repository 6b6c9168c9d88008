// Stand-in for the Bukkit API's JavaPlugin: the stand-in server that constructs it gives it its description.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.Server;

public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description = Server.current.loading;
    private final File dataFolder = new File(Server.current.folder, "plugins/" + description.getName());
    private final Logger logger = Server.current.logger(description.getName());
    private FileConfiguration config;

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads only the file in the data folder, unlike Bukkit, which also takes defaults from the
     * config.yml inside the plugin jar.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Unlike Bukkit, this also returns a command that belongs to another plugin.
     */
    public PluginCommand getCommand(String name) {
        return Server.current.commands.get(name);
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean isEnabled() {
        return Server.current.enabled.contains(this);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
