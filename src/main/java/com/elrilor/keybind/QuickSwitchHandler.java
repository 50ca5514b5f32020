/*
 * Turns per-tick polling of the L key into three actions. A quick tap opens the full loadout
 * screen. Holding it past the configured duration opens the radial menu. Pressing a number key 1
 * to 9 while L is held applies the loadout bound to that slot. tick must run every client tick: it
 * compares the current key state with the previous one to find press and release edges, and the
 * flags are reset on each new press.
 */
package com.elrilor.keybind;

import com.elrilor.action.LoadoutApplier;
import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutManager;
import com.elrilor.gui.LoadoutScreen;
import com.elrilor.gui.LoadoutToast;
import com.elrilor.gui.RadialMenuScreen;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class QuickSwitchHandler {
    private final LoadoutManager manager;
    private final LoadoutsConfig config;
    private final LoadoutApplier applier;

    /**
     * Key state from the previous tick. Because tick returns early while a screen is open, this
     * stays true after the radial menu opens, so the release is seen later and radialOpened then
     * keeps the full screen from opening.
     */
    private boolean keyWasDown = false;
    private long keyDownTime = 0;
    private boolean radialOpened = false;
    private boolean hotkeyUsed = false;

    public QuickSwitchHandler(LoadoutManager manager, LoadoutsConfig config, LoadoutApplier applier) {
        this.manager = manager;
        this.config = config;
        this.applier = applier;
    }

    public void tick() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        if (client.screen != null) return;

        boolean keyDown = LoadoutKeybinds.OPEN_LOADOUTS.isDown();

        // Press edge: start timing and clear the flags so each press starts fresh.
        if (keyDown && !keyWasDown) {
            keyDownTime = System.currentTimeMillis();
            radialOpened = false;
            hotkeyUsed = false;
        }

        // Key held down
        if (keyDown) {
            long held = System.currentTimeMillis() - keyDownTime;

            // Check for L+1-9 hotkeys
            if (config.enableDirectHotkeys && !hotkeyUsed) {
                long window = client.getWindow().handle();
                for (int i = 1; i <= 9; i++) {
                    // GLFW number key codes are consecutive, so key 1 plus i-1 walks keys 1
                    // through 9, and the lowest pressed digit wins.
                    if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_1 + i - 1) == GLFW.GLFW_PRESS) {
                        applyByHotkey(i);
                        hotkeyUsed = true;
                        break;
                    }
                }
            }

            // Hold L to open radial menu
            if (config.enableRadialMenu && !radialOpened && !hotkeyUsed
                    && held >= config.radialHoldDurationMs) {
                radialOpened = true;
                client.setScreen(new RadialMenuScreen(manager, config, applier));
            }
        }

        // Key released
        if (!keyDown && keyWasDown) {
            long held = System.currentTimeMillis() - keyDownTime;
            // If released before radial opened, open full loadout screen
            if (!radialOpened && !hotkeyUsed && held < config.radialHoldDurationMs) {
                manager.loadForCurrentWorld();
                client.setScreen(new LoadoutScreen(manager, config, applier));
            }
        }

        keyWasDown = keyDown;
    }

    /**
     * Reloads the current world's loadouts and stamps the chosen one as last used, then starts
     * applying it. Once the applier calls back, it shows a success toast or one listing the
     * missing items.
     */
    private void applyByHotkey(int slot) {
        manager.loadForCurrentWorld();
        Loadout loadout = manager.getByHotkeySlot(slot);
        if (loadout == null) {
            LoadoutToast.showWarning("No loadout bound to L + " + slot, config.toastDurationSeconds);
            return;
        }
        loadout.setLastUsedAt(System.currentTimeMillis());
        manager.updateLoadout(loadout);
        manager.setLastAppliedLoadout(loadout);
        applier.startApply(loadout, () -> {
            List<String> missing = applier.getMissingItems();
            if (missing.isEmpty()) {
                LoadoutToast.showSuccess(loadout.getName(), loadout.getIcon(), config.toastDurationSeconds);
            } else {
                LoadoutToast.show(loadout.getName() + " loaded — " + String.join(", ", missing) + " not found",
                        loadout.getIcon(), config.toastDurationSeconds * 1000);
            }
        });
    }
}
