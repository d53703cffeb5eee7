/*
 * Handles the burnmobs command for operators, either reporting the current settings or changing
 * them by writing straight into the plugin's public fields. A single argument shows info or flips
 * one mob flag, and two arguments set the sweep frequency. The watcher sees a change on its next
 * sweep and the listener on its next event; the file gets it only when the plugin is disabled.
 * Returning false makes the server print the command's usage.
 */
package com.TormeVo.BurningMobs;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BurningMobsCommands implements CommandExecutor {
	
	/**
	 * The shared plugin instance whose fields this executor mutates directly.
	 */
	public final BurningMobs plugin;
	
	public BurningMobsCommands (BurningMobs instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
								String label, String[] args) {
		
		// No subcommand shows usage, and this happens before the operator check, so non-operators
		// also see it.
		if(args.length == 0) {
			return false;
		}
		
		// Non-operators get true, so the server prints neither usage nor any message and the
		// command is silently ignored.
		if(!sender.isOp()) {
			return true;
		}
		
		if(args.length == 1) {
			// Matching ignores case, so "INFO" or "Zombie" work the same as lowercase.
			if(args[0].equalsIgnoreCase("info")) {
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				sender.sendMessage(ChatColor.YELLOW + "BurningMobs v0.7_Dev by Kestrelwood");
				sender.sendMessage(ChatColor.GRAY + "Thread Frequency: " + plugin.updateFrequency);
				sender.sendMessage(ChatColor.GRAY + "Zombies " + (plugin.burnZombie ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Skeletons " + (plugin.burnSkeleton ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Spiders " + (plugin.burnSpider ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.GRAY + "Creepers " + (plugin.burnCreeper ? "DO" : "DO NOT") + " burn in sunlight");
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				return true; //Bail on any other checks
			} else if(args[0].equalsIgnoreCase("zombie")) {
				// Each call flips the flag instead of setting it, so running the command twice
				// restores the previous state.
				plugin.burnZombie = !plugin.burnZombie;
				if(plugin.burnZombie) {
					sender.sendMessage(ChatColor.GRAY + "Zombies will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Zombies will no longer burn in sunlight.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("skeleton")) {
				plugin.burnSkeleton = !plugin.burnSkeleton;
				if(plugin.burnSkeleton) {
					sender.sendMessage(ChatColor.GRAY + "Skeletons will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Skeletons will no longer burn in sunlight.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("spider")) {
				// For spiders, true means the watcher sets them on fire in daylight under open
				// sky.
				plugin.burnSpider = !plugin.burnSpider;
				if(plugin.burnSpider) {
					sender.sendMessage(ChatColor.GRAY + "Spiders will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Spiders will no longer burn in sunlight.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("creeper")) {
				plugin.burnCreeper = !plugin.burnCreeper;
				if(plugin.burnCreeper) {
					sender.sendMessage(ChatColor.GRAY + "Creepers will now burn in sunlight.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "Creepers will no longer burn in sunlight.");
				}
				return true;
			}
		} else if (args.length == 2) {
			// Three accepted spellings for the same subcommand; a second argument is required.
			if(args[0].equalsIgnoreCase("f") || args[0].equalsIgnoreCase("freq") || args[0].equalsIgnoreCase("frequency")) {
				// Non-numeric input shows usage.
				try {
					plugin.updateFrequency = Integer.parseInt(args[1]);
				} catch (NumberFormatException ex) {
					return false;
				}

				// A negative value would make Thread.sleep in the watcher throw, and zero would
				// remove the pause, so "freq -5" or "freq 0" become 1000.
				if(plugin.updateFrequency <= 0) {
					plugin.updateFrequency = 1000;
				}
				
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				sender.sendMessage(ChatColor.YELLOW + "BurningMobs v0.7_Rel by Kestrelwood");
				sender.sendMessage(ChatColor.GRAY + "Thread Frequency is now " + plugin.updateFrequency);
				sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
				return true;
			}
		}
		
		// Unknown subcommands and wrong argument counts, such as "zombie x", fall through to
		// usage.
		return false;
	}
}

// EOF
