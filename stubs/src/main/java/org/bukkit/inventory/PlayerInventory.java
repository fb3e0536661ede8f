// Stand-in for the Minecraft server's Bukkit API: a player's 36 slots, the first one the item in hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack[] contents = new ItemStack[36];

    /** A copy of the slots, empty ones null; the stacks themselves are shared. */
    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        contents = items.clone();
    }

    /** An empty hand holds air. */
    public ItemStack getItemInHand() {
        return contents[0] != null ? contents[0] : new ItemStack(Material.AIR, 0);
    }

    public void setItemInHand(ItemStack item) {
        contents[0] = item;
    }
}
