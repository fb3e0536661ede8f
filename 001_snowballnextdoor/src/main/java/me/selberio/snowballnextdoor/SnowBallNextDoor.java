/*
 * Sets up the plugin: when enabled, it fills the configuration with default toggles and numeric
 * values, saves them, registers three event listeners and attaches an executor to each of nine
 * commands. Every listener and command executor receives this plugin instance, so all of them
 * reach the same configuration object through it. The command classes change values in that
 * configuration and save it to disk.
 */
package me.selberio.snowballnextdoor;

import java.util.logging.Logger;

import me.selberio.snowballnextdoor.commands.CritCommand;
import me.selberio.snowballnextdoor.commands.HeadShotCommand;
import me.selberio.snowballnextdoor.commands.IceCommand;
import me.selberio.snowballnextdoor.commands.MissCommand;
import me.selberio.snowballnextdoor.commands.MobDamageValue;
import me.selberio.snowballnextdoor.commands.PlayerDamageValue;
import me.selberio.snowballnextdoor.commands.SnowTilePlaceToggle;
import me.selberio.snowballnextdoor.commands.SnowballDropToggle;
import me.selberio.snowballnextdoor.commands.SnowmanDamage;
import me.selberio.snowballnextdoor.listeners.SnowballBlockListener;
import me.selberio.snowballnextdoor.listeners.SnowballEntityListener;
import me.selberio.snowballnextdoor.listeners.SnowballPlayerListener;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SnowBallNextDoor extends JavaPlugin {

    /**
     * Uses the logger named "Minecraft", so the enable and disable notices go to the server's
     * shared log rather than a logger of the plugin's own.
     */
    private final Logger log = Logger.getLogger("Minecraft");

    /**
     * The listeners are built when the plugin object is constructed, before onEnable runs, but
     * they receive no events until onEnable registers them.
     */
    private final SnowballEntityListener entityListener = new SnowballEntityListener(this);
    private final SnowballPlayerListener playerListener = new SnowballPlayerListener(this);
    private final SnowballBlockListener blockListener = new SnowballBlockListener(this);

    @Override
    public void onDisable() {

        log.info(getDescription().getName() + " has been disabled");

    }

    @Override
    public void onEnable() {

        FileConfiguration config = this.getConfig();

        // The header text is written at the top of the saved file. addDefault only supplies
        // fallback values, so any key already present in the file keeps its stored value.
        config.options().header("The Server.PvP node: Set to true if PvP is enabled, and false if PvP is diabled.");
        config.addDefault("Server.PvP", true);

        config.addDefault("Toggle.Damage.PlayerDamage", true);
        config.addDefault("Toggle.Damage.MobDamage", true);
        config.addDefault("Toggle.Damage.SnowmanDamage", true);

        config.addDefault("Toggle.Snowball.PlaceOnRightClick", true);
        config.addDefault("Toggle.Snowball.SnowTileStacking", true);
        config.addDefault("Toggle.Snowball.PutEntityFiresOut", true);
        config.addDefault("Toggle.Snowball.WaterToIce", true);

        config.addDefault("Toggle.Drops.SnowballFromTiles", true);

        config.addDefault("Value.PlayerDamage", 2);
        config.addDefault("Value.MobDamage", 2);
        config.addDefault("Value.SnowmanDamage", 2);

        config.addDefault("Crit.Chance", true);
        config.addDefault("Crit.DamageExtra", 2);
        config.addDefault("Crit.Toggle.Message", true);

        config.addDefault("Miss.Chance", true);
        config.addDefault("Miss.Toggle.Message", true);

        config.addDefault("Headshot.Toggle.HeadshotDamage", true);
        config.addDefault("Headshot.Toggle.HeadshotMessage", false);
        config.addDefault("Headshot.Value.HeadshotExtraDamageDealt", 1);

        config.addDefault("Respawn.X", 0);
        config.addDefault("Respawn.Y", 0);
        config.addDefault("Respawn.Z", 0);

        // With copyDefaults(true), saveConfig writes every missing default key into the file. A
        // fresh file therefore ends up listing all the nodes above, for example
        // Value.PlayerDamage: 2.
        config.options().copyDefaults(true);
        saveConfig();

        PluginManager pm = Bukkit.getServer().getPluginManager();

        pm.registerEvents(playerListener, this);
        pm.registerEvents(blockListener, this);
        pm.registerEvents(entityListener, this);

        // Each command name here must be declared in the plugin's description file; getCommand
        // returns null for a name that is not declared there.
        getCommand("splayer").setExecutor(new PlayerDamageValue(this));
        getCommand("mob").setExecutor(new MobDamageValue(this));
        getCommand("snowman").setExecutor(new SnowmanDamage(this));
        getCommand("snowtile").setExecutor(new SnowTilePlaceToggle(this));
        getCommand("miss").setExecutor(new MissCommand(this));
        getCommand("crit").setExecutor(new CritCommand(this));
        getCommand("headshot").setExecutor(new HeadShotCommand(this));
        getCommand("snowice").setExecutor(new IceCommand(this));
        getCommand("snowball").setExecutor(new SnowballDropToggle(this));

        log.info(getDescription().getName() + " v" + getDescription().getVersion()
            + " has been enabled");
    }
}
