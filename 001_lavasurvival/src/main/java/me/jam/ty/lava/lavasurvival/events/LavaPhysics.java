/*
 * Replaces fluid flow in the current game world, matched by currentMap plus currentMapSuffix: each
 * flow there is cancelled, and while the public static lavaOn is true, flowing lava instead sets
 * its target block to lava if that block lies inside the world border.
 */
package me.jam.ty.lava.lavasurvival.events;

import me.jam.ty.lava.lavasurvival.LavaGame;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

public class LavaPhysics implements Listener {
    public static boolean lavaOn = true;

    @EventHandler
    public void lavaBlockMoveEvent(BlockFromToEvent e){
        if (LavaGame.currentMap != null && e.getBlock().getWorld().getName().equals(LavaGame.currentMap + LavaGame.currentMapSuffix)) {
            // Cancelled before lavaOn is checked, so with lavaOn false, or for water, nothing
            // flows in this world at all.
            e.setCancelled(true);
            if (lavaOn) {
                Block block = e.getBlock();
                if (block.getLocation().getBlock().getType() == Material.LAVA) {
                    BlockFace blockFace = e.getFace();
                    int newX = e.getBlock().getX() + blockFace.getModX();
                    int newY = e.getBlock().getY() + blockFace.getModY();
                    int newZ = e.getBlock().getZ() + blockFace.getModZ();
                    Location loc = new Location(Bukkit.getWorld(LavaGame.currentMap + LavaGame.currentMapSuffix), newX, newY, newZ);

                    //Check world border
                    Location borderCenter = loc.getWorld().getWorldBorder().getCenter();
                    // Half the border width plus half a block; a size of 100 gives 50.5, so an x
                    // offset of 50 is filled and 51 is not. Height is not checked.
                    double borderSize = (loc.getWorld().getWorldBorder().getSize() +1) / 2.0;
                    double x = loc.getX() - borderCenter.getX();
                    double z = loc.getZ() - borderCenter.getZ();
                    if (Math.abs(x) < borderSize && Math.abs(z) < borderSize) {
                        loc.getBlock().setType(Material.LAVA);
                    }
                }
            }
        }
    }
}
