package com.elrilor.data;

import com.elrilor.config.LoadoutsConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;

/**
 * Holds the current world's loadouts and the global loadouts. Every mutation writes the changed
 * list to its file straight away.
 */
public class LoadoutManager {

    private final LoadoutsConfig config;
    private List<Loadout> worldLoadouts = new ArrayList<>();
    private List<Loadout> globalLoadouts = new ArrayList<>();

    private String currentWorldId = "unknown";

    /** The most recently applied loadout */
    private Loadout lastAppliedLoadout = null;

    public LoadoutManager(LoadoutsConfig config) {
        this.config = config;
    }

    // --- Load / Save ---

    public void loadForCurrentWorld() {
        // The world id must be set before getWorldFile uses it. Both lists are replaced, so lists
        // returned earlier by the getters go stale.
        currentWorldId = detectWorldId();
        worldLoadouts = LoadoutStorage.load(LoadoutStorage.getWorldFile(currentWorldId));
        globalLoadouts = LoadoutStorage.load(LoadoutStorage.getGlobalFile());
    }

    // --- List Access ---

    /** Returns the combined list of world + global loadouts, world ones first. */
    public List<Loadout> getAllLoadouts() {
        // A new list each call, so adding to or removing from it changes nothing stored. The
        // Loadout objects themselves are shared.
        List<Loadout> all = new ArrayList<>();
        all.addAll(worldLoadouts);
        all.addAll(globalLoadouts);
        return all;
    }

    /**
     * These return the live lists. Changes made through them are written only when a later
     * mutation here saves.
     */
    public List<Loadout> getWorldLoadouts() { return worldLoadouts; }
    public List<Loadout> getGlobalLoadouts() { return globalLoadouts; }

    // --- Mutations ---

    /**
     * Add a new loadout. Returns false if limit is reached.
     */
    public boolean addLoadout(Loadout loadout) {
        // The list is chosen by isGlobal. updateLoadout moves a loadout whose flag has changed.
        if (loadout.isGlobal()) {
            if (globalLoadouts.size() >= config.maxGlobalLoadouts) return false;
            globalLoadouts.add(loadout);
            saveGlobal();
        } else {
            if (worldLoadouts.size() >= config.maxWorldLoadouts) return false;
            worldLoadouts.add(loadout);
            saveWorld();
        }
        return true;
    }

    /**
     * Delete a loadout by ID. Returns true if found and removed.
     */
    public boolean deleteLoadout(String id) {
        // The world list is searched first. An id present in both lists loses only its world copy.
        boolean removed = worldLoadouts.removeIf(l -> l.getId().equals(id));
        if (removed) { saveWorld(); return true; }
        removed = globalLoadouts.removeIf(l -> l.getId().equals(id));
        if (removed) { saveGlobal(); return true; }
        return false;
    }

    /**
     * Replace an existing loadout (matched by id) with updated data.
     */
    public void updateLoadout(Loadout updated) {
        // Does nothing if no loadout has this id. A loadout whose isGlobal no longer matches its
        // list moves to the other one, whose file is written first so that it is never lost.
        for (int i = 0; i < worldLoadouts.size(); i++) {
            if (worldLoadouts.get(i).getId().equals(updated.getId())) {
                worldLoadouts.set(i, updated);
                if (updated.isGlobal()) {
                    globalLoadouts.add(worldLoadouts.remove(i));
                    saveGlobal();
                }
                saveWorld();
                return;
            }
        }
        for (int i = 0; i < globalLoadouts.size(); i++) {
            if (globalLoadouts.get(i).getId().equals(updated.getId())) {
                globalLoadouts.set(i, updated);
                if (!updated.isGlobal()) {
                    worldLoadouts.add(globalLoadouts.remove(i));
                    saveWorld();
                }
                saveGlobal();
                return;
            }
        }
    }

    /**
     * Find a loadout by its UUID.
     */
    public Loadout getById(String id) {
        for (Loadout l : worldLoadouts) if (l.getId().equals(id)) return l;
        for (Loadout l : globalLoadouts) if (l.getId().equals(id)) return l;
        return null;
    }

    /**
     * Find a loadout bound to a hotkey slot.
     */
    public Loadout getByHotkeySlot(int slot) {
        // The first match wins, world loadouts before global ones.
        for (Loadout l : getAllLoadouts()) {
            if (l.getHotkeySlot() == slot) return l;
        }
        return null;
    }

    /**
     * Check if a loadout name is already taken (case-insensitive).
     */
    public boolean isNameTaken(String name) {
        for (Loadout l : getAllLoadouts()) {
            if (l.getName().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Only the world list can be reordered. An out-of-range index leaves everything unchanged.
     * Example: moving 0 to 2 in [A, B, C] gives [B, C, A].
     */
    public void moveLoadout(int fromIndex, int toIndex) {
        if (fromIndex < 0 || fromIndex >= worldLoadouts.size()) return;
        if (toIndex < 0 || toIndex >= worldLoadouts.size()) return;
        Loadout moved = worldLoadouts.remove(fromIndex);
        worldLoadouts.add(toIndex, moved);
        saveWorld();
    }

    // --- Last Applied Tracking ---

    public Loadout getLastAppliedLoadout() {
        return lastAppliedLoadout;
    }

    public void setLastAppliedLoadout(Loadout l) {
        this.lastAppliedLoadout = l;
    }

    public String getCurrentWorldId() { return currentWorldId; }

    /**
     * Memory only; nothing is saved and the files stay as they are.
     */
    public void clearState() {
        worldLoadouts.clear();
        globalLoadouts.clear();
        currentWorldId = "unknown";
        lastAppliedLoadout = null;
    }

    // --- Internal ---

    private void saveWorld() {
        // Writes under whatever world id is current at call time, "unknown" until a world has been
        // detected.
        LoadoutStorage.save(LoadoutStorage.getWorldFile(currentWorldId), worldLoadouts);
    }

    private void saveGlobal() {
        LoadoutStorage.save(LoadoutStorage.getGlobalFile(), globalLoadouts);
    }

    /**
     * Derive a world identifier.
     * Multiplayer: server address; Singleplayer: level name.
     */
    private String detectWorldId() {
        Minecraft client = Minecraft.getInstance();
        ServerData serverInfo = client.getCurrentServer();
        if (serverInfo != null) {
            // The server address as the client stores it; getWorldFile makes it filename-safe.
            // This is checked before singleplayer.
            return serverInfo.ip;
        }
        // Singleplayer: use level name
        IntegratedServer server = client.getSingleplayerServer();
        if (server != null) {
            return server.getWorldData().getLevelName();
        }
        // With no server of either kind, every such session shares the "unknown" file.
        return "unknown";
    }
}
