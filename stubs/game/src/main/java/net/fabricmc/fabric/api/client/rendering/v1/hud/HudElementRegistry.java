// Stand-in for Fabric API's HUD registry (stubs/, not the real Fabric API): the game draws the
// elements every frame, before the open screen.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.add(element);
    }

    /** Called by the game each frame. */
    public static void extractAll(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        for (HudElement element : ELEMENTS) element.extractRenderState(context, tickCounter);
    }
}
