/*
 * Handles the burnmobs command by reading and changing the settings held in public fields of the
 * BurningMobs plugin. The info word prints every setting, each mob word flips one burn flag, and
 * the f, freq or frequency word with a number sets the watcher's pacing in milliseconds. Changes
 * only touch those fields: the combust listener and the watcher read them on their next event or
 * pass, and onDisable writes them to the properties file.
 */
package com.TormeVo.BurningMobs;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BurningMobsCommands implements CommandExecutor {
	public final BurningMobs plugin;
	
	public BurningMobsCommands(BurningMobs instance) {
		this.plugin = instance;
	}

	/**
	 * Returning false makes the server show the command's usage, so false means bad input, while
	 * true means the command was handled.
	 */
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {	
		if (args.length == 0) {
			return false;
		}
		
		// Senders who are not operators get true with no message, so they see neither a usage line
		// nor a change.
		if (!sender.isOp()) return true;
	
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("info")) {
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				sender.sendMessage(ChatColor.YELLOW + "BurningMobs v0.7_Dev by ExampleAuthor");
				sender.sendMessage(ChatColor.GRAY + "Thread Frequency: " + plugin.updateFrequency);
				sender.sendMessage(ChatColor.GRAY + "Zombies " + (plugin.burnZombie ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Skeletons " + (plugin.burnSkeleton ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Spiders " + (plugin.burnSpider ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Creepers " + (plugin.burnCreeper ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Endermen " + (plugin.burnEnderman ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				return true;
			} else if (args[0].equalsIgnoreCase("zombie")) {
				// The zombie and skeleton flags also drive the combust listener, which cancels
				// their combustion while the flag is off.
				plugin.burnZombie = !plugin.burnZombie;
				
				if (plugin.burnZombie) {
					sender.sendMessage(ChatColor.GRAY + "Zombies will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Zombies will no longer burn in sunlight.");
				}
				
				return true;
			} else if (args[0].equalsIgnoreCase("skeleton")) {
				plugin.burnSkeleton = !plugin.burnSkeleton;
				
				if (plugin.burnSkeleton) {
					sender.sendMessage(ChatColor.GRAY + "Skeletons will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Skeletons will no longer burn in sunlight.");
				}
				
				return true;
			} else if (args[0].equalsIgnoreCase("spider")) {
				plugin.burnSpider = !plugin.burnSpider;
				
				if (plugin.burnSpider) {
					sender.sendMessage(ChatColor.GRAY + "Spiders will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Spiders will no longer burn in sunlight.");
				}
				
				return true;
			} else if (args[0].equalsIgnoreCase("creeper")) {
				plugin.burnCreeper = !plugin.burnCreeper;
				
				if (plugin.burnCreeper) {
					sender.sendMessage(ChatColor.GRAY + "Creepers will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Creepers will no longer burn in sunlight.");
				}
				
				return true;
			} else if (args[0].equalsIgnoreCase("enderman")) {
				plugin.burnEnderman = !plugin.burnEnderman;
				
				if (plugin.burnEnderman) {
					sender.sendMessage(ChatColor.GRAY + "Endermen will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Endermen will no longer burn in sunlight.");
				}
				
				return true;
			}
		} else if (args.length == 2) {
			if ((args[0].equalsIgnoreCase("f")) || (args[0].equalsIgnoreCase("freq")) || (args[0].equalsIgnoreCase("frequency"))) {
				// A non-numeric argument shows usage.
				try {
					// The watcher uses the new value from its next sleep on, and it also sets fire
					// length: 500 gives 500*20/1000 = 10 fire ticks.
					plugin.updateFrequency = Integer.parseInt(args[1]);
				} catch (NumberFormatException ex) {
					return false;
				}
				
				// Zero or a negative number falls back to 1000, so "freq -5" stores 1000.
				if (plugin.updateFrequency <= 0) {
					plugin.updateFrequency = 1000;
				}
				
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				sender.sendMessage(ChatColor.YELLOW + "BurningMobs v0.7_Rel by ExampleAuthor");
				sender.sendMessage(ChatColor.GRAY + "Thread Frequency is now " + plugin.updateFrequency);
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				return true;
			}
		}
		
		// Reached by an unknown word or by three or more arguments, which shows usage.
		return false; 
	}
}
