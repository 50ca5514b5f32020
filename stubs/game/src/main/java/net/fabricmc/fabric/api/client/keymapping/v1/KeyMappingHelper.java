// Stand-in for Fabric API's key mapping helper (stubs/, not the real Fabric API).
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /** Keeps the mapping among those whose down state the game's key handling sets. */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        KeyMapping.ALL.add(keyMapping);
        return keyMapping;
    }
}
