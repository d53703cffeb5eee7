/*
 * Acts as the plugin's entry point. At enable it loads settings from a properties file into public
 * fields, registers the command handler and a combustion listener, and starts the watcher thread;
 * at disable it writes the fields back to the file and signals the watcher to stop. The public
 * fields are state shared by the watcher thread, which reads them on each sweep, the listener, and
 * the command executor, which changes them. loadProps must run first because it can disable the
 * plugin, so onEnable checks isEnabled before wiring anything else.
 */
package com.TormeVo.BurningMobs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.plugin.java.JavaPlugin;

public class BurningMobs extends JavaPlugin {

	public Properties pluginProperties = new Properties();

	public static final String directory = "plugins/BurningMobs";
	public static final String configFile = directory + "/BurningMobs.properties";
	private static final Logger log = Logger.getLogger("Minecraft");
	
	private BurningMobsWatcher burnWatcher;
	private Thread burnThread;
	
	/**
	 * Milliseconds the watcher sleeps between sweeps; it also sizes the fire it sets, so 1000
	 * gives 1000 * 20 / 1000 = 20 fire ticks per sweep.
	 */
	public int updateFrequency = 1000;
	public boolean debugMode = false;
	
	/**
	 * Zombie and skeleton flags mean suppress burning when false, while spider and creeper flags
	 * mean ignite in sunlight when true; commands flip them at runtime.
	 */
	public boolean burnZombie = true,
				   burnSkeleton = true,
				   burnSpider = true,
				   burnCreeper = true;
	
	/**
	 * Facilitates console output only if debugMode is enabled in the properties file.
	 * 
	 * @param msg
	 *            The message to be written to standard output.
	 */
	void DEBUG(String msg) {
		// When debugMode is false the message is dropped entirely rather than logged at a lower
		// level.
		if (this.debugMode) {
			log.info("[" + this.getDescription().getName() + "] " + "DEBUG: "
					+ msg);
		}
	}

	@Override
	public void onDisable() {
		try {
			// The current fields are written back, so toggles made through commands since enable
			// are persisted rather than the values originally read.
			pluginProperties.setProperty("UpdateFrequency", Integer.toString(updateFrequency));
			pluginProperties.setProperty("DebugMode", Boolean.toString(debugMode));
			pluginProperties.setProperty("BurnZombie", Boolean.toString(burnZombie));
			pluginProperties.setProperty("BurnSkeleton", Boolean.toString(burnSkeleton));
			pluginProperties.setProperty("BurnSpider", Boolean.toString(burnSpider));
			pluginProperties.setProperty("BurnCreeper", Boolean.toString(burnCreeper));
			
			// try-with-resources closes the stream even when store throws, and that IOException
			// still reaches the catch below.
			try (FileOutputStream fstream = new FileOutputStream(configFile)) {
				pluginProperties.store(fstream, "BurningMobs Properties File");
			}
			log.info("[" + this.getDescription().getName() + "] Now saving the properties file!");
		} catch (IOException ex) {
			log.info("[" + this.getDescription().getName() + "] Unable to save the properties file!");
		}
		// This only clears the watcher's flag. Its loop ends once its current sleep returns. There
		// is no watcher when loading the properties failed during enable.
		if(burnWatcher != null) {
			burnWatcher.stopThread();
		}
		log.info("[" + this.getDescription().getName() + "] Monitoring thread stopped successfully!");
		log.info("[" + this.getDescription().getName() + "] v"
					+ this.getDescription().getVersion() + " stopped successfully!");
	}

	@Override
	public void onEnable() {
		loadProps();
		// loadProps disables the plugin on an IOException; returning here leaves no command
		// executor, listener or watcher set up.
		if(!isEnabled()) {
			return;
		}
		
		getCommand("burnmobs").setExecutor(new BurningMobsCommands(this));
		
		// Zombies and skeletons are relit by the server on every tick in sunlight, so while their
		// burning is off their combustion is cancelled too.
		getServer().getPluginManager().registerEvent(Event.Type.ENTITY_COMBUST, new EntityListener() {
			@Override
			public void onEntityCombust(EntityCombustEvent event) {
				// Only these two types are cancelled and only while their flag is off; every other
				// entity's combustion proceeds untouched.
				if((!burnZombie && event.getEntity() instanceof Zombie) || (!burnSkeleton && event.getEntity() instanceof Skeleton)) {
					event.setCancelled(true);
				}
			}
		}, Event.Priority.Normal, this);
		
		// The watcher is built after loadProps so its first sleep already uses the loaded
		// updateFrequency.
		burnWatcher = new BurningMobsWatcher(this);
		burnThread = new Thread(burnWatcher);
		burnThread.start();
		
		log.info("[" + this.getDescription().getName() + "] Monitoring thread started successfully!");
		log.info("[" + this.getDescription().getName() + "] v"
					+ this.getDescription().getVersion() + " started successfully!");
	}
	
	/**
	 * Method to store the properties file into {@link BurningMobs#pluginProperties} so those
	 * settings are usable in the plugin.
	 * 
	 * This method also creates the configuration file for the first load.
	 * 
	 */
	public void loadProps() {
		try {
			File file = new File(configFile);
			File dir = new File(directory);
			// The return value is ignored: an existing directory is fine, and if it cannot be made
			// the file write below throws IOException.
			dir.mkdir();
			if(file.exists()) {
				try (FileReader reader = new FileReader(configFile)) {
					pluginProperties.load(reader);
				}
				// Boolean.parseBoolean treats a missing key or any text other than a
				// case-insensitive "true" as false in the lines that follow.
				this.updateFrequency = Integer.parseInt(pluginProperties.getProperty("UpdateFrequency"));
				this.debugMode = Boolean.parseBoolean(pluginProperties.getProperty("DebugMode"));
				this.burnZombie = Boolean.parseBoolean(pluginProperties.getProperty("BurnZombie"));
				this.burnSkeleton = Boolean.parseBoolean(pluginProperties.getProperty("BurnSkeleton"));
				this.burnSpider = Boolean.parseBoolean(pluginProperties.getProperty("BurnSpider"));
				this.burnCreeper = Boolean.parseBoolean(pluginProperties.getProperty("BurnCreeper"));
			} else {
				// Defaults are reassigned explicitly so the file written below matches the fields
				// exactly.
				updateFrequency = 1000;
				debugMode = false;
				burnZombie = true;
				burnSkeleton = true;
				burnSpider = true;
				burnCreeper = true;
				
				pluginProperties.setProperty("UpdateFrequency", Integer.toString(updateFrequency));
				pluginProperties.setProperty("DebugMode", Boolean.toString(debugMode));
				pluginProperties.setProperty("BurnZombie", Boolean.toString(burnZombie));
				pluginProperties.setProperty("BurnSkeleton", Boolean.toString(burnSkeleton));
				pluginProperties.setProperty("BurnSpider", Boolean.toString(burnSpider));
				pluginProperties.setProperty("BurnCreeper", Boolean.toString(burnCreeper));
				
				log.info("[" + this.getDescription().getName() + "] Config file not found. Creating default BurningMobs.properties");
				try (FileOutputStream fstream = new FileOutputStream(configFile)) {
					pluginProperties.store(fstream, "BurningMobs Properties File");
				}
			}
		} catch (IOException ex) {
			log.info("[" + this.getDescription().getName() + "] Unable to load the properties file!");
			// onEnable checks isEnabled right after this call, so disabling here stops the rest of
			// startup.
			this.getServer().getPluginManager().disablePlugin(this);
		}
	}
}

// EOF
