package de.ixririx.presents;

import java.util.Map;
import java.util.Optional;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * A single item (representation) defining which material and how many of it are given if an item is received.
 * <br /> A missing material falls back to nothing (air).
 */
final class Item {
	
	private final Material m;
	private final int max;
	private final int min;
	private final boolean enchanted;
	
	public Item(final Material m, final int min, final int max) {
		this(m, min, max, false);
	}
	
	public Item(final Material m, final int min, final int max, final boolean enchanted) {
		// A null material becomes AIR, so getMaterial never returns null.
		this.m = m != null ? m : Material.AIR;
		this.min = min;
		this.max = max;
		// Enchanted books are always flagged enchanted, whatever the argument says.
		this.enchanted = m == Material.ENCHANTED_BOOK || enchanted;
	}
	
	/**
	 * Returns the material that can be received. (Air = nothing/not used)
	 * @return
	 */
	public Material getMaterial() { return this.m; }
	
	/**
	 * Returns the maximal amount of the material that can be received.
	 * @return
	 */
	public int getMaxCount() { return this.max; }
	
	/**
	 * Returns the minimal amount of the material that can be received.
	 * @return
	 */
	public int getMinCount() { return this.min; }
	
	/**
	 * Returns if this item has a chance to receive it with a random enchantment.
	 * @return
	 */
	public boolean isEnchantable() { 
		if (!enchanted && m != Material.ENCHANTED_BOOK) return false;
		return true; 
	}
	
	/**
	 * Returns if a given material is identified to be a tool, armor, fishing rod, etc.
	 * 
	 * @param m
	 * @return
	 */
	public static boolean isTool(final Material m) {
		// Only materials listed here count as tools; Filer gives them a count of one and reads the
		// 'enchanted' flag for them.
		if (m != Material.NETHERITE_HELMET && m != Material.NETHERITE_CHESTPLATE && m != Material.NETHERITE_LEGGINGS
				&& m != Material.NETHERITE_BOOTS
				&& m != Material.DIAMOND_HELMET && m != Material.DIAMOND_CHESTPLATE && m != Material.DIAMOND_LEGGINGS
				&& m != Material.DIAMOND_BOOTS
				&& m != Material.GOLDEN_HELMET && m != Material.GOLDEN_CHESTPLATE && m != Material.GOLDEN_LEGGINGS
				&& m != Material.GOLDEN_BOOTS
				&& m != Material.IRON_HELMET && m != Material.IRON_CHESTPLATE && m != Material.IRON_LEGGINGS
				&& m != Material.IRON_BOOTS
				&& m != Material.CHAINMAIL_HELMET && m != Material.CHAINMAIL_CHESTPLATE && m != Material.CHAINMAIL_LEGGINGS
				&& m != Material.CHAINMAIL_BOOTS
				&& m != Material.LEATHER_HELMET && m != Material.LEATHER_CHESTPLATE && m != Material.LEATHER_LEGGINGS
				&& m != Material.LEATHER_BOOTS
				&& m != Material.TURTLE_HELMET
				&& m != Material.TRIDENT && m != Material.CROSSBOW && m != Material.FLINT_AND_STEEL && m != Material.SHEARS
				&& m != Material.ELYTRA && m != Material.SHIELD && m != Material.BOW && m != Material.FISHING_ROD
				&& m != Material.WARPED_FUNGUS_ON_A_STICK && m != Material.CARROT_ON_A_STICK
				&& m != Material.NETHERITE_SWORD && m != Material.NETHERITE_PICKAXE && m != Material.NETHERITE_AXE
				&& m != Material.NETHERITE_SHOVEL
				&& m != Material.NETHERITE_HOE
				&& m != Material.DIAMOND_SWORD && m != Material.DIAMOND_PICKAXE && m != Material.DIAMOND_AXE 
				&& m != Material.DIAMOND_SHOVEL
				&& m != Material.DIAMOND_HOE
				&& m != Material.GOLDEN_SWORD && m != Material.GOLDEN_PICKAXE && m != Material.GOLDEN_AXE
				&& m != Material.GOLDEN_SHOVEL
				&& m != Material.GOLDEN_HOE
				&& m != Material.IRON_SWORD && m != Material.IRON_PICKAXE && m != Material.IRON_AXE
				&& m != Material.IRON_SHOVEL
				&& m != Material.IRON_HOE
				&& m != Material.STONE_SWORD && m != Material.STONE_PICKAXE && m != Material.STONE_AXE
				&& m != Material.STONE_SHOVEL
				&& m != Material.STONE_HOE
				&& m != Material.WOODEN_SWORD && m != Material.WOODEN_PICKAXE && m != Material.WOODEN_AXE
				&& m != Material.WOODEN_SHOVEL
				&& m != Material.WOODEN_HOE) return false;
		return true;
	}
	
	/**
	 * Returns a random enchantment that can be applied to this material and fits the stack's enchantments.
	 * 
	 * @return
	 */
	private final Optional<Enchantment> getRandomCompatibleEnchantment(final ItemStack stack) {
		// Empty only when the item is neither flagged enchantable nor a tool.
		if (!isEnchantable() && !isTool(m)) return Optional.empty();
		
		// Books take any enchantment, so no compatibility check is made here.
		if (m == Material.ENCHANTED_BOOK) {
			Enchantment ench = null;
			while (ench == null) {
				ench = Enchantment.values()[new Random().nextInt(Enchantment.values().length)];
			}
			return Optional.ofNullable(ench);
		}
		
		Enchantment ench = null;
		// On a stack without enchantments the first drawn enchantment that fits this material is
		// taken; otherwise it must be new to the stack and conflict with none of its enchantments.
		while (ench == null) {
			ench = Enchantment.values()[new Random().nextInt(Enchantment.values().length)];
			if (ench.canEnchantItem(stack)) {
				final Map<Enchantment, Integer> enchs = stack.getEnchantments();
				if (enchs.isEmpty()) break;
				if (enchs.keySet().contains(ench)) {
					ench = null;
					continue;
				}
				
				for (final Enchantment e : enchs.keySet()) {
					if (ench.conflictsWith(e)) {
						ench = null;
						break;
					}
				}
				if (ench != null) break;
			}
			// Reached only when the drawn enchantment does not fit; clearing it makes the loop
			// draw again.
			ench = null;
		}
		
		return Optional.ofNullable(ench);
	}
	
	
	
	/**
	 * Returns an itemstack representation of this item.
	 * 
	 * @return
	 */
	public Optional<ItemStack> createStack() {
		final ItemStack stack;
		// Otherwise the count is drawn from min to max, both included. Example: min 4, max 12 gives 4
		// to 12. A max below min makes nextInt throw.
		if (min == max) {
			stack = new ItemStack(m, min);
		} else {
			stack = new ItemStack(m, new Random().nextInt(max - min + 1) + min);
		}
		// Books get one enchantment and, on a roll of 0 to 15 out of 100 (16 percent), a second of
		// any type.
		if (this.isEnchantable() && m == Material.ENCHANTED_BOOK) {
			getRandomCompatibleEnchantment(stack).ifPresent(ench -> {
				// Level is uniform from 1 to the enchantment's maximum.
				int lvl = new Random().nextInt(ench.getMaxLevel()) + 1;
				stack.addUnsafeEnchantment(ench, lvl);
				int chance = new Random().nextInt(100);
				if (chance >= 0 && chance <= 15) {
					final Enchantment enchant = Enchantment.values()[new Random().nextInt(Enchantment.values().length)];
					lvl = new Random().nextInt(enchant.getMaxLevel()) + 1;
					stack.addUnsafeEnchantment(enchant, lvl);
				}
			});
		} else if (this.isEnchantable() && isTool(m)) {
			getRandomCompatibleEnchantment(stack).ifPresent(ench -> {
				int lvl = new Random().nextInt(ench.getMaxLevel()) + 1;
				stack.addEnchantment(ench, lvl);
				int chance = new Random().nextInt(100);
				if (chance >= 0 && chance <= 15) {
					int secondChance = new Random().nextInt(100);
					if (secondChance >= 0 && secondChance <= 15) {
						getRandomCompatibleEnchantment(stack).ifPresent(enchant -> {
							int lv = new Random().nextInt(enchant.getMaxLevel()) + 1;
							stack.addEnchantment(enchant, lv);
						});
					}
				}
			});
		}
		return Optional.ofNullable(stack);
	}
	
}
