/*
 * Checks that, with AutoShot on the class path, start registers the loadout and radial screens in
 * that key order. It checks that each supplier builds a new screen on every call, and that a built
 * loadout screen, once shown, draws its Save Current button.
 */
package com.elrilor;

import static com.elrilor.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.autoshot.ScreenRegistry;
import com.elrilor.gui.LoadoutScreen;
import com.elrilor.gui.RadialMenuScreen;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

/** J14: run with the AutoShot stand-in on the class path (the with-autoshot test run). */
class AutoShotTest {
    @Test
    void theLoadoutAndRadialScreensAreRegisteredEachSupplierBuildingAFreshScreen() throws Exception {
        start(null);
        assertEquals(List.of("loadouts", "radial"), List.copyOf(ScreenRegistry.SCREENS.keySet()));
        Object screen = ScreenRegistry.SCREENS.get("loadouts").get();
        assertInstanceOf(LoadoutScreen.class, screen);
        assertNotSame(screen, ScreenRegistry.SCREENS.get("loadouts").get());
        assertInstanceOf(RadialMenuScreen.class, ScreenRegistry.SCREENS.get("radial").get());
        mc.setScreen((Screen) screen);
        tick(1);
        assertTrue(mc.lastFrame.contains("Save Current"));
    }
}
