// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.event;

public class Event {
	public enum Type {
		ENTITY_COMBUST
	}

	public enum Priority {
		Normal
	}
}
