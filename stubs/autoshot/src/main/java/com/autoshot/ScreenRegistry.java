// Stand-in for the optional mod AutoShot (stubs/, not the real AutoShot): keeps the screen suppliers
// that mods register by name.
package com.autoshot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class ScreenRegistry {
    public static final Map<String, Supplier<?>> SCREENS = new LinkedHashMap<>();

    public static void register(String name, Supplier<?> supplier) {
        SCREENS.put(name, supplier);
    }
}
