// Stand-in for the Minecraft server's Bukkit API: a plug-in's config.yml, dotted paths as nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Values sit in nested maps, one level per dotted part, while defaults sit in one flat map keyed
 * by the whole path. So, unlike Bukkit, a path that is only the start of a default's path finds no
 * default section here.
 */
public class FileConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public static class Options {

        private String header;
        private boolean copyDefaults;

        public Options header(String text) {
            header = text;
            return this;
        }

        public Options copyDefaults(boolean copy) {
            copyDefaults = copy;
            return this;
        }
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        // A null value is stored as null here, where Bukkit removes the key; get then falls back
        // to the default.
        section.put(keys[keys.length - 1], value);
    }

    /** The value set or loaded at the path, else its default, else null. */
    public Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number value ? value.doubleValue() : 0;
    }

    /** Loads the file where it exists. */
    public void load(File file) throws IOException {
        // A missing file is skipped here, where Bukkit's load throws FileNotFoundException.
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) {
                    values.putAll(loaded);
                }
            }
        }
    }

    /** Writes the header as # lines, then the values, and with copyDefaults every default not set. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (find(entry.getKey()) == null) {
                    set(entry.getKey(), entry.getValue());
                }
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            if (options.header != null) {
                for (String line : options.header.split("\n")) {
                    writer.write("# " + line + "\n");
                }
            }
            new Yaml(dumper).dump(values, writer);
        }
    }
}
