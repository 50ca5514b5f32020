/*
 * Scrollable list of loadouts in the main screen, one row per loadout, which reports selection
 * changes to the parent screen. setLoadouts rebuilds the rows and selects the first one. The
 * overridden setSelected forwards each non-null selection to parentScreen.onLoadoutSelected, which
 * keeps the preview and buttons in step. Each row draws its own highlight and a green bar for the
 * manager's last applied loadout. It also draws the icon and name, plus a right-aligned star and
 * hotkey digit.
 */
package com.elrilor.gui;

import com.elrilor.data.Loadout;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Scrollable list of saved loadouts in the main screen.
 */
public class LoadoutListWidget extends ObjectSelectionList<LoadoutListWidget.LoadoutEntry> {
    private final LoadoutScreen parentScreen;

    public LoadoutListWidget(LoadoutScreen parentScreen, Minecraft client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
        this.parentScreen = parentScreen;
    }

    /**
     * Replaces all rows. Selecting the first row goes through the overridden setSelected, so the
     * parent is notified. An empty list leaves nothing selected and sends no notification.
     */
    public void setLoadouts(List<Loadout> loadouts) {
        this.clearEntries();
        for (Loadout loadout : loadouts) {
            this.addEntry(new LoadoutEntry(loadout));
        }
        if (!loadouts.isEmpty()) {
            this.setSelected(this.children().get(0));
        }
    }

    /**
     * Null when no row is selected.
     */
    public Loadout getSelectedLoadout() {
        LoadoutEntry entry = this.getSelected();
        return entry != null ? entry.loadout : null;
    }

    @Override
    public void setSelected(LoadoutEntry entry) {
        super.setSelected(entry);
        if (entry != null) {
            this.parentScreen.onLoadoutSelected(entry.getLoadout());
        }
    }

    @Override
    public int getRowWidth() {
        // Rows are 12 px narrower than the list, leaving room for the scrollbar placed 6 px from
        // the right edge.
        return this.width - 12;
    }

    @Override
    protected int scrollBarX() {
        return this.getX() + this.width - 6;
    }

    public class LoadoutEntry extends ObjectSelectionList.Entry<LoadoutEntry> {
        private final Loadout loadout;

        public LoadoutEntry(Loadout loadout) {
            this.loadout = loadout;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor context, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            Font textRenderer = Minecraft.getInstance().font;
            int x = this.getX();
            int y = this.getY();
            int entryWidth = this.getWidth();
            int entryHeight = this.getHeight();

            // Reference comparison: a row is selected only if it is the exact entry the list
            // holds.
            boolean selected = LoadoutListWidget.this.getSelected() == this;

            // Background highlight
            if (selected) {
                // The highlight reaches 2 px past each side and 1 px above and below the row.
                context.fill(x - 2, y - 1, x + entryWidth + 2, y + entryHeight + 1, 0xFF3A3A5C);
            } else if (hovered) {
                context.fill(x - 2, y - 1, x + entryWidth + 2, y + entryHeight + 1, 0xFF2A2A3C);
            }

            // Last-applied indicator (left border)
            if (LoadoutListWidget.this.parentScreen.getManager().getLastAppliedLoadout() != null
                    && LoadoutListWidget.this.parentScreen.getManager().getLastAppliedLoadout().getId().equals(this.loadout.getId())) {
                // This 2 px strip sits in the highlight's left margin. The match is by id rather
                // than by reference.
                context.fill(x - 2, y - 1, x, y + entryHeight + 1, 0xFF4ADE80);
            }

            // Icon
            int iconX = x + 2;
            // Centres the 16 px item icon; a 24 px row gives an offset of 4.
            int iconY = y + (entryHeight - 16) / 2;
            // Any failure while parsing or looking up the icon id is swallowed, so the row still
            // shows its name.
            try {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(this.loadout.getIcon()));
                context.item(new ItemStack(item), iconX, iconY);
            } catch (Exception e) {
                // Invalid icon id: draw no icon
            }

            // Name text
            int textX = iconX + 20;
            // Centres 8 px text vertically, using the same rule as the icon.
            int textY = y + (entryHeight - 8) / 2;
            int nameColor = selected ? 0xFFFFFFFF : 0xFFDDDDDD;
            context.text(textRenderer, this.loadout.getName(), textX, textY, nameColor, false);

            // Global star indicator
            if (this.loadout.isGlobal()) {
                String badge = "★";
                int badgeX = x + entryWidth - textRenderer.width(badge) - 4;
                context.text(textRenderer, badge, badgeX, textY, 0xFFFFD700, false);
            }

            // Hotkey slot indicator
            if (this.loadout.getHotkeySlot() > 0) {
                String hk = String.valueOf(this.loadout.getHotkeySlot());
                // When the star is present, the digit moves 12 px further left so both fit.
                int hkX = x + entryWidth - textRenderer.width(hk) - (this.loadout.isGlobal() ? 16 : 4);
                context.text(textRenderer, hk, hkX, textY, 0xFF88AAFF, false);
            }
        }

        @Override
        public Component getNarration() {
            return Component.literal(this.loadout.getName());
        }

        public Loadout getLoadout() {
            return this.loadout;
        }
    }
}
