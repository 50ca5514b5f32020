/*
 * Stores one saved equipment set: nine hotbar slots, four armor slots and one offhand slot, each a
 * LoadoutSlot, plus an id, name, icon, timestamps, a global flag and a hotkey number. The
 * no-argument constructor fills every field, so a newly built loadout is complete before any
 * setter runs. JSON input can still leave fields or slots null, so normalize is run after loading
 * to replace those with defaults and empty slots. getFilledSlotCount reads the same arrays to
 * count slots that both hold an item and are included.
 */
package com.elrilor.data;

import java.util.UUID;

public class Loadout {
    private String id;
    private String name;
    private String icon;       // item registry ID e.g. "minecraft:diamond_pickaxe"
    private long createdAt;
    private long lastUsedAt;
    private boolean isGlobal;
    private int hotkeySlot;    // 0 by default
    private LoadoutSlot[] hotbar;
    private LoadoutSlot[] armor;
    private LoadoutSlot offhand;

    // Required by Gson
    public Loadout() {
        // Each constructed loadout gets its own random UUID string, so separately created loadouts
        // have distinct ids unless setId overwrites one.
        this.id = UUID.randomUUID().toString();
        this.name = "New Loadout";
        this.icon = "minecraft:chest";
        this.createdAt = System.currentTimeMillis();
        // A loadout that has never been applied reports its creation time as its last use.
        this.lastUsedAt = this.createdAt;
        this.isGlobal = false;
        this.hotkeySlot = 0;
        this.hotbar = new LoadoutSlot[9];
        // Arrays are filled with empty slots rather than left null, so any index can be read
        // without a null check.
        for (int i = 0; i < 9; i++) hotbar[i] = LoadoutSlot.empty();
        this.armor = new LoadoutSlot[4];
        for (int i = 0; i < 4; i++) armor[i] = LoadoutSlot.empty();
        this.offhand = LoadoutSlot.empty();
    }

    /**
     * Delegating to this() keeps every default and then replaces only the name.
     */
    public Loadout(String name) {
        this();
        this.name = name;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public long getLastUsedAt() { return lastUsedAt; }
    public void setLastUsedAt(long lastUsedAt) { this.lastUsedAt = lastUsedAt; }

    public boolean isGlobal() { return isGlobal; }
    public void setGlobal(boolean global) { isGlobal = global; }

    public int getHotkeySlot() { return hotkeySlot; }
    public void setHotkeySlot(int hotkeySlot) { this.hotkeySlot = hotkeySlot; }

    /**
     * The live array is returned, so writing into it changes this loadout directly.
     */
    public LoadoutSlot[] getHotbar() { return hotbar; }
    public void setHotbar(LoadoutSlot[] hotbar) { this.hotbar = hotbar; }

    public LoadoutSlot[] getArmor() { return armor; }
    public void setArmor(LoadoutSlot[] armor) { this.armor = armor; }

    public LoadoutSlot getOffhand() { return offhand; }
    public void setOffhand(LoadoutSlot offhand) { this.offhand = offhand; }

    /** Ensure fields, arrays and their slots are non-null. Called after Gson deserialization. */
    public void normalize() {
        if (id == null) id = UUID.randomUUID().toString();
        // The fallback name here is "Unnamed", unlike the constructor's "New Loadout", so repaired
        // entries can be told apart from new ones.
        if (name == null) name = "Unnamed";
        if (icon == null) icon = "minecraft:chest";
        // A missing array is rebuilt at the standard size; an existing one keeps its length, so a
        // five-entry hotbar from a file stays five entries and only its null entries are filled.
        if (hotbar == null) {
            hotbar = new LoadoutSlot[9];
            for (int i = 0; i < 9; i++) hotbar[i] = LoadoutSlot.empty();
        } else {
            for (int i = 0; i < hotbar.length; i++) {
                if (hotbar[i] == null) hotbar[i] = LoadoutSlot.empty();
            }
        }
        if (armor == null) {
            armor = new LoadoutSlot[4];
            for (int i = 0; i < 4; i++) armor[i] = LoadoutSlot.empty();
        } else {
            for (int i = 0; i < armor.length; i++) {
                if (armor[i] == null) armor[i] = LoadoutSlot.empty();
            }
        }
        if (offhand == null) offhand = LoadoutSlot.empty();
    }

    /** Count of included slots that contain an item */
    public int getFilledSlotCount() {
        int count = 0;
        // A slot counts only if it holds an item and is included; for example, three hotbar items
        // with one excluded plus a helmet give 3.
        for (LoadoutSlot s : hotbar) if (s != null && s.hasItem() && s.isIncluded()) count++;
        for (LoadoutSlot s : armor) if (s != null && s.hasItem() && s.isIncluded()) count++;
        if (offhand != null && offhand.hasItem() && offhand.isIncluded()) count++;
        return count;
    }
}
