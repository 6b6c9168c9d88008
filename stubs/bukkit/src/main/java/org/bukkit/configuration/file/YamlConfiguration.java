// Stand-in for the Bukkit API's YamlConfiguration: loads a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        super(new YamlConfigurationOptions());
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Malformed YAML throws out of this method here, whereas Bukkit logs the error and
            // returns an empty configuration.
            Object loaded = file.exists() ? new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
            if (loaded instanceof Map) {
                config.values = (Map<String, Object>) loaded;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public YamlConfigurationOptions options() {
        return (YamlConfigurationOptions) super.options();
    }
}
