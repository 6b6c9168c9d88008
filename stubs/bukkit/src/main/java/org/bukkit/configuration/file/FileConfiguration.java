// Stand-in for the Bukkit API's FileConfiguration: values and defaults under dotted paths, saved as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

    Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options;

    FileConfiguration(FileConfigurationOptions options) {
        this.options = options;
    }

    /**
     * A path that ends at a section returns the raw nested Map here, whereas Bukkit returns a
     * ConfigurationSection.
     */
    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public String getString(String path, String def) {
        Object value = find(values, path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = find(values, path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public boolean isSet(String path) {
        return find(values, path) != null;
    }

    @SuppressWarnings("unchecked")
    public void addDefault(String path, Object value) {
        Map<String, Object> section = defaults;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        section.put(keys[keys.length - 1], value);
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        String yaml = new Yaml(dumperOptions).dump(options.copyDefaults ? merge(values, defaults) : values);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), (header + yaml).getBytes(StandardCharsets.UTF_8));
    }

    private static Object find(Map<String, Object> section, String path) {
        Object value = section;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> merged = new LinkedHashMap<>(defaults);
        values.forEach((key, value) -> merged.put(key, value instanceof Map && defaults.get(key) instanceof Map
                ? merge((Map<String, Object>) value, (Map<String, Object>) defaults.get(key)) : value));
        return merged;
    }
}
