package com.TormeVo.BurningMobs;

import com.nijiko.permissions.PermissionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * BurningMobs for Bukkit
 */
public class BurningMobs extends JavaPlugin {

    /**
     * PluginProperties is the on-disk form of the settings. The Burn_* flags and Update_Frequency
     * are its parsed copies, and the rest of the plugin reads those copies.
     */
    public Properties PluginProperties = new Properties();
    public static String directory = "plugins/BurningMobs";
    public static String ConfigFile = directory+"/BurningMobs.properties";
    private final Logger log = Logger.getLogger("Minecraft");
    public PermissionHandler Permissions;
    private BurningMobsWatcher BurnWatcher;
    private Thread BurnThread;
    public static Server TheServer;
    public static World TheWorld;
    public boolean Burn_Creeper;
    public boolean Burn_Spider;
    public boolean Burn_Skeleton;
    public boolean Burn_Zombie;
    /**
     * Milliseconds the watcher thread sleeps between passes, because it is passed straight to
     * Thread.sleep.
     */
    public int Update_Frequency = 1000;
    /**
     * Static so the watcher and listener can reach it. It is only set once loadProps has read
     * server.properties.
     */
    public static String WorldName;
    private final BurningMobsEntityListener entityListener = new BurningMobsEntityListener(this);
    

    /**
     * The properties are stored before the watcher is stopped. Toggles made by command exist only
     * in memory until this point.
     */
    public void onDisable() {

       //Save the properties file!
       try {
           try (FileOutputStream fstream = new FileOutputStream(ConfigFile)) {
               PluginProperties.store(fstream,"BurningMobs Properties File");
           }
            System.out.println("[BurningMobs] Now saving the properties file!");
       } catch (IOException ex) {
           System.out.println("[BurningMobs] Unable to save the properites file!");
       }
       
        // This only clears the loop flag. The watcher thread finishes its current sleep before it
        // sees the flag and exits. There is none when loading the properties failed during enable.
        if (BurnWatcher != null) BurnWatcher.stopThread();
        log.info("[" + this.getDescription().getName() + "] "
                            + "Monitoring thread stopped successfully!");

        log.info("[" + this.getDescription().getName() + "] "
                            + "v" + this.getDescription().getVersion()
                            + " stopped successfully!");

    }

    public void onEnable() {
       
        // Load the properites file
        loadProps();
        if (!isEnabled()) return;
        
        // This must come after loadProps, because WorldName is null until server.properties has
        // been read.
        TheServer = getServer();
        TheWorld = getServer().getWorld(WorldName);

        // Register our events
        PluginManager pm = getServer().getPluginManager();
        // The entity listener only cancels combustion for zombies and skeletons. Creepers and
        // spiders are set alight by the watcher thread instead.
        pm.registerEvent(Event.Type.ENTITY_COMBUST, entityListener, Event.Priority.Normal, this);

        // Register our commands
        getCommand("burnmobs").setExecutor(new BurningMobsCommands(this));
        
        // Register our thread
        BurnWatcher = new BurningMobsWatcher(this);
        // The watcher runs on its own plain thread, which hands its world reads and changes to
        // the server thread.
        BurnThread = new Thread(BurnWatcher);
        BurnThread.start();

        log.info("[" + this.getDescription().getName() + "] "
                            + "Monitoring thread started successfully!");
        log.info("[" + this.getDescription().getName() + "] "
                            + "v" + this.getDescription().getVersion()
                            + " started successfully!");
    }

    // Load or create the properties file
    public void loadProps() {
    	
    	// Any IOException in here disables the plugin.
    	try {
	        File file = new File(ConfigFile);
	        Properties ServerProperties = new Properties();
	        // Load server properties
	        try (FileReader reader = new FileReader("server.properties")) {
	            ServerProperties.load(reader);
	        }
	        // If level-name is absent, "world" is used.
	        WorldName = ServerProperties.getProperty("level-name", "world");
	        
	        // Create plugin directory if need be
	        new File(directory).mkdir();
			// If the config file exists, read it in;
			// Otherwise, create the default.
        	if ( ! file.exists()) {
        		PluginProperties.setProperty("Burn_Creeper", "true");
        		PluginProperties.setProperty("Burn_Spider", "true");
        		PluginProperties.setProperty("Burn_Zombie", "true");
				PluginProperties.setProperty("Burn_Skeleton", "true");
				PluginProperties.setProperty("Update_Frequency", "1000");
				
                // A flag counts as on when its text contains "true". The check is case-sensitive,
                // so "TRUE" reads as off.
                Burn_Creeper = PluginProperties.getProperty("Burn_Creeper").contains("true");
                Burn_Spider = PluginProperties.getProperty("Burn_Spider").contains("true");
				Burn_Skeleton = PluginProperties.getProperty("Burn_Skeleton").contains("true");
                Burn_Zombie = PluginProperties.getProperty("Burn_Zombie").contains("true");
                // The default frequency of 1000 ms parses to the same value as the field
                // initialiser.
                Update_Frequency = Integer.parseInt(PluginProperties.getProperty("Update_Frequency"));
				
        	    log.info("[BurningMobs] Config file not found. Creating default BurningMobs.properties");
	        	// The defaults are written out at once, so the next start takes the file-exists
	        	// branch.
	        	try (FileOutputStream fstream = new FileOutputStream(ConfigFile)) {
	        	    PluginProperties.store(fstream,"BurningMobs Properties File");
	        	}
        	} else {
        		// An existing file is read as is. A key that it lacks takes its default.
        		try (FileReader reader = new FileReader(ConfigFile)) {
        			PluginProperties.load(reader);
        		}
        		
        		Burn_Creeper = PluginProperties.getProperty("Burn_Creeper", "true").contains("true");
        		Burn_Spider = PluginProperties.getProperty("Burn_Spider", "true").contains("true");
        		Burn_Skeleton = PluginProperties.getProperty("Burn_Skeleton", "true").contains("true");
        		Burn_Zombie = PluginProperties.getProperty("Burn_Zombie", "true").contains("true");
        		Update_Frequency = Integer.parseInt(PluginProperties.getProperty("Update_Frequency", "1000"));
      		
        	}
    	} catch (IOException ex) {
    	    System.out.println("[BurningMobs] Unable to load the properites file!");
    		this.getServer().getPluginManager().disablePlugin(this);
       }
    }	
}
// end BurningMobs class
