// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/**
 * A world whose columns are solid from y=0 to 64 and air above, up to 127, but for blocks set
 * by setBlock. Its collections are safe to read from other threads while the server thread
 * changes them.
 */
public class World {
	public enum Environment {
		NORMAL, NETHER
	}

	private final String name;
	private final Environment environment;
	private volatile long time;
	private volatile boolean storm;
	private final Map<String, Material> setBlocks = new ConcurrentHashMap<>();
	private final List<LivingEntity> entities = new CopyOnWriteArrayList<>();

	public World(String name, Environment environment) {
		this.name = name;
		this.environment = environment;
	}

	public String getName() {
		return name;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public List<LivingEntity> getLivingEntities() {
		return entities;
	}

	public Block getBlockAt(int x, int y, int z) {
		Material type = setBlocks.get(x + " " + y + " " + z);
		return new Block(type != null ? type : y >= 0 && y <= 64 ? Material.STONE : Material.AIR);
	}

	public void setBlock(int x, int y, int z, Material type) {
		setBlocks.put(x + " " + y + " " + z, type);
	}

	public int getHighestBlockYAt(Location location) {
		int y = 127;
		while (y > 0 && getBlockAt(location.getBlockX(), y, location.getBlockZ()).getType() == Material.AIR) {
			y--;
		}
		return y;
	}
}
