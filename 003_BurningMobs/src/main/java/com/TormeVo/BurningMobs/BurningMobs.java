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

/**
 * Main BurningMobs plugin class. Handles initial setup and tear down of the
 * plugin.
 */
public class BurningMobs extends JavaPlugin {
	/**
	 * Mirror of the fields below. It is written to configFile when no file exists and again on
	 * disable. The rest of the plugin reads the fields, not this object.
	 */
	public Properties pluginProperties = new Properties();
	public static final String directory = "plugins/BurningMobs";
	public static final String configFile = "plugins/BurningMobs/BurningMobs.properties";

	/**
	 * This is the shared server logger, so each message adds the plugin name by hand.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
	
	private BurningMobsWatcher burnWatcher;
	/**
	 * Started in onEnable. Its loop ends through burnWatcher.stopThread, not by interrupting this
	 * thread.
	 */
	private Thread burnThread;
	
	/**
	 * The frequency at which the watching thread will operate.
	 */
	public int updateFrequency = 1000;

	/**
	 * Whether or not to enable DEBUG output.
	 */
	public boolean debugMode = false;
	
	/**
	 * Whether or not zombies burn in sunlight.
	 */
	public boolean burnZombie = true;
	
	/**
	 * Whether or not skeletons burn in sunlight.
	 */
	public boolean burnSkeleton = true;
	
	/**
	 * Whether or not spiders burn in sunlight.
	 */
	public boolean burnSpider = true;
	
	/**
	 * Whether or not creepers burn in sunlight.
	 */
	public boolean burnCreeper = true;
	
	/**
	 * Whether or not endermen burn in sunlight.
	 */
	public boolean burnEnderman = true;

	/**
	 * Logs only when debugMode is on. The watcher uses it to report dropped passes.
	 */
	void DEBUG(String msg) {
		if (debugMode) {
			log.info("[" + this.getDescription().getName() + "] DEBUG: " + msg);
		}
	}

	/**
	 * this is executed on plugin shutdown
	 */
	public void onDisable() {
		// The fields are copied back first so that toggles and frequency changes made by command
		// survive a restart. A failed save is only logged, and the watcher is still stopped below.
		try {
			// save the properties before we exit incase they were changed via
			// the in-game commands
			pluginProperties.setProperty("UpdateFrequency",	Integer.toString(updateFrequency));
			pluginProperties.setProperty("DebugMode", Boolean.toString(debugMode));
			pluginProperties.setProperty("BurnZombie", Boolean.toString(burnZombie));
			pluginProperties.setProperty("BurnSkeleton", Boolean.toString(burnSkeleton));
			pluginProperties.setProperty("BurnSpider", Boolean.toString(burnSpider));
			pluginProperties.setProperty("BurnCreeper", Boolean.toString(burnCreeper));
			pluginProperties.setProperty("BurnEnderman", Boolean.toString(burnEnderman));
			try (FileOutputStream fstream = new FileOutputStream(configFile)) {
				pluginProperties.store(fstream, "BurningMobs Properties File");
			}
			log.info("[" + this.getDescription().getName() + "] Now saving the properties file!");
		} catch (IOException ex) {
			log.info("[" + this.getDescription().getName() + "] Unable to save the properties file!");
		}
		
		// This only clears the watcher's flag. The thread ends after its current sleep, up to
		// updateFrequency ms later. There is no watcher when loading the properties failed during
		// enable.
		if (burnWatcher != null) {
			burnWatcher.stopThread();
		}
		
		log.info("[" + this.getDescription().getName() + "] Monitoring thread stopped successfully!");

		log.info("[" + this.getDescription().getName() + "] v" + this.getDescription().getVersion() + " stopped successfully!");
	}

	/**
	 * this is executed on plugin startup
	 */
	public void onEnable() {
		// This must run before the watcher starts so that its first pass and the commands see the
		// loaded values.
		loadProps();
		if (!isEnabled()) {
			return;
		}
		getCommand("burnmobs").setExecutor(new BurningMobsCommands(this));
		
		// Zombies and skeletons are relit by the server on every tick in sunlight, so while their
		// burning is off their combustion is cancelled too.
		getServer().getPluginManager().registerEvent(Event.Type.ENTITY_COMBUST, new EntityListener() {
			@Override
			public void onEntityCombust(EntityCombustEvent event) {
				if ((!burnZombie && (event.getEntity() instanceof Zombie)) || (!burnSkeleton && (event.getEntity() instanceof Skeleton))) {
					event.setCancelled(true);
				}
			}
		}, Event.Priority.Normal, this);
		
		burnWatcher = new BurningMobsWatcher(this);
		burnThread = new Thread(burnWatcher);
		burnThread.start();
		
		log.info("[" + this.getDescription().getName() + "] Monitoring thread started successfully!");
		
		log.info("[" + this.getDescription().getName() + "] v"
				+ this.getDescription().getVersion() + " started successfully!");
	}

	/**
	 * loads properties from the config if available otherwise creates default
	 * config
	 */
	public void loadProps() {
		try {
			File file = new File(configFile);
			File dir = new File(directory);
			// Has no effect when the directory already exists.
			dir.mkdir();

			if (file.exists()) {
				try (FileReader reader = new FileReader(configFile)) {
					pluginProperties.load(reader);
				}
				// UpdateFrequency must be present and an integer here, or parseInt throws. The
				// defaults written below ensure this for a file the plugin created itself.
				updateFrequency = Integer.parseInt(pluginProperties.getProperty("UpdateFrequency"));
				// parseBoolean yields false for a missing key or for any text other than "true" in
				// any case, so a dropped key turns that flag off.
				debugMode = Boolean.parseBoolean(pluginProperties.getProperty("DebugMode"));
				burnZombie = Boolean.parseBoolean(pluginProperties.getProperty("BurnZombie"));
				burnSkeleton = Boolean.parseBoolean(pluginProperties.getProperty("BurnSkeleton"));
				burnSpider = Boolean.parseBoolean(pluginProperties.getProperty("BurnSpider"));
				burnCreeper = Boolean.parseBoolean(pluginProperties.getProperty("BurnCreeper"));
				burnEnderman = Boolean.parseBoolean(pluginProperties.getProperty("BurnEnderman"));
			} else {
				updateFrequency = 1000;
				debugMode = false;
				burnZombie = true;
				burnSkeleton = true;
				burnSpider = true;
				burnCreeper = true;
				burnEnderman = true;
				// Every key is written so that the next load finds UpdateFrequency and all the
				// flags.
				pluginProperties.setProperty("UpdateFrequency",	Integer.toString(updateFrequency));
				pluginProperties.setProperty("DebugMode", Boolean.toString(debugMode));
				pluginProperties.setProperty("BurnZombie", Boolean.toString(burnZombie));
				pluginProperties.setProperty("BurnSkeleton", Boolean.toString(burnSkeleton));
				pluginProperties.setProperty("BurnSpider", Boolean.toString(burnSpider));
				pluginProperties.setProperty("BurnCreeper", Boolean.toString(burnCreeper));
				pluginProperties.setProperty("BurnEnderman", Boolean.toString(burnEnderman));
				log.info("[" + this.getDescription().getName() + "] Config file not found. Creating default BurningMobs.properties");
				try (FileOutputStream fstream = new FileOutputStream(configFile)) {
					pluginProperties.store(fstream, "BurningMobs Properties File");
				}
			}

		} catch (IOException ex) {
			log.info("[" + this.getDescription().getName() + "] Unable to load the properties file!");
			// Any read or write failure on the config disables the plugin.
			this.getServer().getPluginManager().disablePlugin(this);
		}
	}
}
