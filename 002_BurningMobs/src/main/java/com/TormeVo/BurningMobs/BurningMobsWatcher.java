package com.TormeVo.BurningMobs;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Spider;

/**
 * A thread class to handle watching for entities and burn them if neccessary!
 */
public class BurningMobsWatcher implements Runnable
{
    private long WorldTime;
    private volatile boolean running; // running loop
    public static boolean waitforlist;
    private static BurningMobs plugin;
    public static List<LivingEntity> mobs;

    public BurningMobsWatcher(BurningMobs instance)
    {
        plugin = instance;
        running = true;
        waitforlist = false;
    }

    /**
     * Each pass reads the time and entity list first, then sleeps, then burns. The list acted on
     * is therefore up to Update_Frequency ms old. The reads and the burning run on the server
     * thread, which alone may touch the world; this thread only paces them.
     */
    public void run()
    {
        try
        {
            while(running)
            {
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    public void run()
                    {
                        // Get the current in-game time
                        WorldTime = plugin.TheWorld.getTime();
                        
                        // Get the entities!
                        mobs = plugin.TheWorld.getLivingEntities();
                    }
                });
                
                // Then sleep for a while (don't kill the server!)
                Thread.sleep(plugin.Update_Frequency);
                
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    public void run()
                    {
                        // No point messing with all
                        // this stuff if it's night
                        if(WorldTime < 12500 || WorldTime > 23500)
                        {
                            // Reaching here means daytime, taken as ticks below 12500 or above
                            // 23500. For example, 6000 burns and 18000 is skipped.
                            waitforlist = true;
                            // And if we're stopping, skip the burning
                            if(!running) return;
                            
                            // Burn the mobs standing in sunlight
                            BurnMobs(plugin.TheWorld);
                        }
                    }
                });
            }
        } catch(InterruptedException e) {
            // An interrupt ends the thread for good.
            e.printStackTrace();
        }
    }

    public void stopThread()
    {
        running = false;
    }

    /**
     * A mob counts as in sunlight when the highest non-air block in its column is right under its
     * feet.
     */
    private void BurnMobs(World world)
    {
        for(LivingEntity m : mobs)
        {
            Location LocationBlock = m.getLocation();
            
            // For a mob at y=65 on open grass at 64, the result is 64 == 64, so it burns.
            if( ( isCreeper(m) || isSpider(m) ) && (OpenAir(LocationBlock) == (m.getLocation().getBlockY()-1)) ){
                
                // Burn Creepers/Spiders - This takes effect once per update
                m.setFireTicks(500);
            }
            
            // Under a roof at y=70, the result is 70 > 64, so fire is cleared, including fire from
            // other sources.
            if( ( isCreeper(m) || isSpider(m) ) && (OpenAir(LocationBlock) > (m.getLocation().getBlockY()-1)) ){

                m.setFireTicks(0);
            }

        }
    }

    /**
     * This returns false while creeper burning is off, so creepers are then neither lit nor put
     * out.
     */
    private boolean isCreeper(LivingEntity e)
    {
        if(plugin.Burn_Creeper){
            return e instanceof Creeper;
        } else {
            return false;
        }
    }

    private boolean isSpider(LivingEntity e)
    {
        if(plugin.Burn_Spider){
            return e instanceof Spider;
        } else {
            return false;
        }
    }

    //Find the height of the highest non-air block in the column at our location.
    private int OpenAir(Location location) {
            // The scan runs from y=127 down to 1, so y=0 is never tested. An all-air column
            // reports 127.
            int highest = 127;
            for ( int i = highest; i > 0; -- i ) {
                    // This always reads TheWorld, not the world of the location passed in.
                    Block block = plugin.TheWorld.getBlockAt(location.getBlockX(),i,location.getBlockZ());
                    if ( ! block.getType().equals(Material.AIR)  ) {
                            return i;
                    }
            }
            return highest;
    }
    

}
// end BurningMobsWatcher class
