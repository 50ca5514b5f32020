/*
 * Checks the rules behind applying and saving, on players built directly from inventory lines. It
 * covers how ItemMatcher picks a stack for a saved slot, and how SlotMover maps player inventory
 * indexes to inventory-menu slot numbers. It also covers how InventoryScanner suggests a name and
 * an icon from a loadout's items.
 */
package com.elrilor;

import static org.junit.jupiter.api.Assertions.*;

import com.elrilor.action.SlotMover;
import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutSlot;
import com.elrilor.util.InventoryScanner;
import com.elrilor.util.ItemMatcher;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: item matching (J11), slot numbers (J5) and suggestions (J3). */
class RulesTest {
    static LocalPlayer holding(String... stacks) {
        LocalPlayer player = new LocalPlayer();
        Main.readInventory(List.of(stacks), player.getInventory());
        return player;
    }

    /**
     * Turns one stack description into a saved slot by capturing it from slot 0 of a throwaway
     * player.
     */
    static LoadoutSlot slot(String stack) {
        return LoadoutSlot.fromItemStack(holding("0 " + stack).getInventory().getItem(0));
    }

    /**
     * used holds the inventory slots already claimed, and the matcher does not pick them again.
     */
    static ItemMatcher.MatchResult match(LoadoutSlot slot, LocalPlayer player, Set<Integer> used, boolean prioritizeEnchanted) {
        return ItemMatcher.findMatch(slot, player, used, prioritizeEnchanted);
    }

    @Test
    void matchingTakesTheFirstUnclaimedStackWithTheSameId() {
        LocalPlayer player = holding("3 minecraft:bow", "20 minecraft:diamond_sword", "38 minecraft:diamond_sword");
        LoadoutSlot sword = slot("minecraft:diamond_sword");
        // The bow at 3 does not fit, the swords at 20 and 38 are taken lowest first, and once both
        // are claimed nothing is found.
        assertEquals(20, match(sword, player, Set.of(), false).inventorySlot);
        assertEquals(38, match(sword, player, Set.of(20), false).inventorySlot);
        assertFalse(match(sword, player, Set.of(20, 38), false).found());
        // An id without the minecraft: namespace still matches.
        sword.setItemId("diamond_sword");
        assertEquals(20, match(sword, player, Set.of(), false).inventorySlot);
        // With no stick held, nothing is found even when enchanted stacks are preferred.
        assertFalse(match(slot("minecraft:stick"), player, Set.of(), true).found());
    }

    @Test
    void prioritizeEnchantedTakesTheHighestSumOfLevelsAndTheEarliestOfEqualOnes() {
        LocalPlayer player = holding("1 minecraft:diamond_sword", "2 minecraft:diamond_sword minecraft:sharpness=5",
                "3 minecraft:diamond_sword minecraft:sharpness=3 minecraft:unbreaking=3", "4 minecraft:diamond_sword minecraft:sharpness=6");
        // Slot 3 sums to 6 from Sharpness 3 plus Unbreaking 3, which ties slot 4's Sharpness 6 and
        // beats slot 2's 5, so the earlier slot 3 wins. Without the preference, the first sword,
        // slot 1, wins.
        assertEquals(3, match(slot("minecraft:diamond_sword"), player, Set.of(), true).inventorySlot);
        assertEquals(1, match(slot("minecraft:diamond_sword"), player, Set.of(), false).inventorySlot);
    }

    @Test
    void matchExactPrefersAStackWithTheSavedEnchantmentsAndName() {
        LoadoutSlot saved = slot("minecraft:diamond_sword minecraft:sharpness=5 \"Blade\"");
        saved.setMatchExact(true);
        LocalPlayer player = holding("1 minecraft:diamond_sword minecraft:sharpness=5", "2 minecraft:diamond_sword minecraft:sharpness=4 \"Blade\"",
                "3 minecraft:diamond_sword minecraft:sharpness=5 minecraft:unbreaking=1 \"Blade\"", "4 minecraft:diamond_sword minecraft:sharpness=9");
        ItemMatcher.MatchResult exact = match(saved, player, Set.of(), true);
        // Slot 3 alone has Sharpness 5 and the name Blade, and its extra Unbreaking does not stop
        // the exact match.
        assertEquals(3, exact.inventorySlot);
        assertTrue(exact.exactMatch);
        ItemMatcher.MatchResult fallback = match(saved, player, Set.of(3), true);
        // With slot 3 claimed, slot 1 is chosen although slot 4 has a higher level, and the result
        // is not marked exact.
        assertEquals(1, fallback.inventorySlot);
        assertFalse(fallback.exactMatch);
    }

    @Test
    void slotNumbersFollowTheInventoryMenu() {
        // Each pair is a player index and a menu slot. Hotbar 0-8 maps to 36-44, slots 9-35 keep
        // their numbers, armour 36-39 maps down from 8 to 5, the offhand 40 maps to 45, and
        // anything else maps to -1.
        int[][] playerToContainer = {{0, 36}, {8, 44}, {9, 9}, {35, 35}, {36, 8}, {39, 5}, {40, 45}, {41, -1}, {-1, -1}};
        for (int[] pair : playerToContainer) assertEquals(pair[1], SlotMover.playerSlotToContainerSlot(pair[0]));
        // Armor indexes run head to feet, as captureCurrentState stores them.
        for (int i = 0; i < 4; i++) assertEquals(SlotMover.playerSlotToContainerSlot(39 - i), SlotMover.armorIndexToContainerSlot(i));
        assertEquals(44, SlotMover.hotbarIndexToContainerSlot(8));
        assertEquals(45, SlotMover.offhandContainerSlot());
    }

    /**
     * A loadout named Test whose first hotbar slots hold these stacks, with armour and offhand as
     * the constructor leaves them.
     */
    static Loadout loadout(String... hotbar) {
        Loadout loadout = new Loadout("Test");
        for (int i = 0; i < hotbar.length; i++) loadout.getHotbar()[i] = slot(hotbar[i]);
        return loadout;
    }

    @Test
    void nameAndIconSuggestionsFollowTheFirstMatchingRule() {
        Loadout combat = loadout("minecraft:diamond_pickaxe", "minecraft:bow");
        // Pickaxe plus bow is named Combat Setup and takes the bow as icon, so the combat rule is
        // checked before the mining one.
        assertEquals("Combat Setup", InventoryScanner.suggestName(combat));
        assertEquals("minecraft:bow", InventoryScanner.autoSelectIcon(combat));
        Loadout mining = loadout("minecraft:torch", "minecraft:diamond_pickaxe");
        assertEquals("Mining Setup", InventoryScanner.suggestName(mining));
        assertEquals("minecraft:diamond_pickaxe", InventoryScanner.autoSelectIcon(mining));
        // These five blocks give Building Setup, with the first as icon.
        Loadout building = loadout("minecraft:dirt", "minecraft:stone", "minecraft:sand", "minecraft:gravel", "minecraft:oak_log");
        assertEquals("Building Setup", InventoryScanner.suggestName(building));
        assertEquals("minecraft:dirt", InventoryScanner.autoSelectIcon(building));
        // The netherite block with dirt gives Nether Setup, ahead of the building rule.
        Loadout nether = loadout("minecraft:dirt", "minecraft:netherite_block");
        assertEquals("Nether Setup", InventoryScanner.suggestName(nether));
        Loadout armored = loadout();
        // No rule fits an empty loadout, so it gets a numbered name and a chest icon until a
        // chestplate gives it an icon.
        assertTrue(InventoryScanner.suggestName(armored).matches("Loadout \\d+"));
        assertEquals("minecraft:chest", InventoryScanner.autoSelectIcon(armored));
        armored.getArmor()[1] = slot("minecraft:iron_chestplate");
        assertEquals("minecraft:iron_chestplate", InventoryScanner.autoSelectIcon(armored));
    }
}
