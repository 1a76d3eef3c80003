// Stand-in for the Bukkit server API: an entity is about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {

    private final Entity entity;
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) {
        this.entity = entity;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }

    /** The stand-in has no armor, so nothing reduces the damage. */
    public double getFinalDamage() {
        return damage;
    }
}
