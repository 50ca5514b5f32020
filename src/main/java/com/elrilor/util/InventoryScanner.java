/*
 * Builds a Loadout snapshot from the local player's hotbar, four armor pieces and offhand, then
 * derives a display icon and, separately, a suggested name from the item ids it holds. Both
 * helpers classify items only by substring tests on the id string. They walk the hotbar in order
 * and return the first hit of the highest-priority category.
 */
package com.elrilor.util;

import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class InventoryScanner {

    /**
     * Returns null when the client has no player; inventory indices 0 to 8 are the hotbar.
     */
    public static Loadout captureCurrentState(String name) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return null;

        Loadout loadout = new Loadout(name);

        // Hotbar
        LoadoutSlot[] hotbar = new LoadoutSlot[9];
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            hotbar[i] = LoadoutSlot.fromItemStack(stack);
        }
        loadout.setHotbar(hotbar);

        // Armor
        LoadoutSlot[] armor = new LoadoutSlot[4];
        armor[0] = LoadoutSlot.fromItemStack(player.getItemBySlot(EquipmentSlot.HEAD));
        armor[1] = LoadoutSlot.fromItemStack(player.getItemBySlot(EquipmentSlot.CHEST));
        armor[2] = LoadoutSlot.fromItemStack(player.getItemBySlot(EquipmentSlot.LEGS));
        armor[3] = LoadoutSlot.fromItemStack(player.getItemBySlot(EquipmentSlot.FEET));
        loadout.setArmor(armor);

        // Offhand
        loadout.setOffhand(LoadoutSlot.fromItemStack(
            player.getItemBySlot(EquipmentSlot.OFFHAND)));

        // Auto-select icon
        loadout.setIcon(autoSelectIcon(loadout));

        return loadout;
    }

    /**
     * Runs four passes in priority order and ends with a fixed chest id when no slot holds an
     * item.
     */
    public static String autoSelectIcon(Loadout loadout) {
        // Priority: weapon > tool > helmet > chestplate > first hotbar item
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem()) {
                String id = slot.getItemId();
                if (id.contains("sword") || id.contains("bow") || id.contains("crossbow")
                        || id.contains("trident") || id.contains("mace")) {
                    return id;
                }
            }
        }
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem()) {
                String id = slot.getItemId();
                // Substring tests overlap: "axe" also matches any pickaxe id, and a sword or bow
                // would already have returned in the first pass.
                if (id.contains("pickaxe") || id.contains("axe") || id.contains("shovel") || id.contains("hoe")) {
                    return id;
                }
            }
        }
        if (loadout.getArmor()[0] != null && loadout.getArmor()[0].hasItem()) return loadout.getArmor()[0].getItemId();
        if (loadout.getArmor()[1] != null && loadout.getArmor()[1].hasItem()) return loadout.getArmor()[1].getItemId();
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem()) return slot.getItemId();
        }
        return "minecraft:chest";
    }

    /**
     * Checks categories in the order combat, mining, building, nether. E.g. a hotbar of six blocks
     * and a pickaxe gives Mining Setup, because the pickaxe pass runs before the block count.
     */
    public static String suggestName(Loadout loadout) {
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem()) {
                String id = slot.getItemId();
                if (id.contains("sword") || id.contains("bow") || id.contains("crossbow")) return "Combat Setup";
            }
        }
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem()) {
                String id = slot.getItemId();
                if (id.contains("pickaxe")) return "Mining Setup";
            }
        }
        // Counts hotbar items whose id contains none of the listed tool, weapon or potion words;
        // five or more of the nine slots counts as a building kit.
        int blockCount = 0;
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem()) {
                String id = slot.getItemId();
                if (!id.contains("sword") && !id.contains("bow") && !id.contains("pickaxe")
                        && !id.contains("axe") && !id.contains("shovel") && !id.contains("potion")) blockCount++;
            }
        }
        if (blockCount >= 5) return "Building Setup";
        for (LoadoutSlot slot : loadout.getHotbar()) {
            if (slot != null && slot.hasItem() && slot.getItemId().contains("netherite")) return "Nether Setup";
        }
        // The fallback appends the current milliseconds modulo 1000, a number from 0 to 999; e.g.
        // a time ending in 042 gives Loadout 42.
        return "Loadout " + (System.currentTimeMillis() % 1000);
    }
}
