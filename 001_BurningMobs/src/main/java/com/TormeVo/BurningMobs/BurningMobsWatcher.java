package com.TormeVo.BurningMobs;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;

/**
 * Runs on its own thread, handing a sweep of every world to the server thread and then sleeping
 * for updateFrequency ms.
 */
public class BurningMobsWatcher implements Runnable {
	
	private List<World> worldList;
	private ListIterator<World> worldIter;
	private ListIterator<LivingEntity> entityIter;
	private World currentWorld;
	private LivingEntity currentEntity;
	
	private BurningMobs plugin;
	private volatile boolean running;

	/**
	 * Constructor.
	 * 
	 * @param thePlugin -
	 *            The instance of the plugin we'll be using.
	 */
	public BurningMobsWatcher(BurningMobs thePlugin) {
		plugin = thePlugin;
		running = true;
	}

	@Override
	public void run() {
		try {
			while(running) {
				// Each sweep runs on the server thread, which alone may read and change worlds and
				// mobs. This thread only paces the sweeps.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						try {
							worldList = Bukkit.getServer().getWorlds();
							worldIter = worldList.listIterator();
							while(worldIter.hasNext()) {
								currentWorld = worldIter.next();
								
								// If it's the day AND it is not raining
								if(isDaytime(currentWorld) && !currentWorld.hasStorm()) {
									burnMobs();
								}
							}
							
							currentWorld = null;
							worldIter = null;
						} catch (ConcurrentModificationException ex) {
							plugin.DEBUG("CME occurred: " + ex.toString() + "("+ex.getMessage()+")");
						}
					}
				});
				
				Thread.sleep(plugin.updateFrequency);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Method to set the state of the {@link #running} boolean
	 * 
	 */
	public void stopThread() {
		running = false;
	}
	
	/**
	 * Method to check the time of day on the server.
	 * 
	 * @return true, if the world time is between 0 and 12500 ticks inclusive.
	 */
	private boolean isDaytime(World w) {
		long theTime = w.getTime();
		if(theTime >= 0 && theTime <= 12500)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Method to ignite or extinguish the configured mobs standing in sunlight.
	 * 
	 */
	private void burnMobs() {
		if(currentWorld == null) {
			return;
		}
		
		entityIter = currentWorld.getLivingEntities().listIterator();
		
		while(entityIter.hasNext()) {
			currentEntity = entityIter.next();
			if(shouldModifyBurnBehaviour(currentEntity)) {
				Location loc = currentEntity.getLocation();
				// A mob counts as in sunlight only at or above the highest block in its column.
				// Anything under cover is left alone.
				if(loc.getBlockY() < currentWorld.getHighestBlockYAt(loc)) {
					continue;
				} else {
					// Zombies and skeletons only get here when their burning is off, so they are
					// put out. Spiders and creepers only get here when theirs is on.
					if(currentEntity instanceof Zombie || currentEntity instanceof Skeleton) {
						currentEntity.setFireTicks(0); //extinguish them, as they are configured not to burn
					} else {
						// Converts ms to ticks at 20 per second, e.g. 1000 ms gives 20 ticks and
						// 500 ms gives 10. The fire is relit on every pass while the mob stays in
						// the sun.
						currentEntity.setFireTicks(plugin.updateFrequency * 20 / 1000);
					}
				}
			}
		}
		currentEntity = null;
		entityIter = null;
	}
	
	/**
	 * Method to determine if we should overwrite the mobs' burning behaviour during the day.
	 * 
	 * @return true if the mob's default behaviour in sunlight should be overridden, false otherwise
	 */
	private boolean shouldModifyBurnBehaviour(LivingEntity e) {
		// Zombies and skeletons are overridden when their setting is off. Spiders and creepers are
		// overridden when theirs is on.
		if((!plugin.burnZombie && e instanceof Zombie)
			|| (!plugin.burnSkeleton && e instanceof Skeleton) 
			|| (plugin.burnSpider && e instanceof Spider)
			|| (plugin.burnCreeper && e instanceof Creeper)
		) {
			return true;
		}
		return false;
	}
}

// EOF
