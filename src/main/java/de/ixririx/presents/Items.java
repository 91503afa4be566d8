package de.ixririx.presents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import org.bukkit.inventory.ItemStack;

/**
 * A representation of all items that are listed to be received.
 */
final class Items {

	private final List<Item> items;
	
	public Items(final Item[] items) {
		// A null array gives an empty list; Arrays.asList makes a fixed-size list backed by the
		// array.
		this.items = items != null ? Arrays.asList(items) : new ArrayList<Item>();
	}
	
	/**
	 * Returns if at least one item is defined to be received at all.
	 * @return
	 */
	public boolean hasItems() {
		if (this.items.size() > 0) return true;
		return false;
	}
	
	/**
	 * Returns a (random calculated) item stack representation of an item that can be received.
	 * @return
	 */
	public Optional<ItemStack> createRandomStack() {
		if (!hasItems()) return Optional.empty();
		
		// Every item is equally likely; config numbers set counts, not weights.
		return this.items.get(new Random().nextInt(this.items.size())).createStack();
	}
	
	
}
