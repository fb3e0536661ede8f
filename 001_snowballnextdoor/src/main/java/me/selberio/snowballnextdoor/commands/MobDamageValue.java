package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;

/**
 * Handles /mob: "damage on/off" toggles mob damage and "damage" followed by an integer sets its
 * value. Use requires snowball.mobCommand or operator status.
 */
public class MobDamageValue extends PlayerDamageValue {

	public MobDamageValue(SnowBallNextDoor instance) {
		super(instance, "mob", "Mob");
	}
}
