// Stand-in for Minecraft's player inventory (stubs/, not the game's code): 0-8 hotbar, 9-35 main,
// 36 feet, 37 legs, 38 chest, 39 head, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** One line a filled slot, as the game prints it. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < items.length; slot++) {
            if (!items[slot].isEmpty()) text.append("  ").append(slot).append(": ").append(items[slot]).append('\n');
        }
        return text.toString();
    }
}
