// Stand-in for Minecraft's frame timing (stubs/, not the game's code).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
