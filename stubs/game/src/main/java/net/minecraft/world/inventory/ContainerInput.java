// Stand-in for Minecraft's kinds of container click (stubs/, not the game's code).
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP
}
