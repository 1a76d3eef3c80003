// Stand-in for the Bukkit server API: a thing in a world, with a place and health.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Keeps a location and a health starting at 20; unlike Bukkit, isDead reflects only health, so
 * remove() leaves the entity not dead.
 */
public class Entity extends CommandSender {

    protected Location location;
    private double health = 20;

    public Entity(String name, Location location) {
        super(name);
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public boolean isDead() {
        return health <= 0;
    }

    /** The other entities in this world within the distances on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getWorld().getEntities()) {
            Location at = entity.location;
            if (entity != this && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public void remove() {
        getWorld().removeEntity(this);
    }

    @Override
    public String toString() {
        return getName() + " at " + location;
    }
}
