// Stand-in for the Bukkit server API: who sends a command; as it is here, the console, which has
// every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class CommandSender {

    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().out.println(ChatColor.stripColor(message));
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}
