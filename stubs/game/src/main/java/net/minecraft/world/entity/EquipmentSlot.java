// Stand-in for Minecraft's equipment slots (stubs/, not the game's code), with their inventory slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    FEET(36), LEGS(37), CHEST(38), HEAD(39), OFFHAND(40);

    private final int inventorySlot;

    EquipmentSlot(int inventorySlot) {
        this.inventorySlot = inventorySlot;
    }

    public int inventorySlot() {
        return inventorySlot;
    }
}
