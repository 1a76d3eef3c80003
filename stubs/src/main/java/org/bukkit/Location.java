// Stand-in for the Bukkit server API: a place in a world.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Keeps a world and x, y, z but no yaw or pitch, unlike Bukkit's Location, which stores both.
 */
public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /** Places here face no way in particular. */
    public float getYaw() {
        return 0;
    }

    public float getPitch() {
        return 0;
    }

    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        // Prints the world name and raw coordinates separated by spaces, not Bukkit's
        // Location{world=...,x=...} form.
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
