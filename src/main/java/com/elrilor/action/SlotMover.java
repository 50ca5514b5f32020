package com.elrilor.action;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ContainerInput;

/**
 * Helpers that click slots in the player's own inventory menu.
 */
public class SlotMover {

    public static class MoveOp {
        public final int fromContainerSlot;
        public final int toContainerSlot;
        public final String description;

        public MoveOp(int from, int to, String description) {
            this.fromContainerSlot = from;
            this.toContainerSlot = to;
            this.description = description;
        }
    }

    /**
     * Converts our slot numbering to container menu slot numbering.
     * Our system: hotbar 0-8, main 9-35, armor 36-39, offhand 40
     * Container: crafting 0-4, armor 5-8, main 9-35, hotbar 36-44, offhand 45
     */
    public static int playerSlotToContainerSlot(int playerSlot) {
        if (playerSlot >= 0 && playerSlot <= 8) {
            return playerSlot + 36; // hotbar 0-8 -> container 36-44
        } else if (playerSlot >= 9 && playerSlot <= 35) {
            return playerSlot; // main inventory same (9-35)
        } else if (playerSlot >= 36 && playerSlot <= 39) {
            // Armor runs in reverse: 36 -> container 8, ..., 39 -> container 5
            return 44 - playerSlot;
        } else if (playerSlot == 40) {
            return 45; // offhand
        }
        // Any number outside 0-40 gives -1.
        return -1;
    }

    /**
     * Convert an armor index to a container menu slot, counting up from slot 5.
     */
    public static int armorIndexToContainerSlot(int armorIndex) {
        // This counts up from slot 5, while playerSlotToContainerSlot counts armor down. Armor
        // index 0 and player slot 39 both give container slot 5.
        return 5 + armorIndex; // 0->5, 1->6, 2->7, 3->8
    }

    /**
     * Convert a hotbar index to its container menu slot.
     */
    public static int hotbarIndexToContainerSlot(int hotbarIndex) {
        return 36 + hotbarIndex; // 0->36, 1->37, ..., 8->44
    }

    public static int offhandContainerSlot() {
        return 45;
    }

    /**
     * Swap the contents of two container slots with left-click pickups,
     * putting any leftover carried item back into the first slot.
     */
    public static void executeSwap(int containerSlotA, int containerSlotB) {
        Minecraft client = Minecraft.getInstance();
        MultiPlayerGameMode interactionManager = client.gameMode;
        LocalPlayer player = client.player;
        if (interactionManager == null || player == null) return;

        // Clicks use the inventory menu's id, so they only make sense while that menu is open.
        // LoadoutApplier checks this before calling.
        int syncId = player.inventoryMenu.containerId;
        interactionManager.handleContainerInput(syncId, containerSlotA, 0, ContainerInput.PICKUP, player);
        // The second click drops A's item into B and picks up whatever B held, if it was a
        // different item.
        interactionManager.handleContainerInput(syncId, containerSlotB, 0, ContainerInput.PICKUP, player);

        // This is only needed when B was not empty. It puts B's old contents into A to finish the
        // swap.
        if (!player.containerMenu.getCarried().isEmpty()) {
            interactionManager.handleContainerInput(syncId, containerSlotA, 0, ContainerInput.PICKUP, player);
        }
    }

    /**
     * Execute a single move (pickup from source, place into target).
     */
    public static void executeMove(int fromContainerSlot, int toContainerSlot) {
        Minecraft client = Minecraft.getInstance();
        MultiPlayerGameMode interactionManager = client.gameMode;
        LocalPlayer player = client.player;
        if (interactionManager == null || player == null) return;

        int syncId = player.inventoryMenu.containerId;
        interactionManager.handleContainerInput(syncId, fromContainerSlot, 0, ContainerInput.PICKUP, player);
        // Whatever the target held stays on the cursor afterwards. Unlike executeSwap, nothing
        // puts it back.
        interactionManager.handleContainerInput(syncId, toContainerSlot, 0, ContainerInput.PICKUP, player);
    }

    /**
     * Find an empty container slot in main inventory for temp storage.
     */
    public static int findFreeContainerSlot(LocalPlayer player) {
        // Only main inventory slots 9-35 are searched. The hotbar and armor are never used, and -1
        // means the main inventory is full.
        for (int i = 9; i <= 35; i++) {
            if (player.inventoryMenu.getSlot(i).getItem().isEmpty()) {
                return i;
            }
        }
        return -1;
    }
}
