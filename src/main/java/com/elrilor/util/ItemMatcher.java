/*
 * Finds the stack in the local player's inventory that best fits one saved loadout slot. findMatch
 * scans inventory indices 0 to 40, skips those listed in usedSlots, and compares item ids. It then
 * either checks the stored enchantments and custom name exactly or ranks candidates by total
 * enchantment level. Nothing here adds to usedSlots, so repeated calls with the same set can
 * return the same index.
 */
package com.elrilor.util;

import com.elrilor.data.LoadoutSlot;

import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ItemMatcher {

    /**
     * A negative inventorySlot, -1 here, means nothing was found.
     */
    public static class MatchResult {
        public final int inventorySlot;
        public final boolean exactMatch;

        public MatchResult(int inventorySlot, boolean exactMatch) {
            this.inventorySlot = inventorySlot;
            this.exactMatch = exactMatch;
        }

        public boolean found() {
            return inventorySlot >= 0;
        }
    }

    /**
     * Returns at once on an exact match. Otherwise the loop finishes and the best candidate is
     * returned, with exactMatch false.
     */
    public static MatchResult findMatch(LoadoutSlot slot, LocalPlayer player,
            Set<Integer> usedSlots, boolean prioritizeEnchanted) {
        if (slot == null || !slot.hasItem()) {
            return new MatchResult(-1, false);
        }

        String targetItemId = slot.getItemId();
        // Parsing and printing again normalizes the id, so a stored id without a namespace, such
        // as stone, compares as minecraft:stone.
        Identifier targetId = Identifier.parse(targetItemId);

        int bestSlot = -1;
        boolean bestExact = false;
        int bestEnchantScore = -1;

        // Search inventory slots 0-40
        for (int i = 0; i <= 40; i++) {
            if (usedSlots.contains(i)) continue;

            ItemStack stack = getStackAtSlot(player, i);
            if (stack.isEmpty()) continue;

            String stackItemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            if (!stackItemId.equals(targetId.toString())) continue;

            // Item matches — check NBT if required
            if (slot.isMatchExact() && slot.getNbt() != null) {
                if (matchesExact(stack, slot)) {
                    return new MatchResult(i, true); // Perfect match, stop searching
                }
                // Partial match — keep as candidate
                if (bestSlot == -1) {
                    bestSlot = i;
                    bestExact = false;
                }
            } else {
                // Fuzzy mode — score by enchantment levels
                int enchantScore = getEnchantmentScore(stack);
                // Because bestEnchantScore starts at -1, the first candidate always wins, even
                // when unenchanted. E.g. stacks scoring 0, 8 and 5 select the one scoring 8, and
                // on a later tie the earlier slot is kept. Without prioritization the first
                // matching slot is kept.
                if (prioritizeEnchanted && enchantScore > bestEnchantScore) {
                    bestSlot = i;
                    bestEnchantScore = enchantScore;
                } else if (bestSlot == -1) {
                    bestSlot = i;
                }
            }
        }

        return new MatchResult(bestSlot, bestExact);
    }

    /**
     * Indices 0 to 40 go to the inventory's getItem; any other index gives the empty stack
     * instead.
     */
    public static ItemStack getStackAtSlot(LocalPlayer player, int slot) {
        if (slot < 0 || slot > 40) return ItemStack.EMPTY;
        return player.getInventory().getItem(slot);
    }

    /**
     * Expects semicolon-separated sections such as
     * enchantments:sharpness=5,unbreaking=3;name:Blade. Every listed enchantment must be present
     * at exactly its level, and extra enchantments on the stack are ignored.
     */
    private static boolean matchesExact(ItemStack stack, LoadoutSlot slot) {
        // Check enchantments if stored in nbt field as "enchantments:name=level,..."
        if (slot.getNbt() == null) return true;

        String nbt = slot.getNbt();

        // Check enchantments match
        if (nbt.contains("enchantments:")) {
            ItemEnchantments enchants = stack.get(DataComponents.ENCHANTMENTS);
            if (enchants == null || enchants.isEmpty()) return false;

            // 13 here and 5 below are the lengths of the section prefixes, so the substring starts
            // right after the colon and is cut at the next semicolon.
            String enchantSection = nbt.substring(nbt.indexOf("enchantments:") + 13);
            int semiIdx = enchantSection.indexOf(";");
            if (semiIdx >= 0) enchantSection = enchantSection.substring(0, semiIdx);

            // Parse "sharpness=5,unbreaking=3" format
            for (String pair : enchantSection.split(",")) {
                if (pair.isEmpty()) continue;
                // Malformed pairs, such as a missing or non-numeric level, are skipped instead of
                // failing the match.
                String[] kv = pair.split("=");
                if (kv.length != 2) continue;
                String enchId = kv[0];
                int expectedLevel;
                try { expectedLevel = Integer.parseInt(kv[1]); }
                catch (NumberFormatException e) { continue; }

                // Search enchants
                boolean found = false;
                for (var entry : enchants.entrySet()) {
                    Holder<Enchantment> enchEntry = entry.getKey();
                    // Enchantments without a registry key cannot be compared by id and are passed
                    // over. Stored ids must be in full namespace:path form to match.
                    if (enchEntry.unwrapKey().isPresent()) {
                        String eid = enchEntry.unwrapKey().get().identifier().toString();
                        if (eid.equals(enchId) && entry.getValue() == expectedLevel) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) return false;
            }
        }

        // Check custom name if present
        if (nbt.contains("name:")) {
            String nameSection = nbt.substring(nbt.indexOf("name:") + 5);
            int semiIdx = nameSection.indexOf(";");
            if (semiIdx >= 0) nameSection = nameSection.substring(0, semiIdx);
            Component customName = stack.get(DataComponents.CUSTOM_NAME);
            if (customName == null || !customName.getString().equals(nameSection)) return false;
        }

        return true;
    }

    /**
     * Sums the levels across all enchantments, e.g. Sharpness 5 plus Unbreaking 3 scores 8;
     * unenchanted stacks score 0.
     */
    private static int getEnchantmentScore(ItemStack stack) {
        ItemEnchantments enchants = stack.get(DataComponents.ENCHANTMENTS);
        if (enchants == null || enchants.isEmpty()) return 0;
        int score = 0;
        for (var entry : enchants.entrySet()) {
            score += entry.getValue(); // sum of enchantment levels
        }
        return score;
    }
}
