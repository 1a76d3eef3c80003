package me.jam.ty.lava.lavasurvival.events;

import me.jam.ty.lava.lavasurvival.LavaGame;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class GamePlayer implements Listener {

    @EventHandler
    public void playerDeathEvent(EntityDamageEvent e){
        // Only damage in the active game world counts, which is the map name with currentMapSuffix
        // appended; nothing happens while currentMap is null.
        if (LavaGame.currentMap != null && e.getEntity().getWorld().getName().equals(LavaGame.currentMap + LavaGame.currentMapSuffix) && e.getEntity() instanceof Player){
            Player p = (Player) e.getEntity();
            // Fires before damage applies, so death is predicted from the damage left after armor:
            // 4 health taking 6 damage gives -2, and the message is sent.
            if (!p.isDead() && p.getHealth() - e.getFinalDamage() <= 0){
                p.sendMessage(ChatColor.RED + "Oh no, you have died!");
            }
        }
    }

}
