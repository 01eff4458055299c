// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** YAML values read by dotted paths such as staffmode.logging, falling back to the defaults. */
public class FileConfiguration {
    private final Map<String, Object> values;
    private FileConfiguration defaults;

    private FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    /** Reads YAML from the stream and closes it; no stream gives an empty configuration. */
    public static FileConfiguration load(InputStream in) {
        try (in) {
            Map<String, Object> values = in == null ? null : new Yaml().load(in);
            return new FileConfiguration(values == null ? new LinkedHashMap<>() : values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value != null || defaults == null ? value : defaults.get(path);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored as null here; Bukkit's set removes the key instead.
        section.put(keys[keys.length - 1], value);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = load(null);
        }
        defaults.set(path, value);
    }
}
