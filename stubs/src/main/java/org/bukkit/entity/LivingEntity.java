// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class LivingEntity {
	private volatile Location location;
	private volatile int fireTicks;

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	/**
	 * Mobs belong to the server thread: from any other thread this throws.
	 */
	public void setFireTicks(int ticks) {
		if (!Thread.currentThread().getName().equals(Server.THREAD)) {
			throw new IllegalStateException("Mob changed off the server thread");
		}
		fireTicks = ticks;
	}
}
