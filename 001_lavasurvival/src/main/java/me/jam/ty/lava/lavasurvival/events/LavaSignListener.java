/*
 * Turns signs into lava-game join signs: a permitted player writing [Lavasurvival] on the first
 * line and a name on the second stores the sign's location under that name, and clicking a marked
 * sign whose name is stored runs lava join for the clicker. Each time a player with the join
 * permission enters the game world, every stored sign's third line shows that world's player
 * count.
 */
package me.jam.ty.lava.lavasurvival.events;

import java.util.List;

import me.jam.ty.lava.lavasurvival.LavaGame;
import me.jam.ty.lava.lavasurvival.Lavasurvival;
import me.jam.ty.lava.lavasurvival.SignConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class LavaSignListener implements Listener {

    @EventHandler
    public void playerSignPlacementEvent(SignChangeEvent e){
        String[] lines =  e.getLines();
        // lines[1] is the name the location is saved under; with an empty name the sign is left as
        // typed.
        if (e.getPlayer().hasPermission("lavasurvival.sign") && lines[0].contains("[Lavasurvival]") && !lines[1].equals("")){
            Location loc = e.getBlock().getLocation();
            SignConfiguration.setSign(loc,lines[1]);
            SignConfiguration.reload();
            // The restyled first line is what the click handler matches exactly, so a sign only
            // joins after this rewrite.
            e.setLine(0,ChatColor.DARK_RED + "[Lavasurvival]");

            World gameMap = Bukkit.getWorld(LavaGame.currentMap + LavaGame.currentMapSuffix);
            if (gameMap != null){
                e.setLine(2,ChatColor.GREEN + "Players: " + gameMap.getPlayers().size());
            }
        }
    }


    /* Display Number of players */
    @EventHandler
    public void playerCountSign(PlayerChangedWorldEvent e){
        World gameMap = Bukkit.getWorld(LavaGame.currentMap + LavaGame.currentMapSuffix);
        World toWorld = e.getPlayer().getWorld();
        if (e.getPlayer().hasPermission("lavasurvival.lava.join")) {
            // Counts refresh only when someone with the join permission arrives in the game world;
            // leaving it triggers no update here.
            if (gameMap != null && toWorld.getName().equals(gameMap.getName())) {
                List<String> locations = SignConfiguration.getSignLocations();
                for (String location : locations) {
                    Location loc = SignConfiguration.getSignLocation(location);
                    if (loc != null){
                        if (loc.getBlock().getState() instanceof Sign){
                            Sign sign = (Sign) loc.getBlock().getState();
                            sign.setLine(2,ChatColor.GREEN + "Players: " + gameMap.getPlayers().size() );
                            sign.update();
                        }
                    }else{
                        // A saved entry whose location no longer resolves is dropped from the
                        // configuration.
                        SignConfiguration.removeSign(location);
                    }
                }
            }
        }
    }

    public void displayPlayerCount(){

    }


    @EventHandler
    public void playerInteractSignEvent(PlayerInteractEvent e){
        Block block = e.getClickedBlock();
        if (block != null) {
            if (block.getState() instanceof Sign){
                Sign signBlock = (Sign) block.getState();
                if (signBlock.getLine(0).equals(ChatColor.DARK_RED + "[Lavasurvival]")){
                    // The second line is looked up as a saved name, so any marked sign works while
                    // its name stays stored.
                    Location signLoc=SignConfiguration.getSignLocation(signBlock.getLine(1));
                    if (signLoc != null){
                        e.getPlayer().performCommand("lava join");
                    }
                }
            }
        }
    }

    /**
     * unregisterAll removes every handler of this object at once; addListener registers them again
     * with the plugin.
     */
    public void removeListener(){
        HandlerList.unregisterAll(this);
    }

    public void addListener(){
        Lavasurvival.plugin.getServer().getPluginManager().registerEvents(this, Lavasurvival.plugin);
    }
}
