/*
 * Recomputes damage from snowballs and lets players build snow with a snowball in hand, using the
 * settings cached on the plugin. For a hit, the base damage comes from the shooter type (Player or
 * Snowman) and the target type (Player or anything else). A player shooter also needs the
 * snowball.dealdamage permission and can earn a headshot bonus. Right-clicking a snow layer grows
 * it, and right-clicking any other block puts a snow layer on top.
 */
package me.selberio.snowballnextdoor.listeners;

import me.selberio.snowballnextdoor.SnowballNextDoor;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Snowman;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SnowballListener implements Listener {
    
    private SnowballNextDoor plugin;
    
    public SnowballListener(SnowballNextDoor instance) {
        this.plugin = instance;
    }
    
  
    @EventHandler
    public void snowballDamage(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Snowball) {
            Snowball snowball = (Snowball) e.getDamager();
            Entity damaged = e.getEntity();
            // Damage starts at zero and is only raised by the branches below. A disabled pairing,
            // a player without snowball.dealdamage, or a shooter that is neither a Player nor a
            // Snowman therefore ends with zero damage.
            double damage = 0;
            
	    //don't continue if the snowball has no shooter
	    if (snowball.getShooter() == null) return;
            
            if (snowball.getShooter() instanceof Player) {
                Player shooter = (Player) snowball.getShooter();
              // Damage by player
                if (shooter.hasPermission("snowball.dealdamage")) {
                      // Any entity that is not a Player takes the mob setting.
                      if (damaged instanceof Player) {
                          if (plugin.playerToPlayerEnabled) 
                            damage += plugin.playerToPlayer;
                        } else {
                            if (plugin.playerToMobEnabled) 
                              damage += plugin.playerToMob;
                          }
                    
                      // Headshots
                      if (plugin.headshotEnabled) {
                          // This is the snowball's height above the target's feet, less 1.5.
                          // Example: a target at y=64 hit by a snowball at y=65.8 gives 0.3, which
                          // counts as a headshot; a snowball at y=65.55 gives 0.05, which does
                          // not.
                          double dif = snowball.getLocation().getY() - e.getEntity().getLocation().getY() - 1.5;
                          if (dif > 0.1 && dif < 0.5) {
                              // The bonus is added even when the base pairing is disabled, so a
                              // headshot can deal only the bonus.
                              damage += plugin.headshotDamage;
                              if (plugin.showHeadshotMessage)
                                  shooter.sendMessage(ChatColor.GOLD + "[SnowballNextDoor] " + ChatColor.AQUA + "Headshot");
                            }
                        }
                }
            } else if (snowball.getShooter() instanceof Snowman) {
              // Damage by snowman
                if (damaged instanceof Player) {
                    if (plugin.snowmanToPlayerEnabled)
                      damage += plugin.snowmanToPlayer;
                } else { 
                    if (plugin.snowmanToMobEnabled) 
                      damage += plugin.snowmanToMob;
                  } 
            }
            
            // This replaces the event's damage rather than adding to it.
            e.setDamage(damage);
        }
    }
    
  
    @EventHandler
    public void snowtiles(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        if ((player.getItemInHand() != null) && (player.getItemInHand().getType() == Material.SNOW_BALL)) {
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                Block block = e.getClickedBlock();
                if (block.getType() == Material.SNOW) {
                    if ((player.hasPermission("snowball.tiles.stack")) && (plugin.tileStackingEnabled)) {
                        // The code treats data 7 as the tallest layer, which it turns into a full
                        // snow block. Any lower value goes up by one, so 3 becomes 4.
                        if (block.getData() == 7) 
                            block.setType(Material.SNOW_BLOCK);
                        else
                            block.setData((byte) (block.getData() + 1));
                    }
                 } else {
                    // Any block other than a snow layer takes this branch, which needs its own
                    // permission and setting.
                    if ((player.hasPermission("snowball.tiles.place")) && (plugin.snowtilesEnabled)) {
                        // A layer is placed only in the air directly above, so existing blocks are
                        // never overwritten.
                        if (block.getRelative(0, 1, 0).getType() == Material.AIR) {
                            block.getRelative(0, 1, 0).setType(Material.SNOW);
                        }
                     }
                  }
             }
        }
    }
}
