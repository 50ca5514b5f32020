// Stand-in for Minecraft's connection handler (stubs/, not the game's code): handed to DISCONNECT.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
