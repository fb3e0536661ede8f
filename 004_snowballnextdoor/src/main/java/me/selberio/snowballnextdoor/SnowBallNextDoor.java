/*
 * Adds configurable snowball combat to a Bukkit server and lets players turn snowballs into snow
 * layers. onEnable registers default settings, an entity-damage listener, a player-interact
 * listener and fourteen command executors. The damage listener reshapes hits from snowballs thrown
 * by permitted players: base damage by victim kind, a 1-in-20 miss, a 2-in-20 doubled crit, fire
 * extinguishing and a head-height bonus. Every listener and executor captures the same
 * FileConfiguration, so a command's change is seen on the listeners' next read, and each command
 * also saves it to disk. Static helpers look for and take snowballs from an inventory and check a
 * numeric command argument.
 */
package me.selberio.snowballnextdoor;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Snowman;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permissible;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; the server calls onEnable and onDisable, and all listeners and commands are
 * wired up inside onEnable.
 */
public class SnowBallNextDoor extends JavaPlugin {
	/**
	 * Writes to the logger named "Minecraft", so the enable and disable lines go to that shared
	 * log.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Only logs; every command that changes a setting has already saved the config file itself.
	 */
	public void onDisable() {
	    logger.info("Chat Disabled");
	}

	@Override
	public void onEnable() {
		// Kept in a final local so the anonymous listeners and executors below can capture it;
		// they all read and write this one object.
		final FileConfiguration config = this.getConfig();
		// addDefault only records fallbacks: values already in the config file win, and getBoolean
		// or getInt fall back to these when a key is missing.
		config.addDefault("Snowball.MobDamage", true);
	    config.addDefault("Snowball.PlayerDamage", true);
	    config.addDefault("Snowball.MobDamageInt", 5);
	    config.addDefault("Snowball.PlayerDamageInt", 1);
	    config.addDefault("Snowball.HeadshotOn", true);
	    config.addDefault("Snowball.HeadshotMessage", true);
	    config.addDefault("Snowball.HeadshotExtraDmg", 2);
	    config.addDefault("Snowball.PutEntityFireOut", true);
	    config.addDefault("Snowball.CritMessage", true);
	    // CritChance and MissChance are on/off switches, not probabilities; the odds come from the
	    // fixed 1-20 roll in the damage listener.
	    config.addDefault("Snowball.CritChance", true);
	    config.addDefault("Snowball.MissMessage", true);
	    config.addDefault("Snowball.MissChance", true);
	    config.addDefault("Snowball.SnowmanDamage", true);
	    config.addDefault("Snowball.SnowmanDamageInt", 2);
	    config.addDefault("Snowball.SnowballToSnow", true);
		
	    
       // Uses the legacy Event.Type registration, where the overridden method of the given
       // listener is called for that event type at the stated priority.
       PluginManager pm = this.getServer().getPluginManager();
       pm.registerEvent(Event.Type.ENTITY_DAMAGE, new EntityListener(){
        // Runs for every entity damage event; only projectile hits whose shooter is a player
        // holding snowball.use get past the first guard, and of those only snowballs are changed.
        public void onEntityDamage(EntityDamageEvent event){
        	// The checks sit inside one && chain so each instanceof guards the cast after it;
        	// short-circuiting keeps a non-player shooter from reaching the Permissible cast.
        	if (event instanceof EntityDamageByEntityEvent && 
        			((EntityDamageByEntityEvent) event).getDamager() instanceof Projectile &&
        			((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter() instanceof Player &&
        			((Permissible) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("snowball.use")){
        		Entity attacker = ((EntityDamageByEntityEvent) event).getDamager();
        		// Other projectiles, such as arrows, pass the outer guard but fall through here
        		// with the event untouched.
        		if(attacker instanceof Snowball){
        			if (((Permissible) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("snowball.use")) {
        		// Math.random() is in [0,1), so times 20 gives [0,20), the int cast floors it to
        		// 0..19 and +1 gives 1..20, each with a 1-in-20 chance; 6 is the miss case and 19
        		// and 20 are the crit cases.
        		int roll = (int) (Math.random() * 20) + 1;
        		int damage = 0;
        		// Vertical offset of the snowball above the victim's feet; for example a snowball
        		// at y 65.8 hitting a victim standing at y 64 gives 1.8.
        		double dif = attacker.getLocation().getY() - event.getEntity().getLocation().getY();
        			// Continuing the example, 1.8 - 1.5 = 0.3, which lies inside the 0.1 to 0.5
        			// window the headshot check uses below.
        			dif = dif -1.5; // height of the hit relative to the head
        		// Players are tested first because a Player is also a LivingEntity; the mob branch
        		// excludes players as well. A victim that is neither, or whose kind has damage
        		// switched off, returns with the event untouched.
        		if(event.getEntity() instanceof Player && config.getBoolean("Snowball.PlayerDamage") == true){
        			damage = config.getInt("Snowball.PlayerDamageInt");
        		}else if(event.getEntity() instanceof LivingEntity && !(event.getEntity() instanceof Player) && config.getBoolean("Snowball.MobDamage") == true){
        			damage = config.getInt("Snowball.MobDamageInt");
        		}else{return;}
        			// Rolls 1-5 and 7-18 just apply the base damage; whatever a case sets can
        			// still be overwritten by the setDamage after the switch.
        			switch(roll){
        			// Each case rechecks the Snowball.use permission on the shooter; the cast to
        			// Player cannot fail because the outer guard already required a Player
        			// shooter.
        			case(1) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						};
        						break;
        			case(2) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						};
        						break;
        			case(3) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(4) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);	
        						}
        						break;
        			case(5) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(6) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						// With MissChance on, roll 6 cancels the whole hit so the victim
        						// takes no damage; with it off, roll 6 applies base damage like an
        						// ordinary roll.
        						if(config.getBoolean("Snowball.MissChance") == true){
        						event.setCancelled(true);
        						// The miss notice goes only to the shooter, and only when
        						// MissMessage is on.
        						if(config.getBoolean("Snowball.MissMessage") == true  && ((Snowball) attacker).getShooter() instanceof Player){
        						((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW+ " Missed!");
        						}
        						}else if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        							event.setDamage(damage);
        						}
        						}
        						break;
        			case(7) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(8) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(9) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(10) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(11) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        	        				event.setDamage(damage);
        	        				}
        	        				break;
        			case(12) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        	        				event.setDamage(damage);
        	        				}
        	        				break;
        			case(13) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        					 	break;
        			case(14) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        	        				event.setDamage(damage);
        	        				}
        	        			 	break;
        			case(15) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        	        				event.setDamage(damage);
        	        				}
        	        	 			break;
        			case(16) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        						break;
        			case(17) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        	 					break;
        			case(18) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        						event.setDamage(damage);
        						}
        	 					break;
        			// Crits only while CritChance is on; with it off roll 19 sets nothing in the
        			// switch and the steps after it apply base damage.
        			case(19) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use") && config.getBoolean("Snowball.CritChance") == true) {
        						if(event.getEntity() instanceof Player)
        							if(((Player) event.getEntity()).getGameMode() == GameMode.CREATIVE) return;
        						// damage *= 2 updates both the event and the local, so the doubled
        						// value is what the final setDamage reapplies unless a later step
        						// resets damage; PlayerDamageInt 1 becomes 2.
        						event.setDamage(damage *= 2);
        						// With CritMessage on, the shooter gets the Crit notice and, when
        						// the victim is a player, the victim gets the Crited! notice.
        						if(config.getBoolean("Snowball.CritMessage") == true  && ((Snowball) attacker).getShooter() instanceof Player){
        						((Player)((Snowball) attacker).getShooter()).sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Crit");
        						}
        						if(event.getEntity() instanceof Player) if(config.getBoolean("Snowball.CritMessage") == true ){
                				((Player) event.getEntity()).sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Crited!");
                				}
        						}
        						break;
        			// Same as roll 19; here the victim's notice additionally requires a Player
        			// shooter.
        			case(20) : if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use") && config.getBoolean("Snowball.CritChance") == true) {
        						if(event.getEntity() instanceof Player)
        							if(((Player) event.getEntity()).getGameMode() == GameMode.CREATIVE) return;
        						event.setDamage(damage *= 2);
        						if(config.getBoolean("Snowball.CritMessage") == true  && ((Snowball) attacker).getShooter() instanceof Player){
        						((Player)((Snowball) attacker).getShooter()).sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Crit");
        						}
        						if(event.getEntity() instanceof Player  && ((Snowball) attacker).getShooter() instanceof Player) if(config.getBoolean("Snowball.CritMessage") == true ){
                				((Player) event.getEntity()).sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Crited!");
                				}
        						}
        						break;
        			}
        			// Reached by every roll that does not return early, including a cancelled
        			// miss. Clearing fire ticks ends burning, and damage is reset to the base
        			// amount for the victim's kind, which drops a crit's doubling.
        			if(config.getBoolean("Snowball.PutEntityFireOut") == true && event.getEntity().getFireTicks() > 0){
        				event.getEntity().setFireTicks(0);
        				if(event.getEntity() instanceof Player){
        				damage = config.getInt("Snowball.PlayerDamageInt");
        				}else if(!(event.getEntity() instanceof Player)){
                    	damage = config.getInt("Snowball.MobDamageInt");
        				}
        			}
        			// A headshot needs the offset strictly between 0.1 and 0.5, i.e. the snowball
        			// 1.6 to 2.0 blocks above the victim's feet, plus a non-creative player victim
        			// and HeadshotOn.
        			if(config.getBoolean("Snowball.HeadshotOn") == true && dif > 0.1 && dif < 0.5 && event.getEntity() instanceof Player
        					&& ((Player) event.getEntity()).getGameMode() != GameMode.CREATIVE){
        				if(config.getBoolean("Snowball.HeadshotMessage") == true){
        					((Player)event.getEntity()).sendMessage(ChatColor.RED + "HeadShoted! by " + (((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).toString());
        					((Player)((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).sendMessage(ChatColor.RED + "HeadShot!");
        				}
        				// Headshot damage is always player base plus the extra, replacing any crit
        				// or fire-reset value; with defaults 1 + 2 = 3.
        				damage = config.getInt("Snowball.PlayerDamageInt") + config.getInt("Snowball.HeadshotExtraDmg");
        			}
        			if(attacker instanceof Snowman && config.getBoolean("Snowball.SnowmanDamage") == true && !(attacker instanceof Player)) {
        				damage = config.getInt("Snowball.SnowmanDamageInt");
        			}
        			// This last setDamage decides the hit's final damage, overriding whatever the
        			// switch set.
        			if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event).getDamager()).getShooter()).hasPermission("Snowball.use")) {
        				event.setDamage(damage);
        			}
        			} else {
                        event.setDamage(0);
                        }
        		}
        	}	
        }
       }, Event.Priority.Normal, this);
       
       // A player with Snowball.SnowballToSnow, while the SnowballToSnow setting is on,
       // right-clicks a block holding a snowball to put a snow layer on top of it.
       pm.registerEvent(Event.Type.PLAYER_INTERACT, new PlayerListener() {
       	   public void onPlayerInteract(PlayerInteractEvent e) {
                  Player eplayer = e.getPlayer();
                  if (config.getBoolean("Snowball.SnowballToSnow") == true && eplayer.hasPermission("Snowball.SnowballToSnow")) {
                      if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.SNOW_BALL) {
                          // Right-clicking a block that is already snow does nothing.
                          if (e.getClickedBlock().getType() != Material.SNOW) {
                              // hasSnowballs scans the whole inventory, not only the held item.
                              if (hasSnowballs(eplayer) == true) {
                                  // The block above the clicked one is replaced with snow whatever
                                  // it held before.
                                  e.getClickedBlock().getFace(BlockFace.UP).setType(Material.SNOW);
                                  // A snowball is taken from the inventory only when the held
                                  // item's type is not SNOW_BALL at this point.
                                  if (e.getPlayer().getItemInHand().getType() != Material.SNOW_BALL)
                                  {
                                      removeSnowballs(eplayer);
                                  }
                              }
                              else if (e.getClickedBlock().getType() == Material.SNOW){}
                          }      
                      }
                  }
              }
       }, Event.Priority.Normal, this);
	 
		// copyDefaults copies each addDefault key missing from the file into the live config, and
		// saveConfig writes the file, so a first run produces a complete config.
		config.options().copyDefaults(true);
		saveConfig();
		
		
		// Name and version come from the plugin's description file.
		PluginDescriptionFile pdfFile = this.getDescription();
	    this.logger.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled" );
	    
	    //Get Command for playerDamage
        this.getCommand("ballplayerdamage").setExecutor(new CommandExecutor() {
    	    // Sets PlayerDamageInt from the first argument.
    	    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	    	// Matches the registered command name or the playerdamage label; any other call
    	    	// returns false.
    	    	if ((cmd.getName().toLowerCase().equals("ballplayerdamage")) || (label.equalsIgnoreCase("playerdamage"))) {
    	    		boolean allowed = false;
    	    	    // allowed becomes true once any online player has snowball.damage or is op;
    	    	    // the loop checks the online players, not the sender, and each one checked
    	    	    // before that match sends the sender one refusal line. With nobody online,
    	    	    // allowed stays false.
    	    	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
    	    	    {

    	    	      if ((player.hasPermission("snowball.damage")) || (player.isOp())) {
    	    	        allowed = true;
    	    	        break;
    	    	      }
    	    	    	  sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
    	    	    }
    	    	    // Returning false makes Bukkit show the command's usage text; this covers no
    	    	    // permission, a missing argument and a non-integer argument.
    	    	    if (!allowed || !isInt(args))
    	    	      return false;

    	    	    // Cannot throw here because isInt has already parsed args[0] successfully.
    	    	    int value = Integer.parseInt(args[0]);
    	    	    // Values above 20 are still stored; the note only warns the sender.
    	    	    if (value > 20){
    	    	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Note this will one-shot a player");
    	    	    }
    	    	    // The damage listener reads this same config object, so the new value applies
    	    	    // to the next hit; saveConfig then writes it to disk.
    	    	    config.set("Snowball.PlayerDamageInt", value);
    	    	    sender.sendMessage("Player damage value changed");
    	    	    SnowBallNextDoor.this.saveConfig();

    	    	    return true;
    	    	}
			return false;
    	    }
        });
        this.getCommand("ballmobdamage").setExecutor(new CommandExecutor() {
            // Same flow as ballplayerdamage for MobDamageInt, without the large-value warning; any
            // integer, including zero or a negative one, is stored.
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((cmd.getName().toLowerCase().equals("ballmobdamage")) || (label.equalsIgnoreCase("mobdamage"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.damage")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed || !isInt(args))
            	      return false;

            	    int value = Integer.parseInt(args[0]);
            	    config.set("Snowball.MobDamageInt", value);
            	    sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Mob damage value changed");
            	    SnowBallNextDoor.this.saveConfig();

            	    return true;
            	}
			return false;
            }
        });
        
        // Flips MobDamage; uses the same online-player check but with snowball.toggle, takes no
        // arguments and broadcasts the new state to the whole server.
        this.getCommand("balltogglemob").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((cmd.getName().toLowerCase().equals("balltogglemob")) || (label.equalsIgnoreCase("mobdamagetoggle"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    // The true branch returns early, so reaching the lines after it means the
            	    // setting read false and is switched on.
            	    if (config.getBoolean("Snowball.MobDamage") == true) {
            	        config.set("Snowball.MobDamage", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Mob damage is now off");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.MobDamage", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Mob damage is now on");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }

			return false;
            }
        });
        // Flips PlayerDamage, the switch the damage listener checks before giving a player victim
        // any snowball damage.
        this.getCommand("balltoggleplayer").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((cmd.getName().toLowerCase().equals("balltoggleplayer")) || (label.equalsIgnoreCase("playerdamagetoggle"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.PlayerDamage") == true) {
            	        config.set("Snowball.PlayerDamage", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Player damage is now off");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.PlayerDamage", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Player damage is now on");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        
        // Flips HeadshotOn, which gates both the headshot bonus and its chat lines.
        this.getCommand("balltoggleheadshot").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((cmd.getName().toLowerCase().equals("balltoggleheadshot")) || (label.equalsIgnoreCase("toggleheadshot"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.HeadshotOn") == true) {
            	        config.set("Snowball.HeadshotOn", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Headshots are now off");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.HeadshotOn", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Headshots are now on");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        
        // Flips HeadshotMessage, which only controls the headshot chat lines; the bonus damage
        // depends on HeadshotOn.
        this.getCommand("balltoggleheadshotmsg").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	// Matches on the label alone, so calling it through any alias other than these two
            	// returns false.
            	if ((label.equalsIgnoreCase("balltoggleheadshotmsg")) || (label.equalsIgnoreCase("headshotmsg"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.HeadshotMessage") == true) {
            	        config.set("Snowball.HeadshotMessage", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Headshots are now off");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.HeadshotMessage", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Headshots are now on");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        
        // Sets HeadshotExtraDmg, which the listener adds to PlayerDamageInt on a headshot; same
        // integer rules as the other damage commands.
        this.getCommand("ballheadshotdamage").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((cmd.getName().toLowerCase().equals("ballheadshotdamage")) || (label.equalsIgnoreCase("headshotdamage"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.damage")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed || !isInt(args))
            	      return false;

            	    int value = Integer.parseInt(args[0]);
            	    config.set("Snowball.HeadshotExtraDmg", value);
            	    sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"HeadShot damage value changed");
            	    SnowBallNextDoor.this.saveConfig();

            	    return true;
            	}

			return false;
            }
        });

        // Flips PutEntityFireOut; when on, any snowball hit that reaches the fire step puts out a
        // burning victim and resets damage to base.
        this.getCommand("balltoggleentityfire").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((label.equalsIgnoreCase("balltoggleentityfire")) || (label.equalsIgnoreCase("entityfire"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.PutEntityFireOut") == true) {
            	        config.set("Snowball.PutEntityFireOut", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Snowballs no longer put out fires on player or mobs!");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.PutEntityFireOut", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Snowballs now put out fires on players and mobs!");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }

			return false;
            }
        });
        
        // Flips CritMessage, which gates both the shooter's and the victim's crit notices.
        this.getCommand("balltogglecritmessage").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((label.equalsIgnoreCase("balltogglecritmessage")) || (label.equalsIgnoreCase("critmsg"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.CritMessage") == true) {
            	        config.set("Snowball.CritMessage", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Crits no longer show messages");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.CritMessage", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Crits now show messages");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        
        // Flips MissMessage, which gates only the shooter's miss notice.
        this.getCommand("balltogglemissmessage").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((label.equalsIgnoreCase("balltogglemissmessage")) || (label.equalsIgnoreCase("missmsg"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.MissMessage") == true) {
            	        config.set("Snowball.MissMessage", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Misses no longer show messages");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.MissMessage", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Misses now show messages");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        // Flips MissChance, i.e. whether roll 6 cancels the hit.
        this.getCommand("balltogglemisschance").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((label.equalsIgnoreCase("balltogglemisschance")) || (label.equalsIgnoreCase("misschance"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.MissChance") == true) {
            	        config.set("Snowball.MissChance", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"No longer chance to miss on hit");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.MissChance", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Chance to miss on hit");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        
        // Flips CritChance, i.e. whether rolls 19 and 20 double damage.
        this.getCommand("balltogglecritchance").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((label.equalsIgnoreCase("balltogglecritchance")) || (label.equalsIgnoreCase("critchance"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.CritChance") == true) {
            	        config.set("Snowball.CritChance", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"No longer chance to crit on hit");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.CritChance", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Chance to crit on hit");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }
			return false;
            }
        });
        
        // Stores SnowmanDamageInt under the same permission and integer rules as the other damage
        // commands.
        this.getCommand("ballsnowmandamage").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((cmd.getName().toLowerCase().equals("ballsnowmandamage")) || (label.equalsIgnoreCase("snowmandamage"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.damage")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Snowman do not have permission fool!");
            	    }
            	    if (!allowed || !isInt(args))
            	      return false;

            	    int value = Integer.parseInt(args[0]);
            	    config.set("Snowball.SnowmanDamageInt", value);
            	    sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Snowman damage value changed");
            	    SnowBallNextDoor.this.saveConfig();

            	    return true;
            	}

			return false;
            }
        });
        
        // Flips SnowmanDamage, matching on the label alone like the other label-only toggles.
        this.getCommand("balltogglesnowman").setExecutor(new CommandExecutor() {
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            	if ((label.equalsIgnoreCase("balltogglesnowman")) || (label.equalsIgnoreCase("snowman"))) {
            		boolean allowed = false;
            	    for (Player player : SnowBallNextDoor.this.getServer().getOnlinePlayers())
            	    {

            	      if ((player.hasPermission("snowball.toggle")) || (player.isOp())) {
            	        allowed = true;
            	        break;
            	      }
            	      sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" You do not have permission fool!");
            	    }
            	    if (!allowed)
            	      return false;
            	    if (config.getBoolean("Snowball.SnowmanDamage") == true) {
            	    	config.set("Snowball.SnowmanDamage", false);
            	        Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor] "+ChatColor.YELLOW+"Snowmen no longer do damage");
            	        SnowBallNextDoor.this.saveConfig();

            	        return true;
            	      }
            	      config.set("Snowball.SnowmanDamage", true);
            	      Bukkit.broadcastMessage(ChatColor.RED + "[SnowBallNextDoor]"+ChatColor.YELLOW+" Snowmen do damage now");
            	      SnowBallNextDoor.this.saveConfig();

            	      return true;
            	  }

			return false;
            }
        });
        
	}
	/**
	 * Returns true as soon as any slot holds a SNOW_BALL stack of any size; empty slots come back
	 * as null and are skipped.
	 */
	public static boolean hasSnowballs(Player player)
	{
	for (ItemStack stack : player.getInventory().getContents()) {
	if ((stack != null) && (stack.getType() == Material.SNOW_BALL)) {
	return true;
	}
	}
	return false;
	}
	
	/**
	 * Checks only args[0]; an empty array, text, a decimal or a number outside int range such as
	 * 3000000000 all give false, so callers can then parse args[0] without a try.
	 */
	public static boolean isInt(String[] args)
	{
	if (args.length == 0) {
	return false;
	}
	try {
	Integer.parseInt(args[0]);
	} catch (NumberFormatException e) {
	return false;
	}
	return true;
	}
	
	/**
	 * Takes exactly one snowball from the first matching stack in slot order, then stops.
	 */
	public static void removeSnowballs(Player player)
	{
	// Changes the array from getContents and writes it back with setContents, so the change
	// reaches the inventory whether or not that array is a copy.
	ItemStack[] inventory = player.getInventory().getContents();
	for (ItemStack stack : inventory) {
	if ((stack != null) && (stack.getType() == Material.SNOW_BALL))
	{
	// A stack of one is turned into an empty AIR stack rather than left as a snowball stack of
	// zero.
	if (stack.getAmount() == 1) {
	stack.setType(Material.AIR);
	stack.setAmount(0);
	player.getInventory().setContents(inventory);
	}else{
	// A larger stack just drops by one, e.g. 16 becomes 15.
	stack.setAmount(stack.getAmount() - 1);
	player.getInventory().setContents(inventory);
	}
	// Stops after the first matching stack so only one snowball is removed per call.
	break;
	}
	}
	}
}
