package com.TormeVo.BurningMobs;

import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityListener;

/**
 * Handle events for all Entity related events
 */

public class BurningMobsEntityListener extends EntityListener
 {
    /**
     * This is static, so the most recently constructed instance is the one all listeners use.
     */
    public static BurningMobs plugin;
    
    public BurningMobsEntityListener(BurningMobs instance)
    {
        plugin = instance;
    }
    
    
    /**
     * This only ever cancels. When a flag is true the event passes through unchanged.
     */
    public void onEntityCombust(EntityCombustEvent event) {
        try {
			// If zombies should NOT be caught fire, then we cancel their combustion event.
			if (event.getEntity() instanceof Zombie && plugin.Burn_Zombie == false) {
				event.setCancelled(true);
			}
			// And if skeletons should NOT be caught fire, we will do the same as for zombies.
			if (event.getEntity() instanceof Skeleton && plugin.Burn_Skeleton == false) {
				event.setCancelled(true);
			}
       } catch (Exception e) {
            // Any exception is printed and swallowed, so it never reaches the event caller.
            System.out.println(e);
        }
    }
}
// end BurningMobsEntityListener class
