// Stand-in for Minecraft's tooltip flag (stubs/, not the game's code).
package net.minecraft.world.item;

public interface TooltipFlag {
    enum Default implements TooltipFlag { NORMAL }
}
