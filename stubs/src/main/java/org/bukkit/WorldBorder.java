// Stand-in for the Bukkit server API: a world's square border.
package org.bukkit;

/**
 * Holds only a centre and a size, with no damage, warning or resize time.
 */
public class WorldBorder {

    private final World world;
    private double centerX;
    private double centerZ;
    private double size = 60000000;

    WorldBorder(World world) {
        this.world = world;
    }

    public Location getCenter() {
        return new Location(world, centerX, 0, centerZ);
    }

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double newSize) {
        size = newSize;
    }
}
