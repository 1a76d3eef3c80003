// Stand-in for the Bukkit server API: one block position of a world, read and written through it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * No equals or hashCode, unlike Bukkit's Block, so two blocks for one place compare unequal.
 */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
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

    public Material getType() {
        return world.getType(this);
    }

    public void setType(Material type) {
        world.setType(this, type);
    }

    public BlockData getBlockData() {
        return new BlockData(getType());
    }

    /** A sign's state for a sign, a plain state for any other block. */
    public BlockState getState() {
        return getType().name().endsWith("_SIGN") ? new Sign(this) : new BlockState(this);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }
}
