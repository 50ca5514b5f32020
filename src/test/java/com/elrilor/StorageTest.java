/*
 * Checks that loadouts go to a JSON file per server or world, named from its address or name, that
 * global loadouts show in every world, and that an empty or corrupt file reads as no loadouts.
 * Tests run in name order, so the one that swaps mc for a singleplayer client runs last.
 */
package com.elrilor;

import static com.elrilor.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** J10 per-world and global storage, starting on a multiplayer server. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class StorageTest {
    @BeforeAll
    static void startGame() throws Exception {
        start(null, "--server", "localhost:25565");
    }

    @BeforeEach
    void clean() throws Exception {
        reset("0 minecraft:diamond_sword");
    }

    /**
     * Closing the screen first matters: Minecraft.keyPress hands presses to an open screen, so the
     * l tap reaches the key mappings only once none is open.
     */
    static void reopen() {
        mc.setScreen(null);
        tap("l");
    }

    @Test
    void aMissingEmptyOrCorruptFileReadsAsEmpty() throws Exception {
        save("Everywhere", true);
        // An empty file, unclosed JSON and an entry whose name is a number must each read as no
        // loadouts, leaving only the global row.
        for (String content : new String[] {"", "{not json", "[{\"name\": 5"}) {
            Files.writeString(file("loadouts-localhost_25565.json"), content);
            reopen();
            assertTrue(mc.lastFrame.contains("text 33,40 #FFFFFFFF Everywhere") && !mc.lastFrame.contains("text 33,64"), mc.lastFrame);
        }
        Files.writeString(file("loadouts-global.json"), "[oops");
        reopen();
        assertTrue(mc.lastFrame.contains("Select a loadout to preview"));
        save("Fresh", false);
        assertTrue(read("loadouts-localhost_25565.json").contains("Fresh"));
    }

    @Test
    void eachWorldHasItsOwnFileAndGlobalLoadoutsShowInEvery() throws Exception {
        save("Here", false);
        save("Everywhere", true);
        assertTrue(read("loadouts-localhost_25565.json").contains("Here"));
        assertTrue(read("loadouts-global.json").contains("Everywhere"));
        assertFalse(Files.exists(file("loadouts-World_A.json")));
        mc.disconnect();
        mc = new Minecraft(640, 400, null, new IntegratedServer("World B!"), mc.player);
        tap("l");
        assertTrue(mc.lastFrame.contains("text 33,40 #FFFFFFFF Everywhere"), mc.lastFrame);
        assertFalse(mc.lastFrame.contains("Here"));
        save("There", false);
        // "World B!" gives loadouts-World_B_.json: the space and the ! each become _, just as
        // localhost:25565 gave localhost_25565.
        assertTrue(read("loadouts-World_B_.json").contains("There"));
        assertFalse(read("loadouts-localhost_25565.json").contains("There"));
    }
}
