/*
 * Checks a loadout against the local player's current inventory and decides, entry by entry, which
 * inventory slot will supply each wanted item. Hotbar entries are matched first, then armor, then
 * offhand, and every matched inventory slot is recorded and passed to later matches; earlier
 * entries therefore get first pick when the same item is wanted twice. Items with no match are
 * collected as readable names in the result.
 */
package com.elrilor.action;

import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutSlot;
import com.elrilor.util.ItemMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LoadoutValidator {

    public static class ValidationResult {
        /**
         * Keys are loadout indices (hotbar 0-8, armor 0-3) and values are player inventory slots,
         * which the applier converts to container slots.
         */
        public final Map<Integer, Integer> hotbarMappings;
        public final Map<Integer, Integer> armorMappings;
        /**
         * Player inventory slot for the offhand item, or -1 when the offhand is not included, is
         * empty or found no match.
         */
        public final int offhandMapping;
        public final List<String> missingItems;

        public ValidationResult(Map<Integer, Integer> hotbarMappings, Map<Integer, Integer> armorMappings,
                                int offhandMapping, List<String> missingItems) {
            this.hotbarMappings = hotbarMappings;
            this.armorMappings = armorMappings;
            this.offhandMapping = offhandMapping;
            this.missingItems = missingItems;
        }

        public boolean isComplete() { return missingItems.isEmpty(); }
        public int getMissingCount() { return missingItems.size(); }
    }

    public static ValidationResult validate(Loadout loadout, boolean prioritizeEnchanted) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) {
            // Without a player nothing can be matched; the placeholder entry makes the result
            // report as incomplete.
            return new ValidationResult(new HashMap<>(), new HashMap<>(), -1, List.of("Player not available"));
        }

        Map<Integer, Integer> hotbarMappings = new HashMap<>();
        Map<Integer, Integer> armorMappings = new HashMap<>();
        int offhandMapping = -1;
        List<String> missingItems = new ArrayList<>();
        // Passed to every match so that slots already claimed by earlier entries can be skipped.
        Set<Integer> usedSlots = new HashSet<>();

        for (int i = 0; i < 9; i++) {
            LoadoutSlot slot = loadout.getHotbar()[i];
            // Null slots, slots left out of the loadout and empty slots are skipped and count as
            // neither matched nor missing.
            if (slot == null || !slot.isIncluded() || !slot.hasItem()) continue;

            ItemMatcher.MatchResult result = ItemMatcher.findMatch(slot, player, usedSlots, prioritizeEnchanted);
            if (result.found()) {
                hotbarMappings.put(i, result.inventorySlot);
                usedSlots.add(result.inventorySlot);
            } else {
                missingItems.add(getItemDisplayName(slot.getItemId()));
            }
        }

        for (int i = 0; i < 4; i++) {
            LoadoutSlot slot = loadout.getArmor()[i];
            if (slot == null || !slot.isIncluded() || !slot.hasItem()) continue;

            ItemMatcher.MatchResult result = ItemMatcher.findMatch(slot, player, usedSlots, prioritizeEnchanted);
            if (result.found()) {
                armorMappings.put(i, result.inventorySlot);
                usedSlots.add(result.inventorySlot);
            } else {
                missingItems.add(getItemDisplayName(slot.getItemId()));
            }
        }

        LoadoutSlot offSlot = loadout.getOffhand();
        if (offSlot != null && offSlot.isIncluded() && offSlot.hasItem()) {
            ItemMatcher.MatchResult result = ItemMatcher.findMatch(offSlot, player, usedSlots, prioritizeEnchanted);
            if (result.found()) {
                offhandMapping = result.inventorySlot;
                usedSlots.add(result.inventorySlot);
            } else {
                missingItems.add(getItemDisplayName(offSlot.getItemId()));
            }
        }

        return new ValidationResult(hotbarMappings, armorMappings, offhandMapping, missingItems);
    }

    private static String getItemDisplayName(String itemId) {
        try {
            Identifier id = Identifier.parse(itemId);
            Item item = BuiltInRegistries.ITEM.getValue(id);
            return item.getName(new ItemStack(item)).getString();
        } catch (Exception e) {
            // Any failure while parsing the id or naming the item falls back to the raw id string.
            return itemId;
        }
    }
}
