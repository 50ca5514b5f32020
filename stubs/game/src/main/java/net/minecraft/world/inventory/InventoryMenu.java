// Stand-in for Minecraft's player inventory menu (stubs/, not the game's code): crafting 0-4, armor
// 5-8 head to feet, main 9-35, hotbar 36-44, offhand 45.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        for (int slot = 0; slot <= 45; slot++) {
            int index = slot < 5 ? -1 : slot <= 8 ? 44 - slot : slot <= 35 ? slot : slot <= 44 ? slot - 36 : 40;
            addSlot(new Slot(inventory, index));
        }
    }
}
