// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.scheduler;

import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands tasks to the server thread, which runs them in order, between ticks; a task of a plugin
 * disabled in the meantime is dropped.
 */
public class BukkitScheduler {
	private final Queue<Runnable> tasks;

	public BukkitScheduler(Queue<Runnable> tasks) {
		this.tasks = tasks;
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		tasks.add(() -> {
			if (plugin.isEnabled()) {
				task.run();
			}
		});
	}
}
