/*
 * Handles the /burnmobs command, which only operators may use. Each mob word flips that mob's burn
 * setting in both the shared properties, which onDisable writes to disk, and the matching plugin
 * field, which the watcher and the combust listener read. "info" prints the current fields, and
 * "f", "freq" or "frequency" with a number sets the watcher's sleep time. Any other input returns
 * false, so Bukkit shows the command's usage text.
 */
package com.TormeVo.BurningMobs;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles the /burnmobs command
 */
public class BurningMobsCommands implements CommandExecutor
{
    /**
     * Held for the shared properties and the burn and frequency fields; changes made here reach
     * the listener and watcher through it.
     */
    public final BurningMobs plugin;
    
    public BurningMobsCommands(BurningMobs instance) {
        plugin = instance;
    }

    public boolean onCommand(CommandSender sender, Command command,
                                String label, String[] args) {

        // We're confirming we have at least one argument
        if (args.length == 0) {
            // A bare "/burnmobs" returns false, so Bukkit prints the usage text.
            return false;
        }
        
        // A non-operator gets true back, so nothing changes and no usage text or message is sent.
        if (!sender.isOp()) return true;

        // if the command was "/burnmobs spider"
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("spider")) {
                // The toggle reads the property, not the field, and a missing key counts as
                // "true". A value holding "true" anywhere, such as "untrue", also counts as on.
                // For example, "true" becomes "false" and the field becomes false.
                if (plugin.PluginProperties.getProperty("Burn_Spider", "true").contains("true")) {
                    plugin.PluginProperties.setProperty("Burn_Spider", "false");
                    // The field and the property are both set so that the running plugin and the
                    // saved file agree.
                    plugin.Burn_Spider = false;
                    sender.sendMessage(ChatColor.GRAY + "Spiders will no longer burn in sunlight.");
                    return true;
                } else {
                    plugin.PluginProperties.setProperty("Burn_Spider", "true");
                    sender.sendMessage(ChatColor.GRAY + "Spiders will now burn in sunlight.");
                    plugin.Burn_Spider = true;
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("creeper")) {
                // Same toggle for creepers; with the default "true", the first "/burnmobs creeper"
                // turns burning off.
                if (plugin.PluginProperties.getProperty("Burn_Creeper", "true").contains("true")) {
                    plugin.PluginProperties.setProperty("Burn_Creeper", "false");
                    plugin.Burn_Creeper = false;
                    sender.sendMessage(ChatColor.GRAY + "Creepers will no longer burn in sunlight.");
                    return true;
                } else {
                    plugin.PluginProperties.setProperty("Burn_Creeper", "true");
                    sender.sendMessage(ChatColor.GRAY + "Creepers will now burn in sunlight.");
                    plugin.Burn_Creeper = true;
                    return true;
                }

			// if the command was "/burnmobs skeleton"
            } else if (args[0].equalsIgnoreCase("skeleton")) {
                // Skeleton and zombie settings are applied by the combust listener, which cancels
                // their fire, rather than by the watcher.
                if (plugin.PluginProperties.getProperty("Burn_Skeleton", "true").contains("true")) {
                    plugin.PluginProperties.setProperty("Burn_Skeleton", "false");
                    plugin.Burn_Skeleton = false;
                    sender.sendMessage(ChatColor.GRAY + "Skeletons will no longer burn in sunlight.");
                    return true;
                } else {
                    plugin.PluginProperties.setProperty("Burn_Skeleton", "true");
                    sender.sendMessage(ChatColor.GRAY + "Skeletons will now burn in sunlight.");
                    plugin.Burn_Skeleton = true;
                    return true;
                }

            // if the command was "/burnmobs zombie"
            } else if (args[0].equalsIgnoreCase("zombie")) {
                if (plugin.PluginProperties.getProperty("Burn_Zombie", "true").contains("true")) {
                    plugin.PluginProperties.setProperty("Burn_Zombie", "false");
                    plugin.Burn_Zombie = false;
                    sender.sendMessage(ChatColor.GRAY + "Zombies will no longer burn in sunlight.");
                    return true;
                } else {
                    plugin.PluginProperties.setProperty("Burn_Zombie", "true");
                    sender.sendMessage(ChatColor.GRAY + "Zombies will now burn in sunlight.");
                    plugin.Burn_Zombie = true;
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("info")) {
                // Shows the live fields, not the properties. The version text is written into this
                // method.
                sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
                sender.sendMessage(ChatColor.YELLOW + "BurningMobs v" + "0.3");
                sender.sendMessage(ChatColor.GRAY + "Thread Frequency: "
                                    + plugin.Update_Frequency);
                sender.sendMessage(ChatColor.GRAY + "Burning Creepers="
                                    + plugin.Burn_Creeper);
                sender.sendMessage(ChatColor.GRAY + "Burning Spiders="
                                    + plugin.Burn_Spider);
                sender.sendMessage(ChatColor.GRAY + "Burning Zombies="
                                    + plugin.Burn_Zombie);
                sender.sendMessage(ChatColor.GRAY + "Burning Skeletons="
                                    + plugin.Burn_Skeleton);
                sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
                // A single word that matches none of the above falls through to the last return
                // and shows usage.
                return true;
            }
        }

        // if the command was "/burnmobs f <new frequency>"
        if (args.length == 2 && (args[0].equalsIgnoreCase("f") || args[0].equalsIgnoreCase("freq") || args[0].equalsIgnoreCase("frequency"))) {
            // Only the field changes here; the "Update_Frequency" property keeps its old value.
            // The watcher uses the new value on its next sleep.
            // A value that is not a number shows the usage text.
            try {
                // For example, "/burnmobs f 500" makes the watcher sleep 500 ms between passes.
                plugin.Update_Frequency = Integer.parseInt(args[1]);
            } catch (NumberFormatException ex) {
                return false;
            }
            // Zero or a negative number falls back to 1000, so "/burnmobs f -5" reports 1000.
            if (plugin.Update_Frequency <= 0) plugin.Update_Frequency=1000;
            sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
            sender.sendMessage(ChatColor.YELLOW + "BurningMobs v" + "0.3");
            sender.sendMessage(ChatColor.GRAY + "Thread Frequency is now " + plugin.Update_Frequency);
            sender.sendMessage(ChatColor.DARK_GREEN + "*-------------------*");
            return true;
        }
        // Reached for three or more arguments, or two arguments that do not start with a frequency
        // word.
        return false;
    }
}
// end BurningMobsCommands class
