/*
 * Turns one inventory slot into plain strings and flags that can be stored and compared later.
 * fromItemStack reads an item stack's registry id, enchantments and custom name and packs the last
 * two into one text summary; empty builds a placeholder slot. hasItem requires both the isEmpty
 * flag to be off and a non-blank item id. matchExact is only stored and exposed here.
 */
package com.elrilor.data;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class LoadoutSlot {
    private String itemId = "";  // e.g. "minecraft:diamond_sword" or "" if empty
    private String nbt = null;     // serialized relevant data, null if none
    private boolean matchExact = false;  // whether to match NBT exactly
    private boolean isEmpty = true;
    private boolean included = true;  // whether this slot participates in the loadout

    public static LoadoutSlot fromItemStack(ItemStack stack) {
        LoadoutSlot slot = new LoadoutSlot();
        // A null stack is treated exactly like an empty one and gives an included, empty slot.
        if (stack == null || stack.isEmpty()) {
            slot.isEmpty = true;
            slot.itemId = "";
            slot.included = true;
            return slot;
        }

        slot.isEmpty = false;
        // The item is stored by its registry key in string form, not as an object.
        slot.itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        slot.included = true;

        // Serialize relevant data: enchantments and custom name
        StringBuilder nbtBuilder = new StringBuilder();

        // Enchantments
        ItemEnchantments enchants = stack.get(DataComponents.ENCHANTMENTS);
        if (enchants != null && !enchants.isEmpty()) {
            nbtBuilder.append("enchantments:");
            // The section reads "enchantments:" then id=level pairs each followed by a comma, then
            // ";", for example "enchantments:minecraft:sharpness=5,minecraft:unbreaking=3,;", in
            // the order entrySet returns them.
            for (Map.Entry<Holder<Enchantment>, Integer> entry : enchants.entrySet()) {
                Holder<Enchantment> enchEntry = entry.getKey();
                int level = entry.getValue();
                // An enchantment whose holder has no registry key is skipped without any marker.
                enchEntry.unwrapKey().ifPresent(key ->
                    nbtBuilder.append(key.identifier().toString()).append("=").append(level).append(",")
                );
            }
            nbtBuilder.append(";");
        }

        // Custom name
        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        if (customName != null) {
            // The name is stored as its plain display text, so formatting is lost; with the
            // example above the result becomes "enchantments:...;name:My Sword;".
            nbtBuilder.append("name:").append(customName.getString()).append(";");
        }

        // When neither section was written, nbt stays null rather than becoming "".
        if (nbtBuilder.length() > 0) {
            slot.nbt = nbtBuilder.toString();
        }

        return slot;
    }

    public static LoadoutSlot empty() {
        LoadoutSlot slot = new LoadoutSlot();
        slot.isEmpty = true;
        slot.included = true;
        return slot;
    }

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }

    public String getNbt() { return nbt; }
    public void setNbt(String nbt) { this.nbt = nbt; }

    public boolean isMatchExact() { return matchExact; }
    public void setMatchExact(boolean matchExact) { this.matchExact = matchExact; }

    public boolean isEmpty() { return isEmpty; }
    public void setEmpty(boolean empty) { isEmpty = empty; }

    public boolean isIncluded() { return included; }
    public void setIncluded(boolean included) { this.included = included; }

    /** True if this slot holds a real item. */
    public boolean hasItem() {
        // Checking both fields means a slot with an item id but isEmpty set still reports no item.
        return !isEmpty && itemId != null && !itemId.isEmpty();
    }
}
