// Stand-in for the Minecraft server's Bukkit API: an online player, its permissions, inventory and messages.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends LivingEntity implements CommandSender {

    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Block targetBlock;

    public Player(String name, Location location, boolean op, Iterable<String> permissions) {
        super(name, location);
        this.op = op;
        permissions.forEach(permission -> this.permissions.add(permission.toLowerCase()));
    }

    public String getName() {
        return toString();
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean isOp() {
        return op;
    }

    /** Granted, or op. */
    public boolean hasPermission(String name) {
        return op || permissions.contains(name.toLowerCase());
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /** The block the player last right-clicked, else the block it stands in. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        // Unlike Bukkit, which traces the player's line of sight up to maxDistance, this ignores
        // both arguments and gives the block set by setTargetBlock, else the block at the player's
        // feet.
        if (targetBlock == null) {
            Location at = getLocation();
            return getWorld().getBlockAt((int) Math.floor(at.getX()), (int) Math.floor(at.getY()),
                (int) Math.floor(at.getZ()));
        }
        return targetBlock;
    }

    public void setTargetBlock(Block block) {
        targetBlock = block;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // The effect is only printed here, never applied to the player as Bukkit does.
        Bukkit.getServer().print(getName() + " gets " + effect.getType().getName() + " "
            + effect.getAmplifier() + " for " + effect.getDuration() + " ticks");
        return true;
    }
}
