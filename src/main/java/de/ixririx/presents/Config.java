package de.ixririx.presents;

import java.util.Optional;

/**
 * The Config for Presents.
 */
public interface Config {
	
	/**
	 * Returns the amount of presents to use every year.
	 * @return
	 */
	public int getYearlyPresents();
	
	/**
	 * Returns a representation of all items that can be received as present. May return empty optionals.
	 * @return
	 */
	public Optional<Items> getItemChances();
	
	/**
	 * Returns if the config can be used without any problems.
	 * @return
	 */
	public default boolean canBeUsed() {
		// Usable only with a positive yearly limit and at least one item; zero or negative yearly
		// presents counts as unusable.
		if (getYearlyPresents() > 0 && getItemChances().isPresent() && getItemChances().get().hasItems())
			return true;
		return false;
	}
	
}
