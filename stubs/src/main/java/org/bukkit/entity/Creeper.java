// Stand-in for the Bukkit API, written for this project from its callers; not the real API.
package org.bukkit.entity;

public class Creeper extends LivingEntity {
}
