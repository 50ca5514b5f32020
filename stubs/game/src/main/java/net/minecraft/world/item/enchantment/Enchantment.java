// Stand-in for Minecraft's enchantment (stubs/, not the game's code): known by its key alone.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
