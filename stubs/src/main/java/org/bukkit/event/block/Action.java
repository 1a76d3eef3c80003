// Stand-in for the Bukkit server API: what a player does with a click.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has left clicks, clicks in the air and PHYSICAL.
     */
    RIGHT_CLICK_BLOCK
}
