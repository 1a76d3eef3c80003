// Stand-in for the Bukkit server API: an event that listeners get; a cancelled one keeps its flag
// and the server leaves out what it would have done.
package org.bukkit.event;

public class Event {

    /**
     * Every event can be cancelled here; in Bukkit only Cancellable ones can.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
