/* Stand-in of the Bukkit API (stubs/): a player's 36 slots. The server prints what is added to them. */
package org.bukkit.inventory;

import java.io.PrintStream;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class PlayerInventory {
	
	private final ItemStack[] slots = new ItemStack[36];
	private final String owner;
	private final PrintStream out;
	
	public PlayerInventory(final String owner, final PrintStream out) {
		this.owner = owner;
		this.out = out;
	}
	
	/**
	 * Returns the first free slot, -1 when all are taken.
	 */
	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null)
				return i;
		return -1;
	}
	
	/**
	 * Puts the stack into free slots, at most 64 in each; what finds no free slot is lost.
	 */
	public void addItem(final ItemStack stack) {
		String line = "[" + owner + "] + " + stack.getAmount() + " " + stack.getType();
		for (final Map.Entry<Enchantment, Integer> enchantment : stack.getEnchantments().entrySet())
			line += " " + enchantment.getKey() + " " + enchantment.getValue();
		out.println(line);
		for (int left = stack.getAmount(); left > 0 && firstEmpty() >= 0; left -= 64)
			slots[firstEmpty()] = new ItemStack(stack.getType(), Math.min(left, 64));
	}
	
}
