/*
 * Static helpers: a guarded integer parse that the damage commands run before storing a number, a
 * scan of a player's inventory for snowballs, and a timed nausea effect.
 */
package me.selberio.snowballnextdoor.Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Util {

	/*
	 * Whether the text is a whole number
	 */
	public static boolean isInt(String text) {
		try {
			// Any text that parseInt rejects lands in the catch and yields false, including null
			// or "2147483648", which is one past Integer.MAX_VALUE.
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Throws NumberFormatException on text that is not an int, so callers check isInt first.
	 */
	public static int getInt(String text) {
		return Integer.parseInt(text);
	}

	/*
	 * Whether any inventory slot holds snowballs
	 */
	public static boolean hasSnowballs(Player player) {
		for (ItemStack stack : player.getInventory().getContents()) {
			// Empty slots come back as null, hence the check; the first matching stack ends the
			// scan.
			if (stack != null && stack.getType() == Material.SNOW_BALL) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Nausea for five seconds
	 */
	public static void dazePlayer(Player player) {
		// 100 ticks at 20 ticks a second gives the five seconds; amplifier 1 is the effect's
		// second level.
		player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 100, 1));
	}
}
