package de.ixririx.presents;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.StringTokenizer;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * File handler for reading/writing to files for config and tracking.
 */
public final class Filer {
	
	private static final String CONFIG_PATH = "plugins" + File.separator + "Presents" + File.separator;
	private static final String PRESENTS_PATH = "plugins" + File.separator + "Presents" + File.separator;
	
	static {
		// Config and the per-year tracking folders share this directory, created once when the
		// class loads.
		File dirs = new File(CONFIG_PATH);
		if (!dirs.exists())
			dirs.mkdirs();
	}
	
	/**
	 * Loads the config file.
	 * 
	 * @return The config (falls back to the default values if the file couldn't be read)
	 */
	public static Config loadConfig() {
		try {
			File f = new File(CONFIG_PATH, "config.dat");
			// On first run the default file is written and the same defaults are returned without
			// reading it back.
			if (!f.exists()) {
				f.createNewFile();
				BufferedWriter write = new BufferedWriter(new FileWriter(f));
				write.write("yearly-presents: 4");
				write.newLine();
				write.write("items: COOKIE,12,45|CAKE,1|DIAMOND,4,12|GOLD_INGOT,7,17|IRON_INGOT,8,45");
				write.newLine();
				write.close();
				
				return new Config() {

					@Override
					public int getYearlyPresents() {
						return 4;
					}

					@Override
					public Optional<Items> getItemChances() {
						return Optional.ofNullable(new Items(new Item[] {new Item(Material.COOKIE, 12, 45), new Item(Material.CAKE, 1, 1), new Item(Material.DIAMOND, 4, 12), new Item(Material.GOLD_INGOT, 7, 17), new Item(Material.IRON_INGOT, 8, 45)}));
					}
				};
			}
			
			final int presents;
			String list;
			try (BufferedReader read = new BufferedReader(new FileReader(f))) {
				// Each line must begin with its exact key and a space; a missing line or bad number
				// throws, the file is closed, and the hard-coded defaults are returned.
				presents = Integer.parseInt(read.readLine().substring("yearly-presents: ".length()));
				list = read.readLine().substring("items: ".length());
			}
			
			// Entries are split on '|', fields on ','. Example: 'DIAMOND,4,12' gives 4 to 12
			// diamonds, 'CAKE,1' gives exactly one.
			StringTokenizer tokens = new StringTokenizer(list, "|");
			final List<Item> items = new ArrayList<Item>();
			while (tokens.hasMoreTokens()) {
				// An entry with an unknown material or bad number is skipped alone; the rest of
				// the list still loads.
				try {
					final StringTokenizer st = new StringTokenizer(tokens.nextToken(), ",");
					
					final Material m = Material.valueOf(st.nextToken());
					
					int c_min = 1;
					int c_max = 1;
					boolean c_enchanted = false;
					// Tools ignore counts and stay at one; any later field reading 'enchanted'
					// marks them for a random enchantment.
					if (Item.isTool(m)) {
						while (st.hasMoreTokens()) {
							if (st.nextToken().equalsIgnoreCase("enchanted")) {
								c_enchanted = true;
								break;
							}
						}
					} else if (m == Material.ENCHANTED_BOOK) {
						c_enchanted = true;
					} else {
						c_min = Integer.parseInt(st.nextToken());
						c_max = c_min;
						if (st.hasMoreTokens())
							c_max = Integer.parseInt(st.nextToken());
					}
					
					items.add(new Item(m, c_min, c_max, c_enchanted));
				} catch (Throwable t) { }
			}
			
			final Items chances = new Items(items.toArray(new Item[0]));
			return new Config() {

				@Override
				public int getYearlyPresents() {
					return presents;
				}

				@Override
				public Optional<Items> getItemChances() {
					return Optional.ofNullable(chances);
				}
			};
		} catch (Throwable t) {
			System.err.println("Error while loading config:");
			t.printStackTrace();
			return new Config() {

				@Override
				public int getYearlyPresents() {
					return 4;
				}

				@Override
				public Optional<Items> getItemChances() {
					return Optional.ofNullable(new Items(new Item[] {new Item(Material.COOKIE, 12, 45), new Item(Material.CAKE, 1, 1), new Item(Material.DIAMOND, 4, 12), new Item(Material.GOLD_INGOT, 7, 17), new Item(Material.IRON_INGOT, 8, 45)}));
				}
			};
		}
	}
	
	/**
	 * Returns the number of presents a player used in the current year.
	 * 
	 * @param p The player
	 * @return -1 if a failure happened, count of used presents otherwise.
	 */
	public static int getUsedPresents(final Player p) {
		try {
			int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
			// One folder per year and one file per player UUID, so every new year starts at zero.
			File f = new File(PRESENTS_PATH, Integer.toString(year) + File.separator + p.getUniqueId().toString() + ".dat");
			if (!f.exists())
				return 0;
			
			try (BufferedReader read = new BufferedReader(new FileReader(f))) {
				return Integer.parseInt(read.readLine());
			}
		} catch (Throwable t) {
			return -1;
		}
	}
	
	/**
	 * Adds the number of used presents by one.
	 * 
	 * @param p The player
	 * @return Returns if action was successful
	 */
	public static boolean getPresent(final Player p) {
		try {
			int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
			int count = getUsedPresents(p);
			// A read failure returns here, so the stored count is not overwritten with 1.
			if (count == -1)
				return false;
			File f = new File(PRESENTS_PATH, Integer.toString(year) + File.separator + p.getUniqueId().toString() + ".dat");
			if (!f.exists()) {
				if (!f.getParentFile().exists()) f.getParentFile().mkdirs();
				f.createNewFile();
			}
			
			// FileWriter truncates the file, so it holds only the new total.
			BufferedWriter write = new BufferedWriter(new FileWriter(f));
			count++;
			write.write(Integer.toString(count));
			write.newLine();
			write.close();
			return true;
		} catch (Throwable t) {
			return false;
		}
	}			

}
