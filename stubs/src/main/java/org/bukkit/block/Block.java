// Stand-in for the Minecraft server's Bukkit API: a block with a type and a data value; each change is printed.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Unlike Bukkit's block, prints itself after each change of type or data.
 */
public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /** A new type starts with data 0. */
    public void setType(Material type) {
        change(type, (byte) 0);
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        change(type, data);
    }

    /**
     * Ignores applyPhysics and always returns true, where Bukkit applies physics on request and
     * reports whether the block changed.
     */
    public boolean setTypeIdAndData(int typeId, byte data, boolean applyPhysics) {
        change(Material.getMaterial(typeId), data);
        return true;
    }

    private void change(Material newType, byte newData) {
        if (newType != type || newData != data) {
            type = newType;
            data = newData;
            Bukkit.getServer().print(toString());
        }
    }

    public boolean isLiquid() {
        return type == Material.WATER || type == Material.STATIONARY_WATER
            || type == Material.LAVA || type == Material.STATIONARY_LAVA;
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Block getFace(BlockFace face) {
        return getRelative(face);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        return "block " + x + " " + y + " " + z + " " + type + " " + data;
    }
}
