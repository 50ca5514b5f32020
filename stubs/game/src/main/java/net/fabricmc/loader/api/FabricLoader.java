// Stand-in for Fabric Loader (stubs/, not the real Fabric Loader): the mods are the fabric.mod.json
// files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    /** Called by the game's start: reads every fabric.mod.json on the class path. */
    public static FabricLoader init(Path gameDir) throws IOException {
        instance = new FabricLoader(gameDir);
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                instance.mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return getAllModIds().contains(id);
    }

    public List<String> getAllModIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) ids.add(mod.get("id").getAsString());
        return ids;
    }

    /** Builds one instance of each class that a mod names under entrypoints.KEY. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            // Each entry must be a class name string with a no-argument constructor, unlike Fabric
            // Loader, which also takes an object entry with value and adapter, or a name that
            // points to a field or method.
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
