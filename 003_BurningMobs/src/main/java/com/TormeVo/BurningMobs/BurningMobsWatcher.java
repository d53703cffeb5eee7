package com.TormeVo.BurningMobs;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;

/**
 * Runs on its own thread. It has the server thread check each NORMAL-environment world that is in
 * daytime without a storm and adjust fire on exposed mobs, then sleeps updateFrequency ms.
 */
public class BurningMobsWatcher implements Runnable {
	private List<World> worldList;
	private ListIterator<World> worldIter;
	private ListIterator<LivingEntity> entityIter;

	private World currentWorld;
	private LivingEntity currentEntity;
	
	private BurningMobs plugin;
	private volatile boolean running;
	
	public BurningMobsWatcher(BurningMobs thePlugin) {
		this.plugin = thePlugin;
		running = true;
	}
	
	@Override
	public void run() {
		try {
			while (running) {
				// Each pass runs on the server thread, which alone may read and change worlds and
				// mobs. This thread only paces the passes.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						try {
							worldList = Bukkit.getWorlds();
							worldIter = worldList.listIterator();
							
							while (worldIter.hasNext()) {
								currentWorld = worldIter.next();
								
								if (isDaytime(currentWorld) && worldBurnable(currentWorld)) {
									burnMobs();
								}
							}
							
							// Done with these two for an iteration.
							currentWorld = null;
							worldIter = null;
						} catch (ConcurrentModificationException ex) {
							// A pass that hit a concurrent change is dropped.
							plugin.DEBUG("CME occurred: " + ex.toString() + "(" + ex.getMessage() + ")");
						}
					}
				});
				
				Thread.sleep(plugin.updateFrequency);
			}
		} catch (InterruptedException e) {
			// An interrupt ends the loop for good.
			e.printStackTrace();
		}
	}

	public void stopThread() {
		running = false;
	}
	
	private boolean isDaytime(World w) {
		long theTime = w.getTime();
		
		// World time from 0 to 12500 ticks counts as daytime
		if (theTime >= 0L && theTime <= 12500L) {
			return true;
		}
		
		return false;
	}
	
	private boolean worldBurnable(World w) {
		if (w.getEnvironment().equals(World.Environment.NORMAL) && !w.hasStorm()) {
			return true;
		}
		
		return false;
	}
	
	private void burnMobs() {
		if (currentWorld == null) {
			return;
		}
		
		entityIter = currentWorld.getLivingEntities().listIterator();
		
		while (entityIter.hasNext()) {
			currentEntity = entityIter.next();
			
			if (shouldModifyBurnBehaviour(currentEntity)) {
				Location loc = currentEntity.getLocation();
				
				// Only mobs at or above the highest block in their column, under open sky, are
				// affected.
				if (loc.getBlockY() >= currentWorld.getHighestBlockYAt(loc)) {
					if ((currentEntity instanceof Zombie) || (currentEntity instanceof Skeleton)) {
						// Zombies and skeletons burn on their own. They reach here only when their
						// flag is off, so clearing fire spares them.
						currentEntity.setFireTicks(0);
					} else {
						// At 20 ticks per second, fire lasts about one pass: 1000 ms gives 20
						// ticks and 500 ms gives 10. Below 50 ms, the integer division gives 0.
						currentEntity.setFireTicks(((plugin.updateFrequency*20)/1000));
					}
				}
			}
		}
		
		currentEntity = null;
		entityIter = null;
	}
	
	/**
	 * A zombie or skeleton matches when its flag is off. A spider, creeper or enderman matches
	 * when its flag is on.
	 */
	private boolean shouldModifyBurnBehaviour(LivingEntity e) {
		if (!plugin.burnZombie && (e instanceof Zombie)) {
			return true;
		} else if (!plugin.burnSkeleton && (e instanceof Skeleton)) {
			return true;
		} else if (plugin.burnSpider && (e instanceof Spider)) {
			return true;
		} else if (plugin.burnCreeper && (e instanceof Creeper)) {
			return true;
		} else if (plugin.burnEnderman && (e instanceof Enderman)) {
			return true;
		}
		
		return false;
	}
}
