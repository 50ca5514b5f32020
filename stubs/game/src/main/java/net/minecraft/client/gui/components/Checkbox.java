// Stand-in for Minecraft's checkbox (stubs/, not the game's code): a click toggles it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;

    private Checkbox(int x, int y, int width, Component message, boolean selected) {
        super(x, y, width, 20, message);
        this.selected = selected;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    protected void onClick(MouseButtonEvent event) {
        selected = !selected;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The box is recorded as a [x] or [ ] prefix on the label text, unlike Minecraft, which
        // draws a checkbox sprite beside the label.
        context.text(font(), (selected ? "[x] " : "[ ] ") + getMessage().getString(), getX(), getY() + 6, 0xFFE0E0E0, false);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x, y;
        private boolean selected;

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(x, y, font.width(message.getString()) + 24, message, selected);
        }
    }
}
