// Stand-in for the Bukkit server API: an armour stand. Its head pose is kept as float degrees
// modulo 360, as the server keeps it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Holds an armour stand's flags, helmet and head pose for toString; unlike Bukkit's ArmorStand
 * interface, it is constructed directly, and its flags have setters but no getters.
 */
public class ArmorStand extends Entity {

    private ItemStack helmet = new ItemStack(Material.AIR);
    private final float[] headPose = new float[3];
    private boolean visible = true;
    private boolean small;
    private boolean gravity = true;
    private boolean invulnerable;
    private String customName;
    private boolean customNameVisible;

    public ArmorStand(Location location) {
        super("Armor Stand", location);
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = item;
    }

    public EulerAngle getHeadPose() {
        return new EulerAngle(Math.toRadians(headPose[0]), Math.toRadians(headPose[1]), Math.toRadians(headPose[2]));
    }

    public void setHeadPose(EulerAngle pose) {
        double[] radians = {pose.getX(), pose.getY(), pose.getZ()};
        for (int i = 0; i < 3; i++) {
            headPose[i] = ((float) Math.toDegrees(radians[i]) % 360 + 360) % 360;
        }
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setSmall(boolean value) {
        small = value;
    }

    public void setGravity(boolean value) {
        gravity = value;
    }

    public void setInvulnerable(boolean value) {
        invulnerable = value;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean value) {
        customNameVisible = value;
    }

    @Override
    public String toString() {
        return "ARMOR_STAND \"" + customName + "\" name visible " + customNameVisible + ", visible " + visible
                + ", small " + small + ", gravity " + gravity + ", invulnerable " + invulnerable
                + ", health " + getHealth() + ", helmet " + helmet + ", head pose " + headPose[0] + " at " + location;
    }
}
