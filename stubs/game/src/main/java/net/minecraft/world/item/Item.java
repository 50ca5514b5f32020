// Stand-in for Minecraft's item (stubs/, not the game's code): its name is made from its id's path.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Item {
    /** Ids with these words name items that do not stack. */
    private static final String UNSTACKABLE = ".*(sword|axe|shovel|hoe|helmet|chestplate|leggings|boots|bow|shield|trident|mace|elytra|potion).*";

    private final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    /** "diamond_sword" reads "Diamond Sword". */
    public Component getName(ItemStack stack) {
        return Component.literal(readable(id.path()));
    }

    public int getDefaultMaxStackSize() {
        return id.path().matches(UNSTACKABLE) ? 1 : 64;
    }

    static String readable(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("[_/.]")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
