// Stand-in for the Minecraft client (stubs/, not the game's code): no world and no renderer. It holds
// the player, the open screen and the window, runs client ticks, hands input to the key mappings and
// the screen, and prints each frame's text and items, and the inventory, whenever they change.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public Screen screen;
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final Font font = new Font();
    private final Window window;
    private final ServerData currentServer;
    private final IntegratedServer singleplayerServer;
    private double mouseX;
    private double mouseY;
    /** The last frame drawn, and the inventory as last printed. */
    public String lastFrame = "";
    private String lastInventory = "";
    /** Key releases reach the mappings after the tick's END_CLIENT_TICK, so that a tap is seen down for one tick. */
    private final List<Integer> releasedKeys = new ArrayList<>();

    /** Joins a server when server is given, else the singleplayer level. */
    public Minecraft(int width, int height, ServerData server, IntegratedServer singleplayer, LocalPlayer player) {
        instance = this;
        this.window = new Window(width, height);
        this.currentServer = server;
        this.singleplayerServer = singleplayer;
        this.player = player;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return currentServer == null ? singleplayerServer : null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One client tick: window events, END_CLIENT_TICK, then the HUD and the open screen drawn. */
    public void runTick() {
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        releasedKeys.forEach(key -> KeyMapping.set(key, false));
        releasedKeys.clear();
        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        HudElementRegistry.extractAll(context, DeltaTracker.ONE);
        if (screen != null) screen.extractRenderState(context, (int) mouseX, (int) mouseY, 1.0f);
        String frame = context.toString();
        if (!frame.equals(lastFrame)) System.out.println("[frame]\n" + frame);
        lastFrame = frame;
        String inventory = player.getInventory() + "  carried: " + player.containerMenu.getCarried();
        if (!inventory.equals(lastInventory)) System.out.println("[inventory]\n" + inventory);
        lastInventory = inventory;
    }

    /** Leaves the world: DISCONNECT fires. */
    public void disconnect() {
        setScreen(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), this);
        System.out.println("[left the world]");
    }

    /** Presses go to the open screen, or to the key mappings when none is open; releases always reach them. */
    public void keyPress(int key, int scancode, int action, int mods) {
        if (action == GLFW.GLFW_RELEASE) {
            releasedKeys.add(key);
        } else if (screen != null) {
            screen.keyPressed(new KeyEvent(key, scancode, mods));
        } else {
            KeyMapping.set(key, true);
        }
    }

    public void charTyped(int codepoint) {
        if (screen != null) screen.charTyped((char) codepoint);
    }

    public void mouseMoved(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    public void mouseButton(int button, int action) {
        if (screen == null) return;
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, button);
        if (action == GLFW.GLFW_PRESS) screen.mouseClicked(event, false);
        else screen.mouseReleased(event);
    }
}
