package me.jam.ty.lava.lavasurvival.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.jam.ty.lava.lavasurvival.LavaGame;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class VoteListener implements Listener {
    /**
     * Keyed by Player, so each player holds at most one vote and voting again replaces it. Chat
     * events run on their own threads, so the map is a concurrent one.
     */
    public static Map<Player, Integer> voted = new ConcurrentHashMap<Player, Integer>();

    @EventHandler
    public void playerVoteEvent(AsyncPlayerChatEvent e){
        if (LavaGame.votingMode) {
            // Only an exact 1, 2 or 3 counts, so the parse cannot fail; anything else is sent to
            // chat as usual.
            if (e.getMessage().equals("1") || e.getMessage().equals("2") || e.getMessage().equals("3")) {
                Integer vote = Integer.parseInt(e.getMessage());
                // Votes are cancelled and do not show up in public chat.
                e.setCancelled(true);
                if (voted.containsKey(e.getPlayer())){
                    e.getPlayer().sendMessage(ChatColor.GREEN + "Vote changed to " + e.getMessage());
                }else{
                    e.getPlayer().sendMessage(ChatColor.GREEN + "Thank you for voting map " + e.getMessage() + ".");
                }
                voted.put(e.getPlayer(),vote);
            }
        }
    }
}
