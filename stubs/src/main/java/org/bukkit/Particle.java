// Stand-in for the Bukkit server API: the particles that the plug-ins spawn.
package org.bukkit;

public enum Particle {
    ITEM_CRACK
}
