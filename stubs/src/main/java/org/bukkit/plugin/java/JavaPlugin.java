// Stand-in for the Minecraft server's Bukkit API: a plug-in's main class, with its config.yml in plugins/NAME/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** The command that plugin.yml declares under that name, or null. */
    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** On first use, loads config.yml where it exists, so the values saved before are kept. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            try {
                config.load(new File(dataFolder, "config.yml"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            Logger.getLogger("Minecraft").severe("Could not save config.yml: " + e);
        }
    }
}
