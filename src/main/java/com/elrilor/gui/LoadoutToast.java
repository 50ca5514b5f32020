/*
 * Keeps one process-wide list of toasts that show() and its wrappers add to and render() draws,
 * stacked down the top-right corner of the scaled screen. Each entry records when it was created.
 * On every call, render() works out from the clock how far each toast has slid in or faded out,
 * and removes the ones that have expired as it walks the list. Apart from clear(), nothing else
 * removes entries, so toasts only expire while render() is being called.
 */
package com.elrilor.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Simple toast notification system for temporary messages.
 */
public class LoadoutToast {
    /**
     * Insertion order is draw order, so the oldest live toast sits at the top of the stack.
     */
    private static final List<ToastEntry> activeToasts = new ArrayList<>();
    private static final int TOAST_WIDTH = 220;
    private static final int TOAST_HEIGHT = 28;
    private static final int MARGIN = 8;
    private static final int GAP = 4;

    /**
     * Show a toast notification.
     */
    public static void show(String message, String iconItemId, int durationMs) {
        // An empty stack tells render() to skip the icon and start the text further left.
        ItemStack iconStack = ItemStack.EMPTY;
        if (iconItemId != null && !iconItemId.isEmpty()) {
            // A malformed id is swallowed here, so the toast still appears, just without an icon.
            try {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(iconItemId));
                iconStack = new ItemStack(item);
            } catch (Exception e) {
                // Use empty icon
            }
        }
        activeToasts.add(new ToastEntry(message, iconStack, durationMs));
    }

    /**
     * Show a success toast.
     */
    public static void showSuccess(String loadoutName, String iconItemId, int durationSec) {
        // Seconds become the millisecond duration that render() compares against the entry's age.
        show(loadoutName + " loaded", iconItemId, durationSec * 1000);
    }

    /**
     * Show a save toast.
     */
    public static void showSaved(String loadoutName, String iconItemId, int durationSec) {
        show(loadoutName + " saved", iconItemId, durationSec * 1000);
    }

    /**
     * Show a warning toast.
     */
    public static void showWarning(String message, int durationSec) {
        show(message, "minecraft:barrier", durationSec * 1000);
    }

    /**
     * Render all active toasts.
     */
    public static void render(GuiGraphicsExtractor context) {
        if (activeToasts.isEmpty()) return;

        Minecraft client = Minecraft.getInstance();
        int screenWidth = client.getWindow().getGuiScaledWidth();
        Font textRenderer = client.font;

        // Only toasts still alive move y down, so expired ones leave no gap in the stack.
        int y = MARGIN;
        Iterator<ToastEntry> it = activeToasts.iterator();
        while (it.hasNext()) {
            ToastEntry toast = it.next();
            long age = System.currentTimeMillis() - toast.startTime;

            if (age > toast.durationMs) {
                it.remove();
                continue;
            }

            // Slide and fade in from right, fade out
            float alpha = 1.0f;
            int x = screenWidth - TOAST_WIDTH - MARGIN;

            // During the first 200 ms the toast follows an ease-out curve. At age 100 ms, t is 0.5
            // and eased is 0.75, so the toast sits 0.25 × 228 = 57 px right of its resting
            // position, at alpha 0.75.
            if (age < 200) {
                // Slide in
                float t = age / 200f;
                float eased = 1f - (1f - t) * (1f - t);
                x += (int) ((1f - eased) * (TOAST_WIDTH + MARGIN));
                alpha = eased;
            } else if (age > toast.durationMs - 300) {
                // Fade out
                float t = (toast.durationMs - age) / 300f;
                // In the last 300 ms alpha falls in a straight line; with a 3000 ms duration at
                // age 2850 ms it is 150 / 300 = 0.5.
                alpha = Math.max(0f, t);
            }

            // Alpha is scaled into the top byte, so the background peaks at 200 of 255 and never
            // becomes fully opaque.
            int bgColor = ((int)(alpha * 200) << 24) | 0x1a1a2e;
            context.fill(x, y, x + TOAST_WIDTH, y + TOAST_HEIGHT, bgColor);

            // Left accent bar
            int accentColor = ((int)(alpha * 255) << 24) | 0x4ade80;
            context.fill(x, y, x + 3, y + TOAST_HEIGHT, accentColor);

            // Icon
            int contentX = x + 7;
            if (!toast.iconStack.isEmpty()) {
                context.item(toast.iconStack, contentX, y + 6);
                contentX += 20;
            }

            // Text
            int textColor = ((int)(alpha * 255) << 24) | 0xFFFFFF;
            // With an icon the text starts 27 px in, leaving 220 − 27 − 8 = 185 px before the
            // message is cut to fit.
            String trimmed = textRenderer.plainSubstrByWidth(toast.message, TOAST_WIDTH - (contentX - x) - MARGIN);
            context.text(textRenderer, trimmed, contentX, y + 10, textColor, true);

            y += TOAST_HEIGHT + GAP;
        }
    }

    /**
     * Check if any toasts are currently active.
     */
    public static boolean hasActiveToasts() {
        return !activeToasts.isEmpty();
    }

    /**
     * Clear all active toasts.
     */
    public static void clear() {
        activeToasts.clear();
    }

    private static class ToastEntry {
        final String message;
        final ItemStack iconStack;
        final int durationMs;
        /**
         * Set from the wall clock when the entry is built; render() measures age from it.
         */
        final long startTime;

        ToastEntry(String message, ItemStack iconStack, int durationMs) {
            this.message = message;
            this.iconStack = iconStack;
            this.durationMs = durationMs;
            this.startTime = System.currentTimeMillis();
        }
    }
}
