/*
 * Draws a read-only picture of one loadout: its name, a 2×2 armor grid with labels, the offhand
 * slot and a row of nine hotbar slots. The layout runs top-down with a running y cursor. Both
 * screens create it without registering it, and call extractRenderState themselves. drawSlot
 * renders every slot the same way. Excluded slots are greyed and hide their item, exact-match
 * items get a blue corner, and hovered slots get a highlight and tooltip. A null loadout shows a
 * centred placeholder message.
 */
package com.elrilor.gui;

import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Read-only preview of a loadout's contents.
 * Renders a grid showing armor, offhand, and hotbar items.
 */
public class LoadoutPreviewWidget implements Renderable, GuiEventListener {
    private int x, y, width, height;
    private Loadout loadout;
    private boolean focused;

    private static final int SLOT_SIZE = 18;
    private static final int SLOT_GAP = 2;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_BORDER = 0xFF373737;
    private static final int SLOT_INNER = 0xFF8B8B8B;
    private static final int SLOT_DISABLED = 0xFF555555;

    public LoadoutPreviewWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setLoadout(Loadout loadout) {
        this.loadout = loadout;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // With no loadout, only the placeholder is drawn. The -4 offset centres 8 px text on the
        // vertical midpoint.
        if (this.loadout == null) {
            Font textRenderer = Minecraft.getInstance().font;
            String text = "Select a loadout to preview";
            int textWidth = textRenderer.width(text);
            context.text(textRenderer, text, this.x + (this.width - textWidth) / 2, this.y + this.height / 2 - 4, 0xFF888888, false);
            return;
        }

        Font textRenderer = Minecraft.getInstance().font;
        // cy is the y cursor; each section draws at cy and then advances it by its own height.
        int cy = this.y + 8;

        // Loadout name
        context.text(textRenderer, this.loadout.getName(), this.x + 8, cy, 0xFFFFFFFF, true);
        cy += 16;

        // Armor section label
        context.text(textRenderer, "Armor", this.x + 8, cy, 0xFFAAAAAA, false);
        cy += 12;

        // Armor slots (2x2 grid, each with a label)
        String[] armorLabels = {"Head", "Chest", "Legs", "Feet"};
        for (int i = 0; i < 4; i++) {
            // i%2 picks the column and i/2 the row. Columns are 60 px apart to leave room for the
            // label, and rows are 22 px apart. For example, i=3 lands at x+68, cy+22.
            int slotX = this.x + 8 + (i % 2) * (SLOT_SIZE + SLOT_GAP + 40);
            int slotY = cy + (i / 2) * (SLOT_SIZE + SLOT_GAP + 2);
            // getArmor must return at least four entries, ordered as the labels above. Null
            // entries are allowed because drawSlot handles them.
            drawSlot(context, slotX, slotY, this.loadout.getArmor()[i], mouseX, mouseY);

            // Label
            context.text(textRenderer, armorLabels[i], slotX + SLOT_SIZE + 3, slotY + 5, 0xFF999999, false);
        }

        // Skips the two armor rows (2 × 22 px) plus an 8 px gap.
        cy += 2 * (SLOT_SIZE + SLOT_GAP + 2) + 8;

        // Offhand
        context.text(textRenderer, "Offhand", this.x + 8, cy, 0xFFAAAAAA, false);
        cy += 12;
        drawSlot(context, this.x + 8, cy, this.loadout.getOffhand(), mouseX, mouseY);

        cy += SLOT_SIZE + 12;

        // Hotbar (9 slots in a row)
        context.text(textRenderer, "Hotbar", this.x + 8, cy, 0xFFAAAAAA, false);
        cy += 12;
        int hotbarStartX = this.x + 8;
        for (int i = 0; i < 9; i++) {
            // Slots are 20 px apart, so the nine slots span 178 px from hotbarStartX.
            int slotX = hotbarStartX + i * (SLOT_SIZE + SLOT_GAP);
            drawSlot(context, slotX, cy, this.loadout.getHotbar()[i], mouseX, mouseY);
        }
    }

    private void drawSlot(GuiGraphicsExtractor context, int sx, int sy, LoadoutSlot slot, int mouseX, int mouseY) {
        // A null slot is drawn as a normal empty slot. The darker background is used only for a
        // slot that exists but is excluded.
        boolean disabled = slot != null && !slot.isIncluded();
        int bgColor = disabled ? SLOT_DISABLED : SLOT_BG;

        // Slot background
        context.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF000000);
        context.fill(sx, sy, sx + SLOT_SIZE - 1, sy + 1, SLOT_BORDER);
        context.fill(sx, sy, sx + 1, sy + SLOT_SIZE - 1, SLOT_BORDER);
        context.fill(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, bgColor);

        // Item icon
        if (slot != null && slot.hasItem() && slot.isIncluded()) {
            try {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(slot.getItemId()));
                ItemStack stack = new ItemStack(item);
                context.item(stack, sx + 1, sy + 1);
            } catch (Exception e) {
                // Item not found, skip
            }

            // Exact-match indicator
            if (slot.isMatchExact()) {
                // Marks exact-match slots with a 3×3 square in the top-right corner.
                context.fill(sx + SLOT_SIZE - 4, sy + 1, sx + SLOT_SIZE - 1, sy + 4, 0xFF5599FF);
            }
        }

        // Hover highlight
        if (mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE) {
            context.fill(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, 0x44FFFFFF);

            // Tooltip
            if (slot != null && slot.hasItem()) {
                try {
                    Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(slot.getItemId()));
                    ItemStack stack = new ItemStack(item);
                    context.setComponentTooltipForNextFrame(Minecraft.getInstance().font,
                        stack.getTooltipLines(
                            Item.TooltipContext.EMPTY,
                            Minecraft.getInstance().player,
                            TooltipFlag.Default.NORMAL),
                        mouseX, mouseY);
                } catch (Exception e) {
                    // Skip tooltip if item not found
                }
            }
        }
    }

    @Override
    public void setFocused(boolean focused) {
        // Focus is only stored and returned; nothing else in this class reads it.
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }
}
