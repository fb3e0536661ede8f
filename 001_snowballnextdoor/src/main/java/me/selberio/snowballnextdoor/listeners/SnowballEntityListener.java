/*
 * Changes the damage a snowball deals when it hits. Throws by players without the snowball.use
 * permission and who are not operators are left alone. A base value comes from config according to
 * the thrower and target. A headshot bonus is added next, then a 5% crit bonus, then a 5% miss
 * that zeroes all damage; the result is applied to the event or straight to the victim's health.
 * Headshots can daze the victim and send chat messages to both players.
 */
package me.selberio.snowballnextdoor.listeners;

import me.selberio.snowballnextdoor.SnowBallNextDoor;
import me.selberio.snowballnextdoor.Util.Util;

import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Snowman;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.permissions.Permissible;

public class SnowballEntityListener implements Listener {

	SnowBallNextDoor plugin;

	public SnowballEntityListener(SnowBallNextDoor instance) {
		this.plugin = instance;
	}

	/**
	 * Holds only the amount worked out for the current hit. It is set to 0 again before use on
	 * each snowball hit, so nothing carries over between events.
	 */
	private int damage;

	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {
		if (e instanceof EntityDamageByEntityEvent) {

			if (((EntityDamageByEntityEvent) e).getDamager() instanceof Projectile) {
				LivingEntity shooter = ((Projectile) ((EntityDamageByEntityEvent) e)
						.getDamager()).getShooter();
				if (!(shooter instanceof Player)
						|| ((Player) shooter).hasPermission("snowball.use")
						|| ((Player) shooter).isOp()) {

					Entity attacker = ((EntityDamageByEntityEvent) e)
							.getDamager();

					// Uniform in 0 to 20. Values of 19 or more (1 in 20) give a crit, and values
					// of 1 or less (about 1 in 20) give a miss.
					double roll = Math.random() * 20;
					// The snowball's height above the victim's feet, less 1.5. For a victim at
					// y=64 and a snowball at y=65.8, dif is 0.3, which falls in the headshot band
					// of 0.1 to 0.5 (snowball between 1.6 and 2.0 blocks up).
					double dif = attacker.getLocation().getY()
							- e.getEntity().getLocation().getY() - 1.5;

					if (attacker instanceof Snowball) {
						Entity damaged = e.getEntity();
						if (e.isCancelled()) {
							// Removes a cancellation set by earlier handlers, so the snowball hit
							// goes through even where it had been blocked.
							e.setCancelled(false);
						}

						if (damaged == null
								|| ((Snowball) attacker).getShooter() == null) {
							return;
						}

						// With the matching toggle off, the hit deals no damage.
						damage = 0;
						// The checks run in order, so a golem's snowball always takes the snowman
						// value while its toggle is on. Otherwise the player or mob value applies
						// if that toggle is on.
						if (((Snowball) attacker).getShooter() instanceof Snowman
								&& plugin.getConfig().getBoolean(
										"Toggle.Damage.SnowmanDamage"))
							damage = plugin.getConfig().getInt(
									"Value.SnowmanDamage");
						else if (damaged instanceof Player && plugin.getConfig().getBoolean(
								"Toggle.Damage.PlayerDamage")) {
							damage = plugin.getConfig().getInt(
									"Value.PlayerDamage");
						}
						else if (damaged instanceof LivingEntity
								&& !(damaged instanceof Player) && plugin.getConfig().getBoolean(
										"Toggle.Damage.MobDamage")) {
							damage = plugin.getConfig().getInt(
									"Value.MobDamage");
						}

						// Creative-mode players never take a headshot. The bonus is added on top
						// of the base from the checks above.
						if (dif > 0.1 && dif < 0.5
								&& (e.getEntity() instanceof Player)
								&& ((Player) damaged).getGameMode() != GameMode.CREATIVE
								&& plugin.getConfig().getBoolean(
										"Headshot.Toggle.HeadshotDamage")) {
							damage += plugin.getConfig().getInt(
									"Headshot.Value.HeadshotExtraDamageDealt");

							if (((Projectile) attacker).getShooter() == null) {
								return;
							}
							if (((Projectile) attacker).getShooter() instanceof Player) {
								if (((Permissible) ((Projectile) attacker)
										.getShooter())
										.hasPermission("snowball.daze")) {
									// About a 50% chance that a headshot from a player with the
									// daze permission dazes the victim.
									if (Math.random() * 1000 >= 500) {
										Util.dazePlayer((Player) damaged);
									}
								}
							}

							if (plugin.getConfig().getBoolean(
									"Headshot.Toggle.HeadshotMessage")) {
								if (damaged instanceof Player
										&& ((Projectile) attacker).getShooter() instanceof Player) {
									((Player) damaged)
											.sendMessage("Headshot from "
													+ ((Player) ((Projectile) attacker)
															.getShooter())
															.getDisplayName());
								}
								if (((Projectile) attacker).getShooter() instanceof Player) {
									((Player) ((Projectile) attacker)
											.getShooter()).sendMessage("Headshot dealt to "
													+ ((Player) damaged)
													.getDisplayName());
								}
							}
						}

						// Only throws by players roll for crit or miss. The miss comes after the
						// headshot bonus, so a missed headshot deals 0.
						if (((Snowball) attacker).getShooter() instanceof Player) {
							if (roll >= 19) {
								if (plugin.getConfig().getBoolean("Crit.Chance")) {
									damage += plugin.getConfig().getInt(
											"Crit.DamageExtra");
									if (plugin.getConfig().getBoolean("Crit.Toggle.Message")) {
										((Player) ((Projectile) attacker)
												.getShooter())
												.sendMessage("Crit");
									}
								}
							} else if (roll <= 1) {
								if (plugin.getConfig().getBoolean("Miss.Chance")) {
									damage = 0;
									if (plugin.getConfig().getBoolean("Miss.Toggle.Message")) {
										((Player) ((Projectile) attacker)
												.getShooter())
												.sendMessage("Miss");
									}
								}
							}

						}

						// Any burning is put out on every hit that reaches this point.
						if (damaged.getFireTicks() > 0) {
							damaged.setFireTicks(0);
						}

						if (damaged instanceof Player) {
							// Players with health above 20 or already at 0 or below are skipped,
							// and the event keeps its own damage.
							if (((Player) damaged).getHealth() > 20
									|| ((Player) damaged).getHealth() <= 0) {
								return;
							}
							// With Server.PvP on, damage goes through the event. With it off,
							// health is lowered directly instead.
							if (plugin.getConfig().getBoolean("Server.PvP")) {
								e.setDamage(damage);
							} else {
								// health may not drop below zero
								((Player) damaged).setHealth(Math.max(0, ((Player) damaged)
										.getHealth() - damage));
							}
						} else {
							e.setDamage(damage);
						}
					}
				}
			}
		}
	}
}
