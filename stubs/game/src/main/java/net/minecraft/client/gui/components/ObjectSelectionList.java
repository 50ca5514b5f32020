// Stand-in for Minecraft's selection list (stubs/, not the game's code): rows of itemHeight from the
// top of the list, as many as fit; a click selects the row under it through setSelected.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected void clearEntries() {
        entries.clear();
        selected = null;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> children() {
        return entries;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public E getSelected() {
        return selected;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int scrollBarX() {
        return getX() + width - 6;
    }

    /** Lays out the rows and returns those that fit in the list. */
    private List<E> visibleRows() {
        List<E> visible = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            entry.x = getX() + width / 2 - getRowWidth() / 2;
            entry.y = getY() + 4 + i * itemHeight;
            entry.width = getRowWidth();
            entry.height = itemHeight - 4;
            // A row is kept only if its whole itemHeight slot ends by the list's bottom, and this
            // stub has no scrolling, unlike Minecraft's list, so later rows are neither drawn nor
            // clickable. Example: y 32, height 100, itemHeight 24 puts rows at 36, 60, 84 and 108;
            // 108 + 24 = 132 still fits, and a fifth row at 132 does not.
            if (entry.y + itemHeight <= getY() + height) visible.add(entry);
        }
        return visible;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (E entry : visibleRows()) {
            if (entry.contains(event.x(), event.y())) {
                setSelected(entry);
                return true;
            }
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (E entry : visibleRows()) {
            entry.extractContent(context, mouseX, mouseY, entry.contains(mouseX, mouseY), delta);
        }
    }

    public abstract static class Entry<E extends Entry<E>> {
        int x, y, width, height;

        public int getX() { return x; }
        public int getY() { return y; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }

        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        public abstract void extractContent(GuiGraphicsExtractor context, int mouseX, int mouseY, boolean hovered, float delta);

        public abstract Component getNarration();
    }
}
