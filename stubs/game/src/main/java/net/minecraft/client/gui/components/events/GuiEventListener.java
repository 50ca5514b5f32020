// Stand-in for Minecraft's input element (stubs/, not the game's code).
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    void setFocused(boolean focused);

    boolean isFocused();

    default boolean isMouseOver(double x, double y) {
        return false;
    }

    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    default boolean keyPressed(KeyEvent event) {
        return false;
    }

    default boolean charTyped(char character) {
        return false;
    }
}
