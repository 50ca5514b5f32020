/*
 * Checks mod start and leaving a world without AutoShot present. It covers the startup log, the
 * default config written to disk, and the open-loadouts key mapping. It also covers the tick, HUD
 * and disconnect handlers, and shows that leaving a world stops an apply midway and clears toasts.
 * Standard error is captured during the one game start so the startup messages can be searched.
 */
package com.elrilor;

import static com.elrilor.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elrilor.config.LoadoutsConfig;
import com.elrilor.gui.LoadoutScreen;
import com.elrilor.keybind.LoadoutKeybinds;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J1 mod start and J13 leaving a world, without AutoShot on the class path. */
class LoadoutsClientTest {
    /**
     * Holds everything written to standard error during the game start, shared by all tests and
     * never cleared.
     */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeAll
    static void startGame() throws Exception {
        PrintStream err = System.err;
        // Autoflush sends each message to the buffer as soon as it is printed.
        System.setErr(new PrintStream(log, true));
        start(null);
        // Restored so later output goes to the console again.
        System.setErr(err);
    }

    @BeforeEach
    void clean() throws Exception {
        reset("0 minecraft:diamond_pickaxe", "1 minecraft:diamond_sword");
    }

    @Test
    void startWritesDefaultConfigRegistersKeyAndHandlers() throws Exception {
        assertTrue(log.toString().contains("Loadouts mod initialized"), log.toString());
        assertFalse(log.toString().contains("AutoShot"));
        assertFalse(FabricLoader.getInstance().isModLoaded("autoshot"));
        // The fresh game directory had no config file, so this file holds the defaults that load
        // wrote.
        LoadoutsConfig written = new Gson().fromJson(Files.readString(dir.resolve("config/loadouts.json")), LoadoutsConfig.class);
        assertEquals(2, written.clickDelayTicks);
        assertEquals(3, written.toastDurationSeconds);
        assertEquals(1.0f, written.radialMenuOpacity);

        KeyMapping key = LoadoutKeybinds.OPEN_LOADOUTS;
        assertTrue(KeyMapping.ALL.contains(key));
        assertEquals("key.loadouts.open", key.getName());
        assertEquals(KeyMapping.Category.INVENTORY, key.getCategory());
        xdotool("keydown", "l");
        tick(1);
        assertTrue(key.isDown());
        // The tick handler: a hotkey with nothing bound; the HUD handler draws its toast.
        xdotool("keydown", "1");
        tick(1);
        xdotool("keyup", "1", "l");
        tick(2);
        assertTrue(mc.lastFrame.contains("No loadout bound to L + 1"), mc.lastFrame);
        assertNull(mc.screen);
        // The disconnect handler clears the toasts.
        mc.disconnect();
        tick(1);
        // An empty frame means nothing was drawn, toast included.
        assertEquals("", mc.lastFrame);
        // The key still opens the screen after the disconnect.
        tap("l");
        assertInstanceOf(LoadoutScreen.class, mc.screen);
    }

    @Test
    void leavingTheWorldStopsTheApplyAndClearsToasts() throws Exception {
        hold("0 minecraft:diamond_pickaxe", "1 minecraft:diamond_sword", "2 minecraft:bow");
        save("Rotated", false);
        hold("0 minecraft:bow", "1 minecraft:diamond_pickaxe", "2 minecraft:diamond_sword");
        // Every slot of the rotation is wrong, so more than one swap is needed and the apply is
        // still running one tick in.
        click("Load");
        tick(1);
        String halfDone = inventory();
        assertNotEquals("  0: 1 minecraft:bow\n  1: 1 minecraft:diamond_pickaxe\n  2: 1 minecraft:diamond_sword\n", halfDone);
        assertTrue(mc.lastFrame.contains("Rotated saved"));
        // After the disconnect, twenty ticks move nothing, because the unfinished apply was
        // dropped.
        mc.disconnect();
        tick(20);
        assertEquals(halfDone, inventory());
        assertEquals("", mc.lastFrame);
    }
}
