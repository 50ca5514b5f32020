// Stand-in for Minecraft's item stack (stubs/, not the game's code): an item, a count, and the
// enchantment and custom name components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("air")), 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0 || item == EMPTY.item;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, LocalPlayer player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        Component customName = get(DataComponents.CUSTOM_NAME);
        lines.add(customName != null ? customName : item.getName(this));
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        if (enchantments != null) {
            for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet()) {
                // Always a plain level number, as "Sharpness 5"; the game shows a translated level
                // such as V and omits it for one-level enchantments.
                lines.add(Component.literal(Item.readable(entry.getKey().key().identifier().path()) + " " + entry.getValue()));
            }
        }
        return lines;
    }

    /** True when a and b differ only in count, so that they stack. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Compares the describe text, so enchantments must match in order and a custom name only
        // by its text; the game compares the item and component values themselves.
        return a.describe().equals(b.describe());
    }

    /** The item id, enchantments and custom name, as the game prints them. */
    public String describe() {
        StringBuilder text = new StringBuilder(BuiltInRegistries.ITEM.getKey(item).toString());
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        if (enchantments != null) {
            enchantments.entrySet().forEach(e -> text.append(' ').append(e.getKey().key().identifier()).append('=').append(e.getValue()));
        }
        Component customName = get(DataComponents.CUSTOM_NAME);
        if (customName != null) text.append(" \"").append(customName.getString()).append('"');
        return text.toString();
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + describe();
    }
}
