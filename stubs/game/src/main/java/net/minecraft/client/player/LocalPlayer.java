// Stand-in for Minecraft's client player (stubs/, not the game's code): an inventory and its menus.
package net.minecraft.client.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    /** The open menu; another container's while one is open. */
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slot.inventorySlot());
    }
}
