// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.entity;

import org.bukkit.Location;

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

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}
}
