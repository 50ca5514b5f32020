// Stand-in for Minecraft's client game mode (stubs/, not the game's code): container clicks act at
// once on the open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /** PICKUP with button 0 is a left click: take, place, merge or swap with the carried stack. */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, LocalPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId || input != ContainerInput.PICKUP || button != 0) return;
        Slot slot = menu.getSlot(slotId);
        ItemStack inSlot = slot.getItem();
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty() && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int moved = Math.min(carried.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
            inSlot.grow(moved);
            carried.grow(-moved);
            if (carried.isEmpty()) menu.setCarried(ItemStack.EMPTY);
        } else {
            slot.set(carried);
            menu.setCarried(inSlot);
        }
    }
}
