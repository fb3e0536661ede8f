// Stand-in for the Minecraft server's Bukkit API: the kinds of potion effect that the parts give.
package org.bukkit.potion;

public class PotionEffectType {

    public static final PotionEffectType CONFUSION = new PotionEffectType("CONFUSION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
