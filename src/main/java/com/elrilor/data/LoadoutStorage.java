package com.elrilor.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes loadout lists as pretty-printed JSON in the "loadouts" folder under the Fabric
 * config directory.
 */
public class LoadoutStorage {

    private static final Logger LOGGER = LoggerFactory.getLogger("loadouts");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved once, when the class loads.
     */
    private static final Path CONFIG_DIR =
        FabricLoader.getInstance().getConfigDir().resolve("loadouts");

    /**
     * Load a list of loadouts from the given JSON file.
     * Returns an empty list if the file does not exist or is corrupt.
     */
    public static List<Loadout> load(Path file) {
        // A missing file is the normal first-run case, so it returns an empty list without a
        // warning.
        if (!Files.exists(file)) {
            return new ArrayList<>();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Type listType = new TypeToken<List<Loadout>>() {}.getType();
            List<Loadout> loadouts = GSON.fromJson(reader, listType);
            // An empty file parses to null.
            if (loadouts == null) {
                return new ArrayList<>();
            }
            // Normalize each loadout to ensure valid state
            for (Loadout l : loadouts) {
                if (l != null) l.normalize();
            }
            return loadouts;
        } catch (Exception e) {
            LOGGER.warn("[Loadouts] Failed to load " + file + ": " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Save a list of loadouts to the given JSON file.
     * Creates the config directory if needed.
     */
    public static void save(Path file, List<Loadout> loadouts) {
        try {
            // Only CONFIG_DIR is created. This is enough because both file helpers place their
            // files directly inside it.
            Files.createDirectories(CONFIG_DIR);
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(loadouts, writer);
            }
        } catch (Exception e) {
            LOGGER.warn("[Loadouts] Failed to save " + file + ": " + e.getMessage());
        }
    }

    /**
     * Path for a world-specific loadout file.
     * worldId is sanitized for use as a filename component.
     */
    public static Path getWorldFile(String worldId) {
        // Sanitize: replace any character that is not alphanumeric, dot, dash, or underscore
        String sanitized = worldId.replaceAll("[^a-zA-Z0-9._-]", "_");
        // Example: "My World!" becomes "loadouts-My_World_.json". Different ids can map to one
        // file: "a:b" and "a_b" both give "loadouts-a_b.json".
        return CONFIG_DIR.resolve("loadouts-" + sanitized + ".json");
    }

    /**
     * Path for the global (cross-world) loadout file.
     */
    public static Path getGlobalFile() {
        return CONFIG_DIR.resolve("loadouts-global.json");
    }

    /** The config directory path. */
    public static Path getConfigDir() {
        return CONFIG_DIR;
    }
}
