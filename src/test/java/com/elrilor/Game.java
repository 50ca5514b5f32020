package com.elrilor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

/**
 * Starts the game stand-in with the mod the way its start does, once per test JVM, and plays it as a
 * person would: keys and mouse through xdotool into the game's window, results read from the frame,
 * the inventory and the files under the config dir.
 */
final class Game {
    static Minecraft mc;
    static Path dir;

    /** Starts the game in World A, or in the world that args name, with this config file if any. */
    static void start(String config, String... args) throws IOException {
        dir = Files.createTempDirectory("loadouts-game");
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/loadouts.json"), config);
        }
        List<String> all = new ArrayList<>(List.of("--gameDir", dir.toString(), "--level", "World A"));
        all.addAll(Arrays.asList(args));
        mc = Main.start(all.toArray(String[]::new));
        tick(1);
    }

    /** Leaves the world and joins it again holding these stacks, with no loadouts saved. */
    static void reset(String... inventory) throws IOException {
        mc.disconnect();
        xdotool("keyup", "l");
        tick(2);
        if (Files.isDirectory(file(""))) {
            try (Stream<Path> files = Files.list(file(""))) {
                for (Path path : files.toList()) Files.delete(path);
            }
        }
        hold(inventory);
    }

    /** Replaces the inventory with these stacks, written as Main's inventory lines. */
    static void hold(String... inventory) {
        mc.player.containerMenu = mc.player.inventoryMenu;
        mc.player.inventoryMenu.setCarried(ItemStack.EMPTY);
        for (int slot = 0; slot <= 40; slot++) mc.player.getInventory().setItem(slot, ItemStack.EMPTY);
        Main.readInventory(List.of(inventory), mc.player.getInventory());
        tick(1);
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) mc.runTick();
    }

    static void xdotool(String... args) {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(Arrays.asList(args));
        try {
            new ProcessBuilder(command).inheritIO().start().waitFor();
            // The window's events are taken as they come, before the next tick.
            GLFW.glfwWaitEventsTimeout(0.2);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A short press of a key: down for one tick, then up. */
    static void tap(String key) {
        xdotool("key", key);
        tick(2);
    }

    /** L held with a digit, as a hotkey is pressed. */
    static void hotkey(String digit) {
        xdotool("keydown", "l", digit);
        tick(1);
        xdotool("keyup", digit, "l");
        tick(2);
    }

    static void type(String text) {
        xdotool("type", "--delay", "0", text);
        tick(1);
    }

    static void click(int x, int y) {
        mouseMove(x, y);
        xdotool("click", "1");
        tick(1);
    }

    static void mouseMove(int x, int y) {
        xdotool("mousemove", "--window", String.valueOf(GLFWNativeX11.glfwGetX11Window(mc.getWindow().handle())),
                String.valueOf(x), String.valueOf(y));
    }

    /** Clicks the middle of the open screen's widget with this label. */
    static void click(String label) {
        AbstractWidget widget = widget(label);
        click(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
    }

    static AbstractWidget widget(String label) {
        return mc.screen.children().stream()
                .filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().equals(label))
                .map(w -> (AbstractWidget) w).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label + " in\n" + mc.lastFrame));
    }

    /** Opens the loadout screen with a tap of L, unless it is open. */
    static void openLoadouts() {
        if (mc.screen == null) tap("l");
    }

    /** "Save Current" under this name; Global ticked when global. */
    static void save(String name, boolean global) {
        openLoadouts();
        click("Save Current");
        xdotool("key", "--delay", "10", "--repeat", "24", "BackSpace");
        type(name);
        if (global) click("Global");
        click("Save");
    }

    static Path file(String name) {
        return dir.resolve("config/loadouts").resolve(name);
    }

    static String read(String name) throws IOException {
        return Files.exists(file(name)) ? Files.readString(file(name)) : "";
    }

    static String inventory() {
        return mc.player.getInventory().toString();
    }
}
