/*
 * Registers a single key mapping, L by default under the inventory category, and keeps it in a
 * static field that stays null until register runs.
 */
package com.elrilor.keybind;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class LoadoutKeybinds {
    public static KeyMapping OPEN_LOADOUTS;

    public static void register() {
        OPEN_LOADOUTS = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                "key.loadouts.open",
                GLFW.GLFW_KEY_L,
                KeyMapping.Category.INVENTORY
            )
        );
    }
}
