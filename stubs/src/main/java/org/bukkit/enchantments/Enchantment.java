/* Stand-in of the Bukkit API (stubs/): a few enchantments with their maximum levels, the items they fit and the ones
 * they exclude. Unbreaking and mending fit every damageable item, so every tool the plug-in lists has two that fit. */
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
	PROTECTION(4, "protection", "HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS"),
	FIRE_PROTECTION(4, "protection", "HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS"),
	FEATHER_FALLING(4, null, "BOOTS"),
	SHARPNESS(5, "damage", "SWORD", "AXE"),
	SMITE(5, "damage", "SWORD", "AXE"),
	EFFICIENCY(5, null, "PICKAXE", "AXE", "SHOVEL", "HOE", "SHEARS"),
	POWER(5, null, "BOW"),
	UNBREAKING(3, null, "HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS", "ELYTRA", "SHIELD", "SWORD", "PICKAXE", "AXE", "SHOVEL",
			"HOE", "BOW", "CROSSBOW", "TRIDENT", "SHEARS", "FLINT_AND_STEEL", "FISHING_ROD", "STICK"),
	MENDING(1, null, "HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS", "ELYTRA", "SHIELD", "SWORD", "PICKAXE", "AXE", "SHOVEL",
			"HOE", "BOW", "CROSSBOW", "TRIDENT", "SHEARS", "FLINT_AND_STEEL", "FISHING_ROD", "STICK");
	
	private final int maxLevel;
	private final String group;
	private final String[] targets;
	
	Enchantment(final int maxLevel, final String group, final String... targets) {
		this.maxLevel = maxLevel;
		this.group = group;
		this.targets = targets;
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}
	
	/**
	 * Two different enchantments of one group (such as sharpness and smite) exclude each other.
	 */
	public boolean conflictsWith(final Enchantment other) {
		return other != this && group != null && group.equals(other.group);
	}
	
	/**
	 * Fits an item whose material is named like a target, or ends in '_' and a target (DIAMOND_SWORD for SWORD).
	 */
	public boolean canEnchantItem(final ItemStack item) {
		final String name = item.getType().name();
		for (final String target : targets)
			if (name.equals(target) || name.endsWith("_" + target))
				return true;
		return false;
	}
	
}
