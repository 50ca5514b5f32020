/*
 * Starts the game with a config file that sets every option except radialMenuOpacity, then checks
 * through play that each one takes effect. It also times how toasts stack, slide in, fade and
 * expire. Each test rejoins holding a sword, a bow and an offhand shield, so a loadout saved from
 * that state covers hotbar and offhand.
 */
package com.elrilor;

import static com.elrilor.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elrilor.gui.LoadoutScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J15 settings from the config file, none of them at its default, and J12 toasts. */
class SettingsTest {
    @BeforeAll
    static void startGame() throws Exception {
        // The file sets one loadout per list, no swap delay, direct hotkeys and the radial menu
        // off, a 1500 ms hold, one-second toasts, the screen kept open after a load, and
        // showToasts off.
        start("""
                {"prioritizeEnchanted": false, "clickDelayTicks": 0, "maxWorldLoadouts": 1, "maxGlobalLoadouts": 1,
                 "enableDirectHotkeys": false, "enableRadialMenu": false, "radialHoldDurationMs": 1500,
                 "toastDurationSeconds": 1, "closeAfterLoad": false, "showToasts": false}""");
    }

    @BeforeEach
    void clean() throws Exception {
        reset("0 minecraft:diamond_sword", "1 minecraft:bow", "40 minecraft:shield");
    }

    @Test
    void everySettingComesFromTheFile() throws Exception {
        // A 1.6 s hold, past even 1500 ms, with 1 pressed opens nothing and draws nothing, since
        // the radial menu and direct hotkeys are both off.
        xdotool("keydown", "l");
        tick(1);
        Thread.sleep(1600);
        tick(1);
        xdotool("keydown", "1");
        tick(1);
        xdotool("keyup", "1", "l");
        tick(2);
        assertNull(mc.screen);
        assertEquals("", mc.lastFrame);
        // A 400 ms hold then opens the loadout screen on release.
        xdotool("keydown", "l");
        tick(1);
        Thread.sleep(400);
        tick(1);
        xdotool("keyup", "l");
        tick(2);
        assertInstanceOf(LoadoutScreen.class, mc.screen);

        save("One", false);
        // With showToasts off, no saved toast appears.
        assertFalse(mc.lastFrame.contains("One saved"));
        save("Two", false);
        // A second world loadout goes past maxWorldLoadouts of 1, so the refusal shows and Cancel
        // leaves the save screen.
        assertTrue(mc.lastFrame.contains("Max loadouts reached (1)"));
        click("Cancel");
        save("G1", true);
        save("G2", true);
        assertTrue(mc.lastFrame.contains("Max global loadouts reached (1)"));
        click("Cancel");
        assertFalse(read("loadouts-World_A.json").contains("Two"));
        assertFalse(read("loadouts-global.json").contains("G2"));

        // With prioritizeEnchanted off, the plain sword in slot 1 fills slot 0 instead of the
        // Sharpness 5 one in slot 5. That single hotbar swap happens on the click's own tick, with
        // no delay.
        hold("0 minecraft:bow", "1 minecraft:diamond_sword", "5 minecraft:diamond_sword minecraft:sharpness=5", "9 minecraft:shield");
        click("Load");
        assertTrue(inventory().startsWith("  0: 1 minecraft:diamond_sword\n  1: 1 minecraft:bow\n"), inventory());
        tick(1);
        // The shield follows on the next tick.
        assertTrue(inventory().contains("  40: 1 minecraft:shield"), inventory());
        tick(1);
        // With closeAfterLoad off, the screen stays open after the apply finishes.
        assertInstanceOf(LoadoutScreen.class, mc.screen);
        assertTrue(mc.lastFrame.contains("One loaded"));
    }

    @Test
    void toastsStackAtTheRightEdgeSlideInFadeOutAndExpire() throws Exception {
        save("One", false);
        mc.player.inventoryMenu.setCarried(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("torch"))));
        click("Load");
        long shown = System.currentTimeMillis();
        // The refusal toast is shown but not yet at x 439, its resting place at the right edge,
        // because it is still sliding in.
        assertTrue(mc.lastFrame.contains("Put down") && !mc.lastFrame.contains("text 439,18"), mc.lastFrame);
        Thread.sleep(300);
        // Delete's toast comes 300 ms later and stacks below at y 50, with a barrier item drawn at
        // its left.
        click("Delete");
        List<String> frames = new ArrayList<>();
        long gone = 0;
        // Frames are sampled about every 50 ms for 2.5 s from the first toast, recording when it
        // first vanishes.
        while (System.currentTimeMillis() - shown < 2500) {
            Thread.sleep(50);
            tick(1);
            frames.add(mc.lastFrame);
            if (gone == 0 && !mc.lastFrame.contains("Put down")) gone = System.currentTimeMillis() - shown;
        }
        String all = String.join("\n", frames);
        assertTrue(all.contains("text 439,18 #FFFFFFFF Put down the item you're holdi\n  item 419,46 minecraft:barrier\n  text 439,50 #FFFFFFFF One deleted"), all);
        // Some frame draws it with an alpha other than FF or 00, so it fades out instead of
        // vanishing at once.
        assertTrue(all.matches("(?s).*text 439,18 #(?!FF|00)\\w\\wFFFFFF Put down.*"), all);
        assertTrue(all.matches("(?s).*text 439,18 #\\w{8} One deleted.*"), all);
        // With toastDurationSeconds at 1, the first toast is gone between 0.9 and 1.3 s, and the
        // later one has expired by the end.
        assertTrue(gone >= 900 && gone < 1300, "gone after " + gone);
        assertFalse(mc.lastFrame.contains("One deleted"));
    }
}
