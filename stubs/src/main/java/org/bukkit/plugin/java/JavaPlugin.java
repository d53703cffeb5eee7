// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private volatile boolean enabled;

	/**
	 * Called by the server before the plugin is enabled.
	 */
	public final void initialize(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		description.getCommands().forEach((name, command) -> commands.put(name, new PluginCommand((String) command.get("usage"))));
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract void onEnable();

	public abstract void onDisable();
}
