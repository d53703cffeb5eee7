// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityCombustEvent {
	private final LivingEntity entity;
	private boolean cancelled;

	public EntityCombustEvent(LivingEntity entity) {
		this.entity = entity;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
