// Stand-in for Minecraft's menu slot (stubs/, not the game's code): a view of one inventory slot, or a
// slot of its own (index -1) such as a crafting slot.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Inventory inventory;
    private final int index;
    private ItemStack own = ItemStack.EMPTY;

    public Slot(Inventory inventory, int index) {
        this.inventory = inventory;
        this.index = index;
    }

    public ItemStack getItem() {
        return index < 0 ? own : inventory.getItem(index);
    }

    public void set(ItemStack stack) {
        if (index < 0) own = stack;
        else inventory.setItem(index, stack);
    }
}
