/*
 * Drives the loadout screen, its save and edit screens and the apply that Load starts, all through
 * key and mouse input. Each test then checks the drawn frame, the player's inventory and the world
 * and global JSON files under the config directory. The game starts once for the class. Before
 * each test the player rejoins holding KIT with no loadouts saved, so every test begins from the
 * same inventory and empty files. Frame checks match text and item lines by their drawn position
 * and colour, so a layout change fails these tests.
 */
package com.elrilor;

import static com.elrilor.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutStorage;
import com.elrilor.gui.LoadoutEditScreen;
import com.elrilor.gui.LoadoutScreen;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J2-J7: the loadout screen and the screens it opens, with the default settings. */
class LoadoutScreenTest {
    /**
     * Hotbar slots 0-2 hold a sword carrying Sharpness 5 and the name Old Blade, a pickaxe and a
     * bow. Slots 36 to 39 hold iron armour from boots to helmet, and 40 holds a shield.
     */
    static final String[] KIT = {"0 minecraft:diamond_sword 1 minecraft:sharpness=5 \"Old Blade\"", "1 minecraft:diamond_pickaxe",
        "2 minecraft:bow", "36 minecraft:iron_boots", "37 minecraft:iron_leggings", "38 minecraft:iron_chestplate",
        "39 minecraft:iron_helmet", "40 minecraft:shield"};

    @BeforeAll
    static void startGame() throws Exception {
        start(null);
    }

    /**
     * Rejoining deletes every file in the loadouts folder before KIT is put back.
     */
    @BeforeEach
    void clean() throws Exception {
        reset(KIT);
    }

    /**
     * Fails the test unless the loadout screen is the open one, and returns it cast.
     */
    static LoadoutScreen screen() {
        return assertInstanceOf(LoadoutScreen.class, mc.screen);
    }

    /**
     * Each line is looked up as a substring of the last drawn frame, and the failure message
     * prints the whole frame.
     */
    static void assertShows(String... lines) {
        for (String line : lines) assertTrue(mc.lastFrame.contains(line), line + " not in\n" + mc.lastFrame);
    }

    @Test
    void tapListsWorldThenGlobalLoadoutsWithTheFirstSelected() throws Exception {
        openLoadouts();
        // With nothing saved, nothing is selected, so all three buttons start inactive.
        for (String button : List.of("Load", "Edit", "Delete")) assertFalse(widget(button).active);
        assertShows("Select a loadout to preview");
        // Shared is saved first, yet the list shows Mine at y 40 above Shared at y 64. World
        // loadouts list before global ones, and global names draw in a greyer colour.
        save("Shared", true);
        save("Mine", false);
        // Reopening the screen shows the selection made on opening: the first row, Mine, appears
        // as the preview title at x 148.
        mc.setScreen(null);
        tap("l");
        assertShows(",10 #FFFFFFFF Loadouts", "text 33,40 #FFFFFFFF Mine", "text 33,64 #FFDDDDDD Shared", "text 148,38 #FFFFFFFF Mine");
        assertTrue(widget("Load").active && widget("Edit").active && widget("Delete").active);
        // Each loadout lands only in its own file, and the space in the world name becomes an
        // underscore.
        assertTrue(read("loadouts-global.json").contains("Shared") && !read("loadouts-global.json").contains("Mine"));
        assertTrue(read("loadouts-World_A.json").contains("Mine") && !read("loadouts-World_A.json").contains("Shared"));
    }

    @Test
    void saveCurrentCapturesHotbarArmorAndOffhand() throws Exception {
        openLoadouts();
        click("Save Current");
        assertShows(",15 #FFFFFFFF Save Loadout");
        // For KIT's hotbar the suggested name is Combat Setup.
        assertEquals("Combat Setup", ((EditBox) widget("Loadout Name")).getValue());
        click("Save");
        // The list row draws the sword as its icon at 13,36, matching the icon stored below.
        assertShows("Combat Setup saved", "item 13,36 minecraft:diamond_sword");
        Loadout saved = LoadoutStorage.load(file("loadouts-World_A.json")).get(0);
        assertEquals("minecraft:diamond_sword", saved.getIcon());
        // Enchantments and custom name are kept in one string, each entry ending in a semicolon.
        assertEquals("enchantments:minecraft:sharpness=5,;name:Old Blade;", saved.getHotbar()[0].getNbt());
        assertEquals("minecraft:bow", saved.getHotbar()[2].getItemId());
        // Armour index 0 is the helmet and 3 the boots, the reverse of inventory slots 36 to 39.
        assertEquals("minecraft:iron_helmet", saved.getArmor()[0].getItemId());
        assertEquals("minecraft:iron_boots", saved.getArmor()[3].getItemId());
        assertEquals("minecraft:shield", saved.getOffhand().getItemId());
    }

    @Test
    void saveRefusesEmptyTakenAndTooLongNames() throws Exception {
        save("Kit", false);
        click("Save Current");
        // 24 backspaces clear any name, since the field keeps at most 24 characters.
        xdotool("key", "--delay", "10", "--repeat", "24", "BackSpace");
        tick(1);
        assertFalse(widget("Save").active);
        assertShows("Name cannot be empty");
        // KIT clashes with the saved Kit, so the name check ignores case.
        type("KIT");
        assertFalse(widget("Save").active);
        assertShows("Name already in use");
        // Typed after KIT, these 26 letters would make 29 characters, so only 24 are kept. The
        // result no longer clashes, so Save works and the file holds two loadouts.
        type("abcdefghijklmnopqrstuvwxyz");
        assertEquals(24, ((EditBox) widget("Loadout Name")).getValue().length());
        click("Save");
        assertEquals(2, LoadoutStorage.load(file("loadouts-World_A.json")).size());
    }

    @Test
    void previewShowsItemsTooltipStarAndHotkeyDigit() throws Exception {
        save("Other", false);
        save("Kit", true);
        // The second row at y 64 holds Kit, because world Other lists before global Kit.
        click(40, 68);
        // The gold star at x 119 on Kit's row marks it as global.
        assertShows("text 148,38 #FFFFFFFF Kit", "item 149,67 minecraft:iron_helmet", "item 209,89 minecraft:iron_boots",
                "item 149,131 minecraft:shield", "item 149,173 minecraft:diamond_sword", "item 189,173 minecraft:bow",
                "text 119,64 #FFFFD700 ★");
        // Hovering the sword's preview cell draws its tooltip at the mouse position.
        mouseMove(155, 180);
        tick(1);
        assertShows("tooltip 155,180 Diamond Sword");
        click("Edit");
        click("Set Hotkey (press 1-9)");
        // Key 3 becomes the hotkey, and the list row then shows the digit in blue at x 107.
        tap("3");
        click("Save");
        assertShows("text 107,64 #FF88AAFF 3");
    }

    @Test
    void loadSwapsOneSlotEveryThirdTickUntilTheInventoryMatches() throws Exception {
        save("Fight", false);
        // Four swaps are needed: two put slots 0-2 back in order, and one each moves the helmet
        // from 9 and the shield from 20. Boots to chestplate already sit right.
        hold("0 minecraft:bow", "1 minecraft:diamond_sword 1 minecraft:sharpness=5 \"Old Blade\"", "2 minecraft:diamond_pickaxe",
                "9 minecraft:iron_helmet", "36 minecraft:iron_boots", "37 minecraft:iron_leggings", "38 minecraft:iron_chestplate",
                "20 minecraft:shield");
        click("Load");
        // closeAfterLoad is true by default, so the screen closes at once, with the first swap
        // already made.
        assertNull(mc.screen);
        assertTrue(inventory().startsWith("  0: 1 minecraft:diamond_sword"), inventory());
        String afterFirst = inventory();
        // Two more ticks change nothing, because the default delay of two ticks spaces the swaps
        // three ticks apart.
        tick(2);
        assertEquals(afterFirst, inventory());
        // Nine more ticks leave the apply unfinished, and the next one ends it.
        tick(3 * 3);
        assertFalse(mc.lastFrame.contains("Fight loaded"));
        tick(1);
        // The expected text is KIT rewritten in the inventory's "  slot: 1 id" form, with the
        // carried marker stripped before comparing.
        assertEquals(String.join("\n", KIT).replaceAll("(\\d+) minecraft:([a-z_]+)( 1)?", "  $1: 1 minecraft:$2") + "\n",
                inventory().replace("  carried", ""));
        assertShows("Fight loaded");
        tap("l");
        // The manager records Fight as the last applied loadout.
        assertEquals("Fight", screen().getManager().getLastAppliedLoadout().getName());
    }

    @Test
    void loadRefusedWhileCarryingReportsMissingItemsAndWaitsForOtherContainers() throws Exception {
        save("Fight", false);
        // A torch on the cursor makes Load refuse with a toast and keep the screen open.
        mc.player.inventoryMenu.setCarried(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("torch"))));
        click("Load");
        assertShows("Put down the item you're holdi");
        assertNotNull(mc.screen);
        // Only three of Fight's eight items are held, so the finishing toast lists the missing
        // ones, starting with Bow and cut to fit.
        hold("5 minecraft:diamond_pickaxe", "6 minecraft:diamond_sword", "7 minecraft:iron_helmet");
        // While another container menu replaces the inventory menu, the apply waits, and twenty
        // ticks move nothing.
        mc.player.containerMenu = new AbstractContainerMenu(1) {};
        click("Load");
        tick(20);
        assertTrue(inventory().startsWith("  5: 1 minecraft:diamond_pickaxe"));
        // Back on the inventory menu, the waiting apply runs to the end.
        mc.player.containerMenu = mc.player.inventoryMenu;
        tick(20);
        assertEquals("  0: 1 minecraft:diamond_sword\n  1: 1 minecraft:diamond_pickaxe\n  39: 1 minecraft:iron_helmet\n", inventory());
        assertShows("Fight loaded — Bow, Iron Chest");
    }

    @Test
    void editMovesALoadoutBetweenWorldAndGlobalFiles() throws Exception {
        save("Other", false);
        save("Kit", false);
        // The click at y 68 falls in the second row and selects Kit.
        click(40, 68);
        click("Edit");
        assertShows(",15 #FFFFFFFF Edit Loadout");
        // Toggling Global and saving moves the loadout from the world file to the global file, and
        // doing it again moves it back.
        click("Global");
        click("Save");
        assertTrue(read("loadouts-global.json").contains("Kit"));
        assertFalse(read("loadouts-World_A.json").contains("Kit"));
        // Now global, Kit lists after Other, grey and with a star.
        assertShows("text 33,64 #FFDDDDDD Kit", "text 119,64 #FFFFD700 ★");
        click(40, 68);
        click("Edit");
        click("Global");
        click("Save");
        assertFalse(read("loadouts-global.json").contains("Kit"));
        assertTrue(read("loadouts-World_A.json").contains("Kit"));
    }

    @Test
    void editChecksNamesTakesTheHotkeyAndCancelDropsNameAndGlobal() throws Exception {
        save("Axe", false);
        click("Edit");
        click("Set Hotkey (press 1-9)");
        // Axe takes hotkey 1 first, and Kit later claims the same digit.
        tap("1");
        click("Save");
        save("Kit", false);
        click(40, 68);
        click("Edit");
        click("Set Hotkey (press 1-9)");
        tap("1");
        assertShows("Hotkey: L + 1");
        click("Loadout Name");
        xdotool("key", "--delay", "10", "--repeat", "24", "BackSpace");
        tick(1);
        assertShows("Name cannot be empty");
        // axe in lower case clashes with Axe.
        type("axe");
        assertShows("Name already in use");
        assertFalse(widget("Save").active);
        // Three backspaces erase axe, and Kit, the loadout's own current name, is accepted.
        xdotool("key", "--delay", "10", "--repeat", "3", "BackSpace");
        type("Kit");
        assertTrue(widget("Save").active);
        click("Save");
        List<Loadout> saved = LoadoutStorage.load(file("loadouts-World_A.json"));
        assertEquals(0, saved.get(0).getHotkeySlot());
        // The hotkey moved from Axe, now 0, to Kit.
        assertEquals(1, saved.get(1).getHotkeySlot());

        click(40, 68);
        click("Edit");
        // Escape during digit capture leaves the edit screen open, and the button returns to the
        // unbound prompt.
        click("Hotkey: L + 1");
        tap("Escape");
        assertInstanceOf(LoadoutEditScreen.class, mc.screen);
        assertShows("Set Hotkey (press 1-9)");
        type("Zed");
        click("Global");
        // Cancel drops the typed name and the Global toggle, so Kit stays in the world list
        // without a star.
        click("Cancel");
        click("Save Current");
        // Opening and cancelling the save screen saves nothing either.
        click("Cancel");
        assertShows("text 33,40 #FFFFFFFF Axe", "text 33,64 #FFDDDDDD Kit");
        assertFalse(mc.lastFrame.contains("★"));
    }

    @Test
    void deleteRemovesTheLoadoutFromListAndFile() throws Exception {
        save("Kit", false);
        click("Delete");
        assertShows("Kit deleted", "Select a loadout to preview");
        assertFalse(widget("Load").active);
        // The file is rewritten as an empty JSON array, not deleted.
        assertEquals("[]", read("loadouts-World_A.json"));
    }
}
