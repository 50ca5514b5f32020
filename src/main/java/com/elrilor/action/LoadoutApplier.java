/*
 * Turns a loadout into a queue of slot swaps and plays them back one at a time on client ticks.
 * startApply validates the loadout against the player's inventory, plans swaps for the hotbar,
 * then armor, then offhand, and arms the queue. tick, called on every client tick, executes one
 * swap per eligible tick with a configurable pause between swaps and runs the completion callback
 * after the last one. cancel empties the queue without running the callback.
 */
package com.elrilor.action;

import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.Loadout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class LoadoutApplier {

    private final LoadoutsConfig config;

    private boolean applying = false;
    private List<SlotMover.MoveOp> pendingOps = new ArrayList<>();
    private int currentOpIndex = 0;
    private int tickDelay = 0;
    private Runnable onComplete = null;
    private List<String> missingItems = new ArrayList<>();
    private String loadoutName = "";

    public LoadoutApplier(LoadoutsConfig config) {
        this.config = config;
    }

    public boolean startApply(Loadout loadout, Runnable onComplete) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return false;
        // Refuses to start while another apply is running or while the cursor holds an item, since
        // each planned swap begins with a pickup click that expects an empty cursor.
        if (applying) return false;
        if (!player.containerMenu.getCarried().isEmpty()) return false;

        this.loadoutName = loadout.getName();
        this.onComplete = onComplete;

        LoadoutValidator.ValidationResult validation = LoadoutValidator.validate(loadout, config.prioritizeEnchanted);
        this.missingItems = validation.missingItems;

        pendingOps = generateMoveOps(loadout, validation, player);

        // With nothing to move and nothing missing the callback runs at once; if items are missing
        // but no moves are needed, the queue still arms and the callback runs on the next eligible
        // tick.
        if (pendingOps.isEmpty() && missingItems.isEmpty()) {
            if (onComplete != null) onComplete.run();
            return true;
        }

        applying = true;
        currentOpIndex = 0;
        tickDelay = 0;
        return true;
    }

    public void tick() {
        if (!applying) return;

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            cancel();
            return;
        }

        // Waits, without counting down the delay, while any other container menu is open, because
        // the swap clicks target the player's own inventory menu.
        if (client.player.containerMenu != client.player.inventoryMenu) return;

        if (tickDelay > 0) {
            tickDelay--;
            return;
        }

        // Completion is detected on the first eligible tick after the last swap's delay has run
        // out, so the callback never fires in the same tick as the final click.
        if (currentOpIndex >= pendingOps.size()) {
            applying = false;
            if (onComplete != null) onComplete.run();
            return;
        }

        SlotMover.MoveOp op = pendingOps.get(currentOpIndex);
        SlotMover.executeSwap(op.fromContainerSlot, op.toContainerSlot);
        currentOpIndex++;
        // With a delay of 2, the next two ticks only count down, so swaps land on every third
        // tick.
        tickDelay = config.clickDelayTicks;
    }

    private List<SlotMover.MoveOp> generateMoveOps(Loadout loadout,
            LoadoutValidator.ValidationResult validation, LocalPlayer player) {

        List<SlotMover.MoveOp> ops = new ArrayList<>();
        // at[c] is the container slot whose item stands in slot c once the queued swaps have run.
        int[] at = new int[46];
        for (int c = 0; c < at.length; c++) at[c] = c;

        for (Map.Entry<Integer, Integer> entry : validation.hotbarMappings.entrySet()) {
            int hotbarIndex = entry.getKey();
            int sourceInvSlot = entry.getValue();
            int targetContainerSlot = SlotMover.hotbarIndexToContainerSlot(hotbarIndex);
            int sourceContainerSlot = SlotMover.playerSlotToContainerSlot(sourceInvSlot);

            queueSwap(ops, at, sourceContainerSlot, targetContainerSlot, "Move to hotbar " + hotbarIndex);
        }

        for (Map.Entry<Integer, Integer> entry : validation.armorMappings.entrySet()) {
            int armorIndex = entry.getKey();
            int sourceInvSlot = entry.getValue();
            int targetContainerSlot = SlotMover.armorIndexToContainerSlot(armorIndex);
            int sourceContainerSlot = SlotMover.playerSlotToContainerSlot(sourceInvSlot);

            queueSwap(ops, at, sourceContainerSlot, targetContainerSlot, "Equip armor " + armorIndex);
        }

        if (validation.offhandMapping >= 0) {
            int sourceContainerSlot = SlotMover.playerSlotToContainerSlot(validation.offhandMapping);
            int targetContainerSlot = SlotMover.offhandContainerSlot();
            queueSwap(ops, at, sourceContainerSlot, targetContainerSlot, "Equip offhand");
        }

        return ops;
    }

    /**
     * Queues a swap into target of the item that stood in source before any swap, taken from where
     * the swaps queued so far have left it. Items already in their target slot need no move.
     */
    private static void queueSwap(List<SlotMover.MoveOp> ops, int[] at, int source, int target, String description) {
        // Finds the slot now holding the source's original item. Example: hotbar 0 wants main slot
        // 9, so swap 9 to 36 is queued, leaving at[36]=9 and at[9]=36; if armor later wants the
        // item first on hotbar 0 (container 36), it is found at 9 and swapped from there.
        int from = 0;
        while (at[from] != source) from++;
        // A source already in its target, before or after earlier swaps, needs no click.
        if (from == target) return;
        ops.add(new SlotMover.MoveOp(from, target, description));
        at[from] = at[target];
        at[target] = source;
    }

    public boolean isApplying() { return applying; }
    public List<String> getMissingItems() { return missingItems; }
    public String getLoadoutName() { return loadoutName; }

    public float getProgress() {
        // An empty queue reports full progress; otherwise progress is the share of swaps done, for
        // example 3 of 4 gives 0.75.
        if (pendingOps.isEmpty()) return 1.0f;
        return (float) currentOpIndex / pendingOps.size();
    }

    public void cancel() {
        // missingItems and loadoutName are left as they were, so they remain readable after a
        // cancel.
        applying = false;
        pendingOps.clear();
        currentOpIndex = 0;
        onComplete = null;
    }
}
