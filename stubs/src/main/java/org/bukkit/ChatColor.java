// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), YELLOW('e'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
