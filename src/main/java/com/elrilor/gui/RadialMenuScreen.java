/*
 * Shows the saved loadouts as icons spaced evenly on a ring around the screen centre, and uses the
 * cursor's angle to decide which one is under the pointer. When a mouse button is released, that
 * loadout is applied. init() reloads the manager for the current world and caches its list. Each
 * render recomputes hoveredIndex, and mouseReleased() acts on whatever the last render stored
 * there. Applying records the choice on the manager, closes the screen, then hands the loadout to
 * the applier with a callback that picks a success toast or a missing-items toast.
 */
package com.elrilor.gui;

import com.elrilor.action.LoadoutApplier;
import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Radial menu screen for quick-switching loadouts.
 * Move mouse to select, release to apply.
 */
public class RadialMenuScreen extends Screen {
    private final LoadoutManager manager;
    private final LoadoutsConfig config;
    private final LoadoutApplier applier;
    private List<Loadout> loadouts;
    /**
     * -1 means no selection: either the cursor is within 20 px of the centre or nothing has been
     * rendered yet.
     */
    private int hoveredIndex = -1;
    private static final int RING_RADIUS = 80;
    private static final int ICON_SIZE = 16;
    private static final int SEGMENT_RADIUS = 28;

    public RadialMenuScreen(LoadoutManager manager, LoadoutsConfig config, LoadoutApplier applier) {
        super(Component.literal(""));
        this.manager = manager;
        this.config = config;
        this.applier = applier;
    }

    @Override
    protected void init() {
        // Reloaded each time the screen is set up, so the ring shows the current world's loadouts.
        this.manager.loadForCurrentWorld();
        this.loadouts = this.manager.getAllLoadouts();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (loadouts == null || loadouts.isEmpty()) {
            context.centeredText(font, Component.literal("No loadouts saved"), width / 2, height / 2, 0xFFAAAAAA);
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;
        float opacity = config.radialMenuOpacity;
        // The configured opacity scales every base alpha; at 0.5 the ring background gets 0xA0 ×
        // 0.5 = 80.
        int bgAlpha = (int)(opacity * 0xA0);

        // Draw ring background
        drawCircle(context, centerX, centerY, RING_RADIUS + SEGMENT_RADIUS + 10, (bgAlpha << 24) | 0x111122);

        // Determine hovered segment
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        double dist = Math.sqrt(dx * dx + dy * dy);

        hoveredIndex = -1;
        // Within this 20 px dead zone, releasing the button closes the screen without applying
        // anything.
        if (dist > 20 && !loadouts.isEmpty()) {
            // Adding π/2 to the angle makes straight up zero, and adding half a segment puts each
            // icon in the middle of its slice. With four loadouts a slice is π/2. A cursor
            // directly to the right gives 0 + π/2 + π/4 = 3π/4, which is index 1, the icon drawn
            // at angle 0 to the right.
            double segmentAngle = (2 * Math.PI) / loadouts.size();
            // Offset so segments start at the top and are centered on their icons
            double angle = Math.atan2(dy, dx) + Math.PI / 2 + segmentAngle / 2;
            if (angle < 0) angle += 2 * Math.PI;
            if (angle >= 2 * Math.PI) angle -= 2 * Math.PI;
            hoveredIndex = (int) (angle / segmentAngle);
            // Catches rounding that would push the index up to size after the wrap-around.
            if (hoveredIndex >= loadouts.size()) hoveredIndex = loadouts.size() - 1;
        }

        // Draw segments
        double segmentAngle = (2 * Math.PI) / Math.max(1, loadouts.size());
        for (int i = 0; i < loadouts.size(); i++) {
            Loadout loadout = loadouts.get(i);
            // Must match the hover mapping above: icon i sits i slices clockwise from the top.
            double angle = (segmentAngle * i) - Math.PI / 2; // Start at top
            int ix = centerX + (int) (Math.cos(angle) * RING_RADIUS);
            int iy = centerY + (int) (Math.sin(angle) * RING_RADIUS);

            boolean hovered = (i == hoveredIndex);

            // Segment background
            int segBg = hovered
                ? ((int)(opacity * 0xDC) << 24) | 0x3a3a6e
                : ((int)(opacity * 0x8C) << 24) | 0x222244;
            drawCircle(context, ix, iy, SEGMENT_RADIUS, segBg);

            // Highlight if last applied
            if (this.manager.getLastAppliedLoadout() != null
                    && this.manager.getLastAppliedLoadout().getId().equals(loadout.getId())) {
                // A slightly larger green disc over the segment marks the loadout last applied,
                // matched by id.
                drawCircle(context, ix, iy, SEGMENT_RADIUS + 2, ((int)(opacity * 0x64) << 24) | 0x4ade80);
            }

            // Icon
            try {
                // An icon id that fails to parse leaves the segment blank instead of breaking the
                // whole render.
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(loadout.getIcon()));
                context.item(new ItemStack(item), ix - ICON_SIZE / 2, iy - ICON_SIZE / 2);
            } catch (Exception e) {
                // No icon
            }

            // Show name on hover
            if (hovered) {
                String name = loadout.getName();
                int nameWidth = font.width(name);
                context.text(font, name, ix - nameWidth / 2, iy + SEGMENT_RADIUS + 4, 0xFFFFFFFF, true);
            }
        }

        // Center hint
        if (hoveredIndex >= 0 && hoveredIndex < loadouts.size()) {
            context.centeredText(font, Component.literal("Release to apply"), centerX, centerY - 4, 0xFFCCCCCC);
        } else {
            context.centeredText(font, Component.literal("Move to select"), centerX, centerY - 4, 0xFF888888);
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        if (hoveredIndex >= 0 && hoveredIndex < loadouts.size()) {
            Loadout selected = loadouts.get(hoveredIndex);
            selected.setLastUsedAt(System.currentTimeMillis());
            this.manager.updateLoadout(selected);
            this.manager.setLastAppliedLoadout(selected);
            // The screen closes before the apply starts, so the callback reports its result
            // through toasts instead of this screen.
            this.onClose();
            applier.startApply(selected, () -> {
                List<String> missing = applier.getMissingItems();
                // An empty missing list gives the plain loaded toast; otherwise the missing item
                // names are joined into a longer message with the same icon.
                if (missing.isEmpty()) {
                    LoadoutToast.showSuccess(selected.getName(), selected.getIcon(),
                        config.toastDurationSeconds);
                } else {
                    LoadoutToast.show(selected.getName() + " loaded — " + String.join(", ", missing) + " not found",
                        selected.getIcon(), config.toastDurationSeconds * 1000);
                }
            });
        } else {
            this.onClose();
        }
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Draw a filled circle using horizontal scanlines.
     */
    private void drawCircle(GuiGraphicsExtractor context, int cx, int cy, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            // Each row is twice halfWidth wide; for radius 3 the middle row spans 6 px and the top
            // and bottom rows have zero width.
            int halfWidth = (int) Math.sqrt(radius * radius - dy * dy);
            context.fill(cx - halfWidth, cy + dy, cx + halfWidth, cy + dy + 1, color);
        }
    }
}
