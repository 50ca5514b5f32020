// Stand-in for Minecraft's registries (stubs/, not the game's code): any namespace:path id names an
// item, made on first use.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    public static final class ItemRegistry {
        private final Map<Identifier, Item> items = new ConcurrentHashMap<>();

        public Item getValue(Identifier id) {
            return items.computeIfAbsent(id, Item::new);
        }

        public Identifier getKey(Item item) {
            return item.id();
        }
    }
}
