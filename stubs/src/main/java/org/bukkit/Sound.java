// Stand-in for the Bukkit server API: the sounds that the plug-ins' default configs name.
package org.bukkit;

public enum Sound {
    BLOCK_GRAVEL_HIT, BLOCK_GRAVEL_BREAK
}
