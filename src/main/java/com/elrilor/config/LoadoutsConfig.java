/*
 * Reads the mod's settings from loadouts.json in the Fabric config directory, or falls back to the
 * defaults in the field initialisers. When the file exists, Gson fills a new instance, so any key
 * missing from the JSON keeps its initialiser value. A read or parse failure is logged, and a
 * default instance is returned without writing the file. When the file is missing, the defaults
 * are written pretty-printed, creating the directory first, and are returned even if that write
 * fails.
 */
package com.elrilor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's settings, read as JSON from loadouts.json in the Fabric config directory. A missing file
 * is written with these defaults; fields missing from the file keep them.
 */
public class LoadoutsConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("loadouts");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean prioritizeEnchanted = true;
    public int clickDelayTicks = 2;
    public int maxWorldLoadouts = 20;
    public int maxGlobalLoadouts = 20;
    public boolean enableDirectHotkeys = true;
    public boolean enableRadialMenu = true;
    public int radialHoldDurationMs = 300;
    public int toastDurationSeconds = 3;
    public boolean closeAfterLoad = true;
    public float radialMenuOpacity = 1.0f;
    public boolean showToasts = true;

    public static LoadoutsConfig load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("loadouts.json");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, so this check sends that case on to the
                // defaults instead of returning null.
                LoadoutsConfig config = GSON.fromJson(reader, LoadoutsConfig.class);
                if (config != null) return config;
            } catch (Exception e) {
                LOGGER.warn("[Loadouts] Failed to load " + file + ": " + e.getMessage());
            }
            // Reached on a null result or an exception, and the file that failed is left as it is.
            return new LoadoutsConfig();
        }
        LoadoutsConfig config = new LoadoutsConfig();
        try {
            // The parent is the config directory, which a fresh game directory may not have yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception e) {
            LOGGER.warn("[Loadouts] Failed to save " + file + ": " + e.getMessage());
        }
        return config;
    }
}
