// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.command;

/**
 * Collects the messages sent to it, without colour codes, for the console to print.
 */
public class CommandSender {
	private final boolean op;
	private final StringBuilder messages = new StringBuilder();

	public CommandSender(boolean op) {
		this.op = op;
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		messages.append(message.replaceAll("\u00a7.", "")).append('\n');
	}

	@Override
	public String toString() {
		return messages.toString();
	}
}
