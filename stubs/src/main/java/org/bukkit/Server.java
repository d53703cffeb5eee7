// Stand-in for the Bukkit server, written for this project: it starts plugin jars and takes
// console commands; it is not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Usage: java -jar stubs.jar PLUGIN.jar... in a working folder of its own, then console lines
 * until "stop".
 */
public class Server {
	/**
	 * The name of the thread that alone may change mobs.
	 */
	public static final String THREAD = "Server thread";
	/**
	 * Only these five names can be summoned, and an optional sixth word picks the world by name;
	 * the real server's summon command takes any entity type and has no world argument.
	 */
	private static final Map<String, Supplier<LivingEntity>> MOBS = Map.of("zombie", Zombie::new,
			"skeleton", Skeleton::new, "spider", Spider::new, "creeper", Creeper::new, "enderman", Enderman::new);

	private final List<World> worlds;
	private final PluginManager pluginManager = new PluginManager();
	private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
	private final BukkitScheduler scheduler = new BukkitScheduler(tasks);

	/**
	 * Reads server.properties, writing level-name=world first when there is none, and makes the
	 * level's world and its nether, then starts the server thread.
	 */
	public Server() throws IOException {
		File file = new File("server.properties");
		if (!file.exists()) {
			Files.writeString(file.toPath(), "level-name=world\n");
		}
		Properties properties = new Properties();
		try (Reader in = new FileReader(file)) {
			properties.load(in);
		}
		String level = properties.getProperty("level-name", "world");
		worlds = List.of(new World(level, World.Environment.NORMAL), new World(level + "_nether", World.Environment.NETHER));
		new File("plugins").mkdir();
		Bukkit.server = this;
		Thread thread = new Thread(this::tick, THREAD);
		thread.setDaemon(true);
		thread.start();
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Reads plugin.yml through the loader, creates its main class and enables it.
	 */
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description);
		pluginManager.enablePlugin(plugin);
	}

	/**
	 * Runs one console line for a sender on the server thread and returns what it was told.
	 */
	public String run(String line, boolean op) {
		FutureTask<String> task = new FutureTask<>(() -> execute(line, op));
		tasks.add(task);
		try {
			return task.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	private String execute(String line, boolean op) {
		CommandSender sender = new CommandSender(op);
		String[] words = line.trim().split("\\s+");
		World main = worlds.get(0);
		try {
			switch (words[0]) {
			case "time":
				for (World world : worlds) {
					world.setTime(Long.parseLong(words[2]));
				}
				break;
			case "weather":
				main.setStorm(words[1].equals("rain"));
				break;
			case "setblock":
				main.setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]),
						Material.valueOf(words[4].toUpperCase()));
				break;
			case "summon":
				summon(words[1], new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])),
						words.length > 5 ? getWorld(words[5]) : main);
				break;
			case "mobs":
				for (World world : worlds) {
					for (LivingEntity mob : world.getLivingEntities()) {
						Location at = mob.getLocation();
						sender.sendMessage(world.getName() + " " + mob.getClass().getSimpleName().toLowerCase() + " " + at.getBlockX()
								+ " " + at.getBlockY() + " " + at.getBlockZ() + " fire=" + mob.getFireTicks());
					}
				}
				break;
			case "stop":
				for (JavaPlugin plugin : pluginManager.getPlugins()) {
					pluginManager.disablePlugin(plugin);
				}
				break;
			default:
				for (JavaPlugin plugin : pluginManager.getPlugins()) {
					PluginCommand command = plugin.getCommand(words[0]);
					if (plugin.isEnabled() && command != null) {
						command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
						return sender.toString();
					}
				}
				sender.sendMessage("Unknown command");
			}
		} catch (RuntimeException e) {
			sender.sendMessage(e.toString());
		}
		return sender.toString();
	}

	private void summon(String type, Location at, World world) {
		Supplier<LivingEntity> kind = MOBS.get(type);
		if (kind == null || world == null) {
			throw new IllegalArgumentException("Unknown mob or world");
		}
		LivingEntity mob = kind.get();
		mob.teleport(at);
		world.getLivingEntities().add(mob);
	}

	/**
	 * The server thread: runs console lines and plugin tasks as they come and, 20 times a second,
	 * sets fire to each zombie and skeleton in sunlight unless a listener cancels its
	 * EntityCombustEvent.
	 */
	private void tick() {
		long next = System.nanoTime();
		while (true) {
			try {
				Runnable task = tasks.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS);
				if (task != null) {
					task.run();
					continue;
				}
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
				continue;
			}
			// World time is never advanced here, unlike on a running server, so it stays day or
			// night until a time command or setTime changes it.
			next += 50_000_000;
			for (World world : worlds) {
				for (LivingEntity mob : world.getLivingEntities()) {
					Location at = mob.getLocation();
					// Every zombie and skeleton that passes this check is lit on every tick, with
					// no random chance and no regard for water or a helmet, which the real game
					// weighs before setting a mob alight in daylight.
					if ((mob instanceof Zombie || mob instanceof Skeleton) && world.getEnvironment() == World.Environment.NORMAL
							&& world.getTime() < 12000 && !world.hasStorm() && at.getBlockY() >= world.getHighestBlockYAt(at)) {
						EntityCombustEvent event = new EntityCombustEvent(mob);
						pluginManager.callEvent(event);
						if (!event.isCancelled()) {
							mob.setFireTicks(160);
						}
					}
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = console.readLine();
			System.out.print(server.run(line == null ? "stop" : line, true));
		} while (line != null && !line.trim().equals("stop"));
	}
}
