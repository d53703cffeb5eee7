// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit;

import java.util.List;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}
}
