/* Stand-in of the Bukkit API (stubs/): an amount of one material, with its enchantments and levels. addEnchantment
 * refuses an enchantment that does not fit the item or a level outside 1 to its maximum; addUnsafeEnchantment takes
 * any. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	
	private final Material type;
	private final int amount;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	
	public ItemStack(final Material type, final int amount) {
		this.type = type;
		this.amount = amount;
	}
	
	public Material getType() {
		return type;
	}
	
	public int getAmount() {
		return amount;
	}
	
	/**
	 * Returns the live map; Bukkit's getEnchantments returns an unmodifiable copy.
	 */
	public Map<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}
	
	public void addEnchantment(final Enchantment enchantment, final int level) {
		if (level < 1 || level > enchantment.getMaxLevel() || !enchantment.canEnchantItem(this))
			throw new IllegalArgumentException(enchantment + " " + level + " does not fit " + type);
		addUnsafeEnchantment(enchantment, level);
	}
	
	public void addUnsafeEnchantment(final Enchantment enchantment, final int level) {
		enchantments.put(enchantment, level);
	}
	
}
