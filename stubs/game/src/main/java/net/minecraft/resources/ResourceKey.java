// Stand-in for Minecraft's registry key (stubs/, not the game's code).
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
