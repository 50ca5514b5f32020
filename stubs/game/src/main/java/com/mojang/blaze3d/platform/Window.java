// Stand-in for Minecraft's window (stubs/, not the game's code): a real GLFW window with no renderer,
// at GUI scale 1, whose key, character and mouse callbacks reach the game.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class Window {
    private final long handle;
    private final int width;
    private final int height;

    public Window(int width, int height) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is there an X display?");
        this.width = width;
        this.height = height;
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft (stand-in)", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) ->
                Minecraft.getInstance().keyPress(key, scancode, action, mods));
        GLFW.glfwSetCharCallback(handle, (w, codepoint) -> Minecraft.getInstance().charTyped(codepoint));
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> Minecraft.getInstance().mouseMoved(x, y));
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) ->
                Minecraft.getInstance().mouseButton(button, action));
        GLFW.glfwFocusWindow(handle);
    }

    public long handle() {
        return handle;
    }

    /**
     * Returns the pixel width unchanged, since this stub fixes the GUI scale at 1, unlike
     * Minecraft, whose scaled size is the framebuffer size divided by the GUI scale.
     */
    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }

    public boolean shouldClose() {
        return GLFW.glfwWindowShouldClose(handle);
    }
}
