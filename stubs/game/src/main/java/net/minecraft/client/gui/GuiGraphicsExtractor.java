// Stand-in for Minecraft's drawing context (stubs/, not the game's code): nothing is rendered; it
// records the text, items and tooltip of a frame, which the game prints.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();
    private String tooltip = null;

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        lines.add(String.format("  text %d,%d #%08X %s", x, y, color, text));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        text(font, string, x - font.width(string) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        lines.add(String.format("  item %d,%d %s", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> tooltipLines, int x, int y) {
        tooltip = String.format("  tooltip %d,%d %s", x, y,
                tooltipLines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
    }

    /** The frame as the game prints it: one line a text or item, the tooltip last. */
    @Override
    public String toString() {
        return String.join("\n", lines) + (tooltip != null ? "\n" + tooltip : "");
    }
}
