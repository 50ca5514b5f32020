// Stand-in for Minecraft's key mapping (stubs/, not the game's code): the game's key handling sets
// the down state of the registered mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private final Category category;
    private boolean down;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean isDown() {
        return down;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public static void set(int key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) mapping.down = down;
        }
    }

    public enum Category { INVENTORY }
}
