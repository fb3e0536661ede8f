/*
 * Adds snowball combat rules and snow placement to a Bukkit server, tuned through config keys
 * under the Snowball section. onEnable registers defaults, then a damage listener that rewrites or
 * cancels snowball hits, then an interact listener that turns right-clicks with snowballs into
 * snow layers, and finally one command executor per setting. Every listener and command reads or
 * writes the same plugin config through getConfig(), so a command's change takes effect on the
 * next event without a reload. Each command saves the config right after it changes a value, so
 * the file on disk follows every change.
 */
package me.selberio.snowballnextdoor;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EnderDragon;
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
 * Plugin entry class: the server calls onEnable and onDisable, and all behaviour is wired up as
 * anonymous listeners and executors created inside onEnable.
 */
public class SnowBallNextDoor extends JavaPlugin {
	/**
	 * Uses the server's shared "Minecraft" logger rather than a plugin-specific one, so messages
	 * appear in the main server log.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");

	/**
	 * Called by the server when the plugin unloads; it only logs, because the listeners and
	 * executors hold no resources of their own.
	 */
	public void onDisable() {
		this.logger.info("Chat Disabled");
	}

	/**
	 * Order matters here: defaults are added first so that every getConfig() read in the listeners
	 * returns a value even for keys missing from the file, and copyDefaults plus saveConfig run
	 * after registration to write any missing keys out to disk.
	 */
	public void onEnable() {
		FileConfiguration config = getConfig();

		// The damage amounts set here are plain ints: mobs 5, players 1, snowmen 2, and headshots
		// add 2 on top of the player value. The toggles all start enabled.
		config.addDefault("Snowball.MobDamage", true);
		config.addDefault("Snowball.PlayerDamage", true);
		config.addDefault("Snowball.MobDamageInt", 5);
		config.addDefault("Snowball.PlayerDamageInt", 1);
		config.addDefault("Snowball.HeadshotOn", true);
		config.addDefault("Snowball.HeadshotMessage", true);
		config.addDefault("Snowball.HeadshotExtraDmg", 2);
		config.addDefault("Snowball.PutEntityFireOut", true);
		config.addDefault("Snowball.CritMessage", true);
		config.addDefault("Snowball.CritChance", true);
		config.addDefault("Snowball.MissMessage", true);
		config.addDefault("Snowball.MissChance", true);
		config.addDefault("Snowball.SnowmanDamage", true);
		config.addDefault("Snowball.SnowmanDamageInt", 2);
		config.addDefault("Snowball.SnowballToSnow", true);
		config.addDefault("Snowball.SnowballTileStacking", true);

		// Registers listeners through the event-type API, where each registration names the event
		// type, the listener object, a priority and the owning plugin.
		PluginManager pm = getServer().getPluginManager();
		// Only hits whose damager is a Snowball are changed. A snowman's snowball gets a fixed
		// damage. A player's snowball gets a base damage from config, then a d20 roll for a miss
		// or a crit, then an optional fire reset and headshot, and finally one setDamage with the
		// result.
		pm.registerEvent(Event.Type.ENTITY_DAMAGE, new EntityListener() {
			// Working damage value for the hit being handled. It is an instance field of the
			// listener and keeps its value between events, but each path below assigns it before
			// reading it.
			int damage;

			public void onEntityDamage(EntityDamageEvent event) {
				// Plain environmental damage such as falling or fire is not an
				// EntityDamageByEntityEvent, so it passes through unchanged.
				if ((event instanceof EntityDamageByEntityEvent)) {
					Entity attacker = ((EntityDamageByEntityEvent) event)
							.getDamager();
					// Dragon damage is left alone before any snowball checks run.
					if ((attacker instanceof EnderDragon)) {
						return;
					}
					// Only snowball hits are handled. Arrows, melee and other projectiles fall
					// through with their damage untouched.
					if ((attacker instanceof Snowball)) {
						// Snowman-thrown snowballs take this branch and never reach the roll, crit
						// or headshot logic, which applies only to player throwers.
						if (((Snowball) attacker).getShooter() instanceof Snowman) {
							// When SnowmanDamage is off nothing is set, so the hit keeps whatever
							// damage it arrived with.
							if ((getConfig().getBoolean("Snowball.SnowmanDamage"))
									&& (!(attacker instanceof Player))) {
								this.damage = getConfig().getInt(
										"Snowball.SnowmanDamageInt");
								event.setDamage(this.damage);
							}
						}

						else if (((Snowball) attacker).getShooter() instanceof Player
								&& ((Permissible) ((Projectile) ((EntityDamageByEntityEvent) event)
								.getDamager()).getShooter())
								.hasPermission("snowball.use")) {
							// Reached only when the thrower is a Player holding "snowball.use";
							// snowballs from players without it fall out of the listener with the
							// event unchanged.
							if (((Permissible) ((Projectile) ((EntityDamageByEntityEvent) event)
									.getDamager()).getShooter())
									.hasPermission("snowball.use")) {
								// roll 1..20: 6 may miss, 19 and 20 may crit
								int roll = (int) (Math.random() * 20) + 1;
								// Height of the snowball above the target's feet, minus 1.5. The
								// headshot test below needs 0.1 < dif < 0.5, that is, a hit
								// between 1.6 and 2.0 blocks above the feet. Example: target at
								// y=64.0, snowball at y=65.8, dif = 65.8 - 64.0 - 1.5 = 0.3, which
								// counts as a headshot.
								double dif = attacker.getLocation().getY()
										- event.getEntity().getLocation()
												.getY() - 1.5;
								// Picks the base damage. A Player target uses PlayerDamageInt only
								// while PlayerDamage is on. If PlayerDamage is off, a Player
								// target drops into the else branch and returns there, so the hit
								// keeps its own damage.
								if (((event.getEntity() instanceof Player))
										&& (getConfig().getBoolean("Snowball.PlayerDamage"))) {
									this.damage = getConfig().getInt(
											"Snowball.PlayerDamageInt");
								} else {
									// Exits for non-living targets, for players whose PlayerDamage
									// is off, and for every mob while MobDamage is off. In each of
									// these cases the event's damage is left as it was.
									if ((!(event.getEntity() instanceof LivingEntity))
											|| ((event.getEntity() instanceof Player))
											|| (!getConfig().getBoolean(
													"Snowball.MobDamage"))) {
										return;
									}
									this.damage = getConfig().getInt(
											"Snowball.MobDamageInt");
								}
								// The roll picks the outcome: 6 can miss, 19 and 20 can crit, and
								// every other value sets the base damage. The base damage is set
								// again at the end anyway, so the ordinary cases only matter for
								// the intermediate event state.
								switch (roll) {
								// Cases 1 to 5 and 7 to 18 all do the same thing: apply the base
								// damage if the thrower has "Snowball.use".
								case 1:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 2:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 3:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 4:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 5:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								// Miss case: with MissChance on, the hit is cancelled; with it
								// off, the roll behaves like an ordinary value and applies base
								// damage.
								case 6:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use"))
										if (getConfig().getBoolean(
												"Snowball.MissChance")) {
											// The event stays cancelled even though the final
											// setDamage below still runs, so a miss deals no
											// damage to the target.
											event.setCancelled(true);
											// The miss notice goes only to the thrower, and only
											// while MissMessage is on.
											if ((getConfig().getBoolean(
													"Snowball.MissMessage"))
													&& ((((Snowball) attacker).getShooter() instanceof Player))) {
												((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
														.getDamager())
														.getShooter())
														.sendMessage(ChatColor.RED
																+ "[SnowBallNextDoor] "
																+ ChatColor.YELLOW
																+ " Missed!");
											}
										} else {
											// MissChance is off here, so roll 6 simply applies the
											// base damage.
											if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
													.getDamager()).getShooter())
													.hasPermission("Snowball.use")) {
												event.setDamage(this.damage);
											}
										}
									break;
								case 7:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 8:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 9:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 10:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 11:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 12:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 13:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 14:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 15:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 16:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 17:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								case 18:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")) {
										event.setDamage(this.damage);
									}
									break;
								// Crit on 19, only while CritChance is on. Otherwise roll 19 sets
								// nothing here and the final setDamage applies the plain base
								// value.
								case 19:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")
											&& (getConfig()
													.getBoolean("Snowball.CritChance"))) {
										// A creative-mode Player target ends the handler before
										// any damage is written, so the event keeps its incoming
										// damage and none of the fire or headshot steps run.
										if ((event.getEntity() instanceof Player)
												&& (((Player) event
														.getEntity())
														.getGameMode() == GameMode.CREATIVE)) {
											return;
										}
										// The compound assignment doubles the shared field as well
										// as the event, so the doubled value survives to the final
										// setDamage unless the fire or headshot steps overwrite
										// it. Example: MobDamageInt 5 becomes 10.
										event.setDamage(this.damage *= 2);
										if ((getConfig()
												.getBoolean(
														"Snowball.CritMessage"))
												&& (((Snowball) attacker).getShooter() instanceof Player)) {
											((Player) ((Snowball) attacker)
													.getShooter())
													.sendMessage(ChatColor.RED
															+ "[SnowBallNextDoor] "
															+ ChatColor.YELLOW
															+ "Crit");
										}
										// Tells a Player target that they were crit. Mob targets
										// get no message.
										if (((event.getEntity() instanceof Player))
												&& (getConfig()
														.getBoolean(
																"Snowball.CritMessage"))) {
											((Player) event.getEntity())
													.sendMessage(ChatColor.RED
															+ "[SnowBallNextDoor] "
															+ ChatColor.YELLOW
															+ "Crited!");
										}
									}
									break;
								// Same crit handling as roll 19. The only difference is that the
								// target's notice also checks that the thrower is a Player, which
								// is already guaranteed on this path.
								case 20:
									if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
											.getDamager()).getShooter())
											.hasPermission("Snowball.use")
											&& (getConfig()
													.getBoolean("Snowball.CritChance"))) {
										if ((event.getEntity() instanceof Player)
												&& (((Player) event
														.getEntity())
														.getGameMode() == GameMode.CREATIVE)) {
											return;
										}
										event.setDamage(this.damage *= 2);
										if ((getConfig()
												.getBoolean(
														"Snowball.CritMessage"))
												&& (((Snowball) attacker).getShooter() instanceof Player)) {
											((Player) ((Snowball) attacker)
													.getShooter())
													.sendMessage(ChatColor.RED
															+ "[SnowBallNextDoor] "
															+ ChatColor.YELLOW
															+ "Crit");
										}
										// The victim's "Crited!" message is only sent when the
										// target is a Player.
										if (((event.getEntity() instanceof Player))
												&& ((((Snowball) attacker).getShooter() instanceof Player))
												&& (getConfig()
														.getBoolean(
																"Snowball.CritMessage"))) {
											((Player) event.getEntity())
													.sendMessage(ChatColor.RED
															+ "[SnowBallNextDoor] "
															+ ChatColor.YELLOW
															+ "Crited!");
										}
									}
									break;
								}

								// A burning target is put out, and the damage resets to the plain
								// base value. That reset throws away a crit: a burning mob with
								// base 5 and a crit to 10 ends at 5.
								if ((getConfig().getBoolean(
										"Snowball.PutEntityFireOut"))
										&& (event.getEntity().getFireTicks() > 0)) {
									// Setting fire ticks to 0 extinguishes the target at once.
									event.getEntity().setFireTicks(0);
									// Chooses the base value by target type again, the same way as
									// above, because the crit may have changed the field.
									if ((event.getEntity() instanceof Player)) {
										this.damage = getConfig().getInt(
												"Snowball.PlayerDamageInt");
									} else {
										if (!(event.getEntity() instanceof Player)) {
											this.damage = getConfig().getInt(
													"Snowball.MobDamageInt");
										}
									}
								}

								// a hit slightly above the target's eye level counts as a headshot
								if ((getConfig().getBoolean(
										"Snowball.HeadshotOn"))
										&& (dif > 0.1) && (dif < 0.5)
										&& ((event.getEntity() instanceof Player))
										&& (((Player) event.getEntity())
												.getGameMode() != GameMode.CREATIVE)) {
									// Headshots apply only to non-creative Player targets inside
									// the height window. The messages are optional, but the extra
									// damage is always added.
									if (getConfig().getBoolean(
											"Snowball.HeadshotMessage")) {
										((Player) event.getEntity())
												.sendMessage(ChatColor.RED
														+ "Headshot by "
														+ ((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
																.getDamager())
																.getShooter())
																.getDisplayName());
										((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
												.getDamager()).getShooter())
												.sendMessage(ChatColor.RED
														+ "HeadShot!");
									}
									// A headshot replaces the working damage with PlayerDamageInt
									// plus HeadshotExtraDmg, built fresh from config. With the
									// defaults this is 1 + 2 = 3, which overrides any crit
									// doubling.
									this.damage = (getConfig().getInt(
											"Snowball.PlayerDamageInt") + getConfig()
											.getInt("Snowball.HeadshotExtraDmg"));
								}

								// Last write of the event's damage: the computed value for a
								// thrower with "Snowball.use", otherwise 0.
								if (((Player) ((Projectile) ((EntityDamageByEntityEvent) event)
										.getDamager()).getShooter())
										.hasPermission("Snowball.use"))
									event.setDamage(this.damage);
								else
									event.setDamage(0);
							}
						}
					}
				}
			}
		}
		, Event.Priority.Normal, this);
		// Right-clicking a block while holding a snowball places a snow layer on top of it;
		// right-clicking an existing snow layer can thicken it until it becomes a full snow block.
		pm.registerEvent(Event.Type.PLAYER_INTERACT,
				new PlayerListener() {
					// Runs for every interact event, including air clicks. The action test below
					// limits the work to block right-clicks.
					public void onPlayerInteract(PlayerInteractEvent e) {
						Player eplayer = e.getPlayer();
						Block blockB = e.getClickedBlock();
						// The feature needs both the SnowballToSnow config switch and the player's
						// permission of the same name. Either one being off disables both placing
						// and stacking.
						if ((SnowBallNextDoor.this.getConfig().getBoolean(
								"Snowball.SnowballToSnow"))
								&& (eplayer
										.hasPermission("Snowball.SnowballToSnow"))) {
							// The clicked block is only read inside this branch. For a
							// RIGHT_CLICK_BLOCK action the event carries the block that was
							// clicked.
							if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
								// Clicking water or lava does nothing, so no snow is placed on a
								// liquid surface.
								if (blockB.isLiquid()) {
									return;
								}
								// Placement needs a non-snow clicked block, air directly above it,
								// at least one snowball anywhere in the inventory, and a snowball
								// held in hand. The new layer goes into the block above.
								if ((blockB.getType() != Material.SNOW)
										&& (eplayer
												.getWorld()
												.getBlockAt(blockB.getX(),
														blockB.getY() + 1,
														blockB.getZ()).getType() == Material.AIR)
										&& (SnowBallNextDoor
												.hasSnowballs(eplayer))
										&& (e.getPlayer().getItemInHand()
												.getType() == Material.SNOW_BALL))
									blockB.getFace(BlockFace.UP).setType(
											Material.SNOW);
								// Stacking repeats the same air-above and snowball checks, reading
								// the block above again at this point.
								if ((eplayer
										.getWorld()
										.getBlockAt(blockB.getX(),
												blockB.getY() + 1,
												blockB.getZ()).getType() == Material.AIR)
										&& (SnowBallNextDoor
												.hasSnowballs(eplayer))
										&& (e.getPlayer().getItemInHand()
												.getType() == Material.SNOW_BALL)) {
									// Stacking is separately switched by SnowballTileStacking in
									// config and by the player's permission of the same name.
									if ((SnowBallNextDoor.this.getConfig()
											.getBoolean(
													"Snowball.SnowballTileStacking"))
											&& (eplayer
													.hasPermission("Snowball.SnowballTileStacking"))) {
										// Each right-click on a snow layer raises its data value
										// by one, and that data value holds the layer height.
										if (e.getClickedBlock().getType() == Material.SNOW) {
											blockB.setData((byte) (blockB
													.getData() + 1));
										}
										// Once the data value reaches 7 the layer becomes a full
										// snow block. Example: data 6 is clicked, the increment
										// makes it 7, and the block turns into SNOW_BLOCK.
										if (blockB.getData() == 7) {
											blockB.setType(Material.SNOW_BLOCK);
										}
									}
								}
							}
						}
					}
				}, Event.Priority.Normal, this);

		// Copies any default keys missing from the loaded file into it, so the save below writes a
		// complete config.
		getConfig().options().copyDefaults(true);
		saveConfig();

		// Name and version come from the plugin's description file.
		PluginDescriptionFile pdfFile = getDescription();
		this.logger.info(pdfFile.getName() + " version "
				+ pdfFile.getVersion() + " is enabled");

		// Each getCommand call assumes the command is declared in the plugin description; a
		// command missing there would make getCommand return null and this setup call fail. Every
		// executor denies senders that have neither the listed permission node nor operator
		// status, and returning false makes the server show the command's usage text.
		getCommand("ballplayerdamage").setExecutor(new CommandExecutor() {
			public boolean onCommand(CommandSender sender, Command cmd,
					String label, String[] args) {
				// Accepts the registered name in any case, or the typed label "playerdamage".
				if ((cmd.getName().toLowerCase().equals("ballplayerdamage"))
						|| (label.equalsIgnoreCase("playerdamage"))) {
					// Operators pass even without the "snowball.damage" node; only senders lacking
					// both get the refusal.
					if ((!sender.hasPermission("snowball.damage"))
							&& (!sender.isOp())) {
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor]"
										+ ChatColor.YELLOW
										+ " You do not have permission fool!");
						} else {
							// A missing or non-numeric argument shows the usage. No range is
							// enforced, so negative values are stored as given.
							if (!isInt(args))
								return false;
							// Safe to parse now because isInt has already checked that args[0]
							// exists and parses.
							int value = Integer.parseInt(args[0]);
							// Values above 20 only trigger a warning; they are still stored.
							if (value > 20)
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Note this will one-shot a player");
							// The new value takes effect on the next snowball hit, because the
							// damage listener reads PlayerDamageInt from config on every event.
							SnowBallNextDoor.this.getConfig().set(
									"Snowball.PlayerDamageInt",
									value);
							sender.sendMessage("Player damage value changed");
							SnowBallNextDoor.this.saveConfig();
							return true;
						}
					return false;
				}
				return false;
			}
		});
		// Sets MobDamageInt from the first argument. It has the same permission and argument rules
		// as the player damage command, without the size warning.
		getCommand("ballmobdamage").setExecutor(new CommandExecutor() {
			public boolean onCommand(CommandSender sender, Command cmd,
					String label, String[] args) {
				if ((cmd.getName().toLowerCase().equals("ballmobdamage"))
						|| (label.equalsIgnoreCase("mobdamage"))) {
					if ((!sender.hasPermission("snowball.damage"))
							&& (!sender.isOp()))
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor]" + ChatColor.YELLOW
									+ " You do not have permission fool!");
						else {
							// A missing or non-numeric argument returns false so the usage is
							// shown.
							if (!isInt(args))
								return false;
							int value = Integer.parseInt(args[0]);
							SnowBallNextDoor.this.getConfig().set(
									"Snowball.MobDamageInt",
									value);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ "Mob damage value changed");
							SnowBallNextDoor.this.saveConfig();
							return true;
						}
					return false;
				}
				return false;
			}
		});
		// Flips MobDamage and announces the new state to everyone on the server.
		getCommand("balltogglemob").setExecutor(new CommandExecutor() {
			public boolean onCommand(CommandSender sender, Command cmd,
					String label, String[] args) {
				if ((cmd.getName().toLowerCase().equals("balltogglemob"))
						|| (label.equalsIgnoreCase("mobdamagetoggle"))) {
					if ((!sender.hasPermission("snowball.toggle"))
							&& (!sender.isOp()))
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor]" + ChatColor.YELLOW
									+ " You do not have permission fool!");
						else {
							// Reads the current value and writes its opposite. The early return
							// keeps the "on" branch below from running right after switching off.
							if (SnowBallNextDoor.this.getConfig().getBoolean(
									"Snowball.MobDamage")) {
								SnowBallNextDoor.this.getConfig().set(
										"Snowball.MobDamage",
										false);
								Bukkit.broadcastMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Mob damage is now off");
								SnowBallNextDoor.this.saveConfig();
								return true;
							}
							// Only reached when MobDamage was off, so this turns it on.
							SnowBallNextDoor.this.getConfig().set(
									"Snowball.MobDamage", true);
							Bukkit.broadcastMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ "Mob damage is now on");
							SnowBallNextDoor.this.saveConfig();
							return true;
						}
					return false;
				}
				return false;
			}
		});
		// Flips PlayerDamage. While it is off, snowball hits on players keep their incoming damage
		// because the listener returns early.
		getCommand("balltoggleplayer").setExecutor(new CommandExecutor() {
			public boolean onCommand(CommandSender sender, Command cmd,
					String label, String[] args) {
				if ((cmd.getName().toLowerCase().equals("balltoggleplayer"))
						|| (label.equalsIgnoreCase("playerdamagetoggle"))) {
					if ((!sender.hasPermission("snowball.toggle"))
							&& (!sender.isOp()))
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor]" + ChatColor.YELLOW
									+ " You do not have permission fool!");
						else {
							if (SnowBallNextDoor.this.getConfig().getBoolean(
									"Snowball.PlayerDamage")) {
								SnowBallNextDoor.this.getConfig().set(
										"Snowball.PlayerDamage",
										false);
								Bukkit.broadcastMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Player damage is now off");
								SnowBallNextDoor.this.saveConfig();
								return true;
							}
							SnowBallNextDoor.this.getConfig().set(
									"Snowball.PlayerDamage",
									true);
							Bukkit.broadcastMessage(ChatColor.RED
									+ "[SnowBallNextDoor]" + ChatColor.YELLOW
									+ " Player damage is now on");
							SnowBallNextDoor.this.saveConfig();
							return true;
						}
					return false;
				}
				return false;
			}
		});
		// Flips HeadshotOn, which controls the whole headshot step: the messages and the extra
		// damage.
		getCommand("balltoggleheadshot").setExecutor(new CommandExecutor() {
			public boolean onCommand(CommandSender sender, Command cmd,
					String label, String[] args) {
				if ((cmd.getName().toLowerCase().equals("balltoggleheadshot"))
						|| (label.equalsIgnoreCase("toggleheadshot"))) {
					if ((!sender.hasPermission("snowball.toggle"))
							&& (!sender.isOp()))
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor]" + ChatColor.YELLOW
									+ " You do not have permission fool!");
						else {
							if (SnowBallNextDoor.this.getConfig().getBoolean(
									"Snowball.HeadshotOn")) {
								SnowBallNextDoor.this.getConfig().set(
										"Snowball.HeadshotOn",
										false);
								Bukkit.broadcastMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Headshots are now off");
								SnowBallNextDoor.this.saveConfig();
								return true;
							}
							SnowBallNextDoor.this.getConfig().set(
									"Snowball.HeadshotOn",
									true);
							Bukkit.broadcastMessage(ChatColor.RED
									+ "[SnowBallNextDoor]" + ChatColor.YELLOW
									+ " Headshots are now on");
							SnowBallNextDoor.this.saveConfig();
							return true;
						}
					return false;
				}
				return false;
			}
		});
		// Flips HeadshotMessage. With it off, headshots still add the extra damage but send no
		// chat messages.
		getCommand("balltoggleheadshotmsg").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						// Matches on the typed label only, so it responds when invoked as
						// "balltoggleheadshotmsg" or "headshotmsg", in any case.
						if ((label.equalsIgnoreCase("balltoggleheadshotmsg"))
								|| (label.equalsIgnoreCase("headshotmsg"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean("Snowball.HeadshotMessage")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.HeadshotMessage",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "Headshot messages are now off");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.HeadshotMessage",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Headshot messages are now on");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Sets HeadshotExtraDmg, the amount added to PlayerDamageInt on a headshot; it is stored
		// unchecked, like the other numeric settings.
		getCommand("ballheadshotdamage").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((cmd.getName().toLowerCase()
								.equals("ballheadshotdamage"))
								|| (label.equalsIgnoreCase("headshotdamage"))) {
							if ((!sender.hasPermission("snowball.damage"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (!isInt(args))
										return false;
									int value = Integer.parseInt(args[0]);
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.HeadshotExtraDmg",
											value);
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor] "
											+ ChatColor.YELLOW
											+ "HeadShot damage value changed");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips PutEntityFireOut, which decides whether a hit extinguishes a burning target and
		// resets its damage to base.
		getCommand("balltoggleentityfire").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						// Matches on the typed label only: "balltoggleentityfire" or "entityfire".
						if ((label.equalsIgnoreCase("balltoggleentityfire"))
								|| (label.equalsIgnoreCase("entityfire"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean("Snowball.PutEntityFireOut")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.PutEntityFireOut",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "Snowballs no longer put out fires on player or mobs!");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.PutEntityFireOut",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Snowballs now put out fires on players and mobs!");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips CritMessage, which gates both the thrower's "Crit" notice and the victim's
		// "Crited!" notice. The doubling itself depends on CritChance.
		getCommand("balltogglecritmessage").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltogglecritmessage"))
								|| (label.equalsIgnoreCase("critmsg"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean("Snowball.CritMessage")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.CritMessage",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "Crits no longer show messages");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.CritMessage",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Crits now show messages");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips MissMessage. A miss still cancels the hit while this is off; only the thrower's
		// notice is suppressed.
		getCommand("balltogglemissmessage").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltogglemissmessage"))
								|| (label.equalsIgnoreCase("missmsg"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean("Snowball.MissMessage")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.MissMessage",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "Misses no longer show messages");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.MissMessage",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Misses now show messages");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips MissChance. With it off, roll 6 deals base damage like any ordinary roll.
		getCommand("balltogglemisschance").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltogglemisschance"))
								|| (label.equalsIgnoreCase("misschance"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean("Snowball.MissChance")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.MissChance",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "No longer chance to miss on hit");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.MissChance",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Chance to miss on hit");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips CritChance. With it off, rolls 19 and 20 do not double damage and deal the base
		// value.
		getCommand("balltogglecritchance").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltogglecritchance"))
								|| (label.equalsIgnoreCase("critchance"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean("Snowball.CritChance")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.CritChance",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "No longer chance to crit on hit");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.CritChance",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Chance to crit on hit");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Sets SnowmanDamageInt, the damage applied to snowman snowball hits while SnowmanDamage
		// is on.
		getCommand("ballsnowmandamage").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((cmd.getName().toLowerCase()
								.equals("ballsnowmandamage"))
								|| (label.equalsIgnoreCase("snowmandamage"))) {
							if ((!sender.hasPermission("snowball.damage"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Snowman do not have permission fool!");
								else {
									if (!isInt(args))
										return false;
									int value = Integer.parseInt(args[0]);
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.SnowmanDamageInt",
											value);
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor] "
											+ ChatColor.YELLOW
											+ "Snowman damage value changed");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips SnowmanDamage. When off, snowman snowballs keep their incoming damage.
		getCommand("balltogglesnowman").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltogglesnowman"))
								|| (label.equalsIgnoreCase("snowman"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean(
													"Snowball.SnowmanDamage")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.SnowmanDamage",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "Snowmen no longer do damage");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.SnowmanDamage",
											true);
									Bukkit.broadcastMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " Snowmen do damage now");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips SnowballToSnow, the master switch for both placing and stacking snow with
		// snowballs.
		getCommand("balltoggletile").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltoggletile"))
								|| (label.equalsIgnoreCase("snowtiles"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean(
													"Snowball.SnowballToSnow")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.SnowballToSnow",
												false);
										Bukkit.broadcastMessage(ChatColor.RED
												+ "[SnowBallNextDoor] "
												+ ChatColor.YELLOW
												+ "Snowballs no longer make tiles");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.SnowballToSnow",
											true);
									// When switching on, only online players holding the
									// "snowball.SnowballTileStacking" node are told. Switching off
									// is broadcast to everyone.
									for (Player p : SnowBallNextDoor.this
											.getServer().getOnlinePlayers())
										if (p.hasPermission("snowball.SnowballTileStacking"))
											p.sendMessage(ChatColor.RED
													+ "[SnowBallNextDoor]"
													+ ChatColor.YELLOW
													+ "Snowballs make snow tiles when you right click on a block");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
		// Flips SnowballTileStacking, which controls thickening existing snow layers. Placing new
		// layers depends only on SnowballToSnow.
		getCommand("balltoggletilestacking").setExecutor(
				new CommandExecutor() {
					public boolean onCommand(CommandSender sender, Command cmd,
							String label, String[] args) {
						if ((label.equalsIgnoreCase("balltoggletilestacking"))
								|| (label
										.equalsIgnoreCase("snowtilestacking"))) {
							if ((!sender.hasPermission("snowball.toggle"))
									&& (!sender.isOp()))
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor]"
											+ ChatColor.YELLOW
											+ " You do not have permission fool!");
								else {
									if (SnowBallNextDoor.this.getConfig()
											.getBoolean(
													"Snowball.SnowballTileStacking")) {
										SnowBallNextDoor.this.getConfig().set(
												"Snowball.SnowballTileStacking",
												false);
										// Both directions of this toggle notify only online
										// players with the stacking permission node, not the whole
										// server.
										for (Player p : SnowBallNextDoor.this
												.getServer().getOnlinePlayers())
											if (p
													.hasPermission("snowball.SnowballTileStacking"))
												p.sendMessage(ChatColor.RED
														+ "[SnowBallNextDoor]"
														+ ChatColor.YELLOW
														+ "Snowtiles no longer stack when right clicked");
										SnowBallNextDoor.this.saveConfig();
										return true;
									}
									SnowBallNextDoor.this.getConfig().set(
											"Snowball.SnowballTileStacking",
											true);
									for (Player p : SnowBallNextDoor.this
											.getServer().getOnlinePlayers())
										if (p.hasPermission("snowball.SnowballTileStacking"))
											p.sendMessage(ChatColor.RED
													+ "[SnowBallNextDoor]"
													+ ChatColor.YELLOW
													+ "Snowtiles stack when right clicked");
									SnowBallNextDoor.this.saveConfig();
									return true;
								}
							return false;
						}
						return false;
					}
				});
	}

	/**
	 * Scans the whole inventory and returns true at the first snowball stack of any size. Used by
	 * the interact listener alongside the held-item check.
	 */
	public static boolean hasSnowballs(Player player) {
		// Empty inventory slots come back as null, so each entry is null-checked before its type
		// is read.
		for (ItemStack stack : player.getInventory().getContents()) {
			if ((stack != null) && (stack.getType() == Material.SNOW_BALL)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the first argument is a whole number that fits an int.
	 */
	public static boolean isInt(String[] args) {
		// An empty argument array means no value was given. Returning false lets the command
		// executor answer with usage instead of failing on args[0].
		if (args.length == 0) {
			return false;
		}
		// Values outside the int range, decimals and words all throw NumberFormatException and
		// count as not an int. Example: "3" passes, while "3.5" and "99999999999" fail.
		try {
			Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
}
