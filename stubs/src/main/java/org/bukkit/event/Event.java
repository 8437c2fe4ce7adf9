// Stand-in for the Bukkit 1.8.8 API: an event that the server hands to listeners. The stand-in keeps the
// cancelled state here for every event; only those that implement Cancellable are cancelled.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
