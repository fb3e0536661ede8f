/*
 * Sets up a Bukkit plugin that controls snowball damage and snow placement from its config. On
 * enable it writes any missing default keys to the config file, then copies the values into public
 * fields. It then registers a listener that reads those fields on every event. initConfig must run
 * before initValues so that each key has a value before it is read.
 */
package me.selberio.snowballnextdoor;

import me.selberio.snowballnextdoor.listeners.SnowballListener;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SnowballNextDoor extends JavaPlugin {
  
    /**
     * Cached copies of the config values, read directly by the listener. Editing the file has no
     * effect until initValues runs again.
     */
    public boolean playerToPlayerEnabled, playerToMobEnabled, snowmanToPlayerEnabled, snowmanToMobEnabled;
      public double playerToPlayer, playerToMob, snowmanToPlayer, snowmanToMob;
    public boolean headshotEnabled, showHeadshotMessage;
      public double headshotDamage;
    public boolean snowtilesEnabled, tileStackingEnabled;
  
    public void onEnable() {
        // Defaults are registered and saved first, so the reads in initValues find a value even on
        // a fresh install with no config file.
        initConfig();
        initValues();
        getServer().getPluginManager().registerEvents(new SnowballListener(this), this);
    }
  
    public void initConfig() {
        FileConfiguration config = this.getConfig();
          config.addDefault("Damage.By Player.To Player.Enabled", true);
            config.addDefault("Damage.By Player.To Player.Value", 2.0);
          config.addDefault("Damage.By Player.To Mob.Enabled", true);
            config.addDefault("Damage.By Player.To Mob.Value", 2.0);
          config.addDefault("Damage.By Snowman.To Player.Enabled", true);
            config.addDefault("Damage.By Snowman.To Player.Value", 2.0);
          config.addDefault("Damage.By Snowman.To Mob.Enabled", true);
            config.addDefault("Damage.By Snowman.To Mob.Value", 2.0);
          config.addDefault("Headshot.Enabled", false);
            config.addDefault("Headshot.ShowMessage", false);
          // This amount is added on top of the base damage for the player-versus-target pairing,
          // not used in place of it.
          config.addDefault("Headshot.AddedDamage", 1.0);
          config.addDefault("Snowtiles.Enabled", false);
            config.addDefault("Snowtiles.Stacking.Enabled", false);
          // copyDefaults(true) merges missing keys into the loaded config and keeps values the
          // user already set. saveConfig then writes the merged result back to disk.
          config.options().copyDefaults(true);
          saveConfig();
    }
    /**
     * Reads every setting into the fields above. It can be called again after the config is
     * reloaded to refresh the cached values.
     */
    public void initValues() {
        FileConfiguration config = this.getConfig();
        
          playerToPlayerEnabled = config.getBoolean("Damage.By Player.To Player.Enabled");
          playerToMobEnabled = config.getBoolean("Damage.By Player.To Mob.Enabled");
          snowmanToPlayerEnabled = config.getBoolean("Damage.By Snowman.To Player.Enabled");
          snowmanToMobEnabled = config.getBoolean("Damage.By Snowman.To Mob.Enabled");
        
          playerToPlayer = config.getDouble("Damage.By Player.To Player.Value");
          playerToMob = config.getDouble("Damage.By Player.To Mob.Value");
          snowmanToPlayer = config.getDouble("Damage.By Snowman.To Player.Value");
          snowmanToMob = config.getDouble("Damage.By Snowman.To Mob.Value");
       
          headshotEnabled = config.getBoolean("Headshot.Enabled");
          showHeadshotMessage = config.getBoolean("Headshot.ShowMessage");
        
          headshotDamage = config.getDouble("Headshot.AddedDamage");
    
          snowtilesEnabled = config.getBoolean("Snowtiles.Enabled");
          tileStackingEnabled = config.getBoolean("Snowtiles.Stacking.Enabled");
    }
}
