// Stand-in for Minecraft's singleplayer server (stubs/, not the game's code): its level name alone.
package net.minecraft.client.server;

public class IntegratedServer {
    private final String levelName;

    public IntegratedServer(String levelName) {
        this.levelName = levelName;
    }

    public WorldData getWorldData() {
        return () -> levelName;
    }

    public interface WorldData {
        String getLevelName();
    }
}
