/*
 * Sets up the client side of the mod once at startup: it loads the config and builds one manager,
 * one applier and one quick-switch handler that share it, then hooks them to disconnect,
 * end-of-tick and HUD events. The same applier instance is handed to the quick-switch handler and
 * to any screens registered with AutoShot, so they all drive one apply queue.
 */
package com.elrilor;

import com.elrilor.action.LoadoutApplier;
import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.LoadoutManager;
import com.elrilor.gui.LoadoutScreen;
import com.elrilor.gui.LoadoutToast;
import com.elrilor.gui.RadialMenuScreen;
import com.elrilor.keybind.LoadoutKeybinds;
import com.elrilor.keybind.QuickSwitchHandler;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadoutsClient implements ClientModInitializer {

    public static final String MOD_ID = "loadouts";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private LoadoutsConfig config;
    private LoadoutManager manager;
    private LoadoutApplier applier;
    private QuickSwitchHandler quickSwitch;

    @Override
    public void onInitializeClient() {
        config = LoadoutsConfig.load();
        manager = new LoadoutManager(config);
        applier = new LoadoutApplier(config);
        quickSwitch = new QuickSwitchHandler(manager, config, applier);

        LoadoutKeybinds.register();

        // On disconnect, a half-run apply, queued toasts and manager state are dropped so that
        // none of them carry over into the next session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            applier.cancel();
            LoadoutToast.clear();
            manager.clearState();
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Nothing is ticked while there is no player, such as on the title screen; within each
            // tick the applier advances before the quick-switch handler.
            if (client.player == null) return;
            applier.tick();
            quickSwitch.tick();
        });

        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath(MOD_ID, "loadout_toasts"),
            (drawContext, renderTickCounter) -> LoadoutToast.render(drawContext)
        );

        // AutoShot is hooked only when that mod is loaded, and only through reflection, so this
        // mod needs no compile-time dependency on it.
        if (FabricLoader.getInstance().isModLoaded("autoshot")) {
            registerAutoShotScreens();
        }

        LOGGER.info("Loadouts mod initialized");
    }

    private void registerAutoShotScreens() {
        try {
            Class<?> reg = Class.forName("com.autoshot.ScreenRegistry");
            Method register = reg.getMethod("register", String.class, Supplier.class);

            // Local copies fix the instances the suppliers use; each supplier builds a new screen
            // every time it is called.
            LoadoutManager managerRef = manager;
            LoadoutsConfig configRef = config;
            LoadoutApplier applierRef = applier;

            register.invoke(null, "loadouts", (Supplier<Screen>) () -> new LoadoutScreen(managerRef, configRef, applierRef));
            register.invoke(null, "radial", (Supplier<Screen>) () -> new RadialMenuScreen(managerRef, configRef, applierRef));

            LOGGER.info("Loadouts screens registered with AutoShot");
        } catch (Exception e) {
            // Any reflective failure, such as a missing class or method, is logged as a warning
            // and initialization still completes.
            LOGGER.warn("Could not register screens with AutoShot: {}", e.getMessage());
        }
    }
}
