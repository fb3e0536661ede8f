// Stand-in for the Minecraft server's Bukkit API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<Command> commands = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        // A missing name, version or main becomes the text null here, where Bukkit rejects the
        // file with InvalidDescriptionException.
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        Map<String, Map<String, Object>> declared =
            (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
        declared.forEach((command, keys) -> {
            Map<String, Object> given = keys != null ? keys : Map.of();
            Object aliases = given.getOrDefault("aliases", List.of());
            commands.add(new Command(command, (String) given.get("usage"),
                aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString())));
        });
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<Command> getCommands() {
        return commands;
    }
}
