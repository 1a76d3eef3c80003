// Stand-in for the Bukkit server API: the entity types that the plug-ins spawn.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Bukkit lists every entity type, not just this one.
     */
    ARMOR_STAND
}
