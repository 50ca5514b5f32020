// Stand-in for Minecraft's key event (stubs/, not the game's code).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
