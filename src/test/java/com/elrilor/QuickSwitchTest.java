/*
 * Covers the two quick ways to apply a saved loadout: holding L for the radial menu, and pressing
 * L with a digit. It also covers how an apply chooses among stacks with the same id. Each test
 * rejoins holding a diamond sword in slot 0 and a pickaxe in slot 1, so Kit saved from that state
 * needs swaps once the two are reversed.
 */
package com.elrilor;

import static com.elrilor.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elrilor.gui.LoadoutScreen;
import com.elrilor.gui.RadialMenuScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J8 radial menu, J9 direct hotkeys and J11 item matching, with the default settings. */
class QuickSwitchTest {
    @BeforeAll
    static void startGame() throws Exception {
        start(null);
    }

    @BeforeEach
    void clean() throws Exception {
        reset("0 minecraft:diamond_sword", "1 minecraft:diamond_pickaxe");
    }

    /**
     * Holds L past the default 300 ms hold time, ticking before and after the wait so both the
     * press and the elapsed time are seen.
     */
    static void holdL() throws InterruptedException {
        xdotool("keydown", "l");
        tick(1);
        Thread.sleep(350);
        tick(1);
    }

    /** Kit, saved as sword then pickaxe, was applied over the pickaxe then sword, with its toast. */
    static void assertKitApplied() {
        assertNull(mc.screen);
        assertEquals("  0: 1 minecraft:diamond_sword\n  1: 1 minecraft:diamond_pickaxe\n", inventory());
        assertTrue(mc.lastFrame.contains("Kit loaded"));
    }

    @Test
    void holdingLOpensTheRadialMenuAndAMouseReleaseOnALoadoutAppliesIt() throws Exception {
        holdL();
        assertInstanceOf(RadialMenuScreen.class, mc.screen);
        assertTrue(mc.lastFrame.contains("No loadouts saved"));
        // With no loadouts, a click does nothing, and releasing L closes the menu.
        click(320, 200);
        xdotool("keyup", "l");
        tick(2);
        assertNull(mc.screen);

        save("Kit", false);
        save("Spare", false);
        mc.setScreen(null);
        hold("0 minecraft:diamond_pickaxe", "1 minecraft:diamond_sword");
        holdL();
        mouseMove(320, 200);
        tick(1);
        // At 320,200 the menu picks no loadout and asks for movement.
        assertTrue(mc.lastFrame.contains("Move to select"));
        click(320, 200);
        assertNull(mc.screen);
        xdotool("keyup", "l");
        tick(2);
        holdL();
        // Eighty pixels up selects Kit, drawn at 311,152, while Spare is not drawn in white at the
        // bottom.
        mouseMove(320, 120);
        tick(1);
        assertTrue(mc.lastFrame.contains("text 311,152 #FFFFFFFF Kit") && mc.lastFrame.contains("Release to apply"), mc.lastFrame);
        assertFalse(mc.lastFrame.contains(",312 #FFFFFFFF Spare"));
        // The click on Kit, then the release of L, applies it.
        click(320, 120);
        xdotool("keyup", "l");
        tick(8);
        assertKitApplied();
    }

    @Test
    void lPlusADigitAppliesTheLoadoutBoundToIt() throws Exception {
        save("Kit", false);
        click("Edit");
        click("Set Hotkey (press 1-9)");
        tap("2");
        click("Save");
        mc.setScreen(null);
        hold("0 minecraft:diamond_pickaxe", "1 minecraft:diamond_sword");
        // No loadout has digit 3, so the press only draws a toast.
        hotkey("3");
        assertTrue(mc.lastFrame.contains("No loadout bound to L + 3"));
        hotkey("2");
        tick(6);
        assertKitApplied();
    }

    @Test
    void applyMatchesByIdClaimsEachStackOnceAndPrefersTheMostEnchanted() throws Exception {
        hold("0 minecraft:diamond_sword", "1 minecraft:diamond_sword");
        save("Swords", false);
        // Neither saved slot records enchantments, so any diamond sword fits. Sharpness 2 from
        // slot 30 goes to slot 0, Sharpness 1 from slot 7 goes to slot 1, and the plain sword
        // stays in the offhand.
        hold("7 minecraft:diamond_sword minecraft:sharpness=1", "30 minecraft:diamond_sword minecraft:sharpness=2", "40 minecraft:diamond_sword");
        click("Load");
        tick(8);
        assertEquals("  0: 1 minecraft:diamond_sword minecraft:sharpness=2\n  1: 1 minecraft:diamond_sword minecraft:sharpness=1\n"
                + "  40: 1 minecraft:diamond_sword\n", inventory());
        // With one sword, only slot 0 is filled, and the toast names the Diamond Sword that slot 1
        // lacks.
        hold("30 minecraft:diamond_sword");
        tap("l");
        assertInstanceOf(LoadoutScreen.class, mc.screen);
        click("Load");
        tick(8);
        assertEquals("  0: 1 minecraft:diamond_sword\n", inventory());
        assertTrue(mc.lastFrame.contains("Swords loaded — Diamond Sword"), mc.lastFrame);
    }
}
