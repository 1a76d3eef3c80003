// Stand-in for the Bukkit server API: a player; an operator has every permission, any other none.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.PlayerInventory;

/**
 * Prints messages, sounds and moves to server output; unlike Bukkit, players start as operators
 * with every permission, and teleport fires no PlayerTeleportEvent and always returns true.
 */
public class Player extends Entity {

    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op = true;

    public Player(String name, Location location) {
        super(name, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    /** Moving to another world raises PlayerChangedWorldEvent. */
    public boolean teleport(Location to) {
        World from = getWorld();
        location = to.clone();
        Bukkit.getServer().out.println(getName() + " teleported to " + to);
        if (from != to.getWorld()) {
            Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
        return true;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        Bukkit.getServer().out.println(getName() + " hears " + sound + " at " + at + ", volume " + volume + ", pitch " + pitch);
    }
}
