// Stand-in for the Bukkit 1.8.8 API: the block and item types that the plug-in and the console use.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND_ORE, COMPASS, BOOK, WOOD_AXE, CARPET, EYE_OF_ENDER, WATCH, SKULL_ITEM
}
