// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
	private final Map<EntityListener, JavaPlugin> listeners = new ConcurrentHashMap<>();

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.setEnabled(true);
		plugin.onEnable();
	}

	/**
	 * Marks an enabled plugin disabled and calls its onDisable; an error from it is printed.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		plugin.setEnabled(false);
		try {
			plugin.onDisable();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void registerEvent(Event.Type type, EntityListener listener, Event.Priority priority, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(EntityCombustEvent event) {
		listeners.forEach((listener, plugin) -> {
			if (plugin.isEnabled()) {
				listener.onEntityCombust(event);
			}
		});
	}
}
