/*
 * Lets the player rename one loadout, toggle its global flag and bind it to a number key, then
 * writes the changes back through the manager. init builds every widget from the loadout's current
 * values. The name responder re-validates each edit and enables or disables the save button.
 * keyPressed captures a single key after the hotkey button is clicked. onSave copies the name and
 * checkbox into the loadout, calls updateLoadout, then hands control back with
 * parentScreen.returnAndRefresh. Hotkey changes go into the loadout object as soon as a key is
 * pressed, while name and global changes are only copied on save.
 */
package com.elrilor.gui;

import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Edit screen for a single loadout.
 */
public class LoadoutEditScreen extends Screen {
    private final LoadoutScreen parentScreen;
    private final LoadoutManager manager;
    private final LoadoutsConfig config;
    private final Loadout loadout;

    private EditBox nameField;
    private Checkbox globalCheckbox;
    private Button saveButton;
    private Button cancelButton;
    private Button hotkeyButton;
    private LoadoutPreviewWidget previewWidget;

    /**
     * Null means no message. Set only by onNameChanged and drawn centred just above the bottom
     * buttons.
     */
    private String errorMessage = null;
    /**
     * True from the moment the hotkey button is clicked until the next key press, which keyPressed
     * consumes.
     */
    private boolean awaitingHotkey = false;

    public LoadoutEditScreen(LoadoutScreen parentScreen, LoadoutManager manager, LoadoutsConfig config, Loadout loadout) {
        super(Component.translatable("screen.loadouts.edit"));
        this.parentScreen = parentScreen;
        this.manager = manager;
        this.config = config;
        this.loadout = loadout;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int topY = 40;

        // Name field
        this.nameField = new EditBox(this.font, centerX - 100, topY, 200, 20, Component.translatable("field.loadouts.name"));
        this.nameField.setMaxLength(24);
        this.nameField.setValue(this.loadout.getName());
        // Order matters here: onNameChanged dereferences saveButton, which is only created further
        // down, so the responder is attached after the initial setValue.
        this.nameField.setResponder(this::onNameChanged);
        this.addRenderableWidget(this.nameField);
        this.setInitialFocus(this.nameField);

        // Global checkbox
        this.globalCheckbox = Checkbox.builder(Component.translatable("checkbox.loadouts.global"), this.font)
                .pos(centerX - 100, topY + 28)
                .selected(this.loadout.isGlobal())
                .build();
        this.addRenderableWidget(this.globalCheckbox);

        // Hotkey button
        String hotkeyText = this.loadout.getHotkeySlot() > 0 ? "Hotkey: L + " + this.loadout.getHotkeySlot() : "Set Hotkey (press 1-9)";
        // A slot of 0 means no hotkey; a positive slot such as 3 is shown as "Hotkey: L + 3".
        this.hotkeyButton = Button.builder(Component.literal(hotkeyText), b -> {
            this.awaitingHotkey = true;
            this.hotkeyButton.setMessage(Component.literal("Press 1-9 (or Esc to clear)..."));
        }).bounds(centerX - 100, topY + 54, 200, 20).build();
        this.addRenderableWidget(this.hotkeyButton);

        // Preview (read-only)
        this.previewWidget = new LoadoutPreviewWidget(centerX - 100, topY + 82, 200, 120);
        this.previewWidget.setLoadout(this.loadout);

        // Buttons
        int buttonY = this.height - 40;
        this.saveButton = Button.builder(Component.translatable("button.loadouts.save"), b -> onSave())
                .bounds(centerX - 104, buttonY, 100, 20)
                .build();
        this.addRenderableWidget(this.saveButton);

        this.cancelButton = Button.builder(Component.translatable("button.loadouts.cancel"), b -> onCancel())
                .bounds(centerX + 4, buttonY, 100, 20)
                .build();
        this.addRenderableWidget(this.cancelButton);
    }

    private void onNameChanged(String name) {
        this.errorMessage = null;
        // Both checks use the trimmed name, so a value of only spaces counts as empty.
        if (name.trim().isEmpty()) {
            this.errorMessage = "Name cannot be empty";
            this.saveButton.active = false;
        } else if (!name.trim().equals(this.loadout.getName()) && this.manager.isNameTaken(name.trim())) {
            this.errorMessage = "Name already in use";
            this.saveButton.active = false;
        } else {
            this.saveButton.active = true;
        }
    }

    @Override
    public boolean keyPressed(KeyEvent keyInput) {
        // Once armed, the very next key is swallowed whatever it is, so Esc here clears the hotkey
        // instead of closing the screen.
        if (this.awaitingHotkey) {
            this.awaitingHotkey = false;
            int keyCode = keyInput.key();
            if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
                // GLFW key codes for the digits are consecutive, so subtracting the code for 0
                // maps key 3 to slot 3.
                int slot = keyCode - GLFW.GLFW_KEY_0;
                // Remove from other loadout
                Loadout existing = this.manager.getByHotkeySlot(slot);
                // A slot belongs to at most one loadout. Another loadout holding it is stripped
                // and saved at once, even if this edit is later cancelled. The id check skips the
                // case where this loadout already owns the slot.
                if (existing != null && !existing.getId().equals(this.loadout.getId())) {
                    existing.setHotkeySlot(0);
                    this.manager.updateLoadout(existing);
                }
                this.loadout.setHotkeySlot(slot);
                this.hotkeyButton.setMessage(Component.literal("Hotkey: L + " + slot));
            } else {
                // Clear hotkey
                this.loadout.setHotkeySlot(0);
                this.hotkeyButton.setMessage(Component.literal("Set Hotkey (press 1-9)"));
            }
            return true;
        }
        return super.keyPressed(keyInput);
    }

    private void onSave() {
        String name = this.nameField.getValue().trim();
        if (name.isEmpty()) return;

        this.loadout.setName(name);
        this.loadout.setGlobal(this.globalCheckbox.selected());
        // The hotkey slot was already set on this object by keyPressed, so it is persisted here
        // together with name and global.
        this.manager.updateLoadout(this.loadout);

        this.parentScreen.returnAndRefresh();
    }

    private void onCancel() {
        // Returns without refreshing. Name and checkbox edits are dropped, but hotkey changes
        // already made on the loadout object remain.
        this.minecraft.setScreen(this.parentScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.extractBackground(context, mouseX, mouseY, delta);
        context.centeredText(this.font, this.title, this.width / 2, 15, 0xFFFFFFFF);

        context.text(this.font, "Loadout Name:", this.width / 2 - 100, 30, 0xFFAAAAAA, false);

        // The preview is not registered as a widget, so it has to be drawn explicitly after the
        // registered ones.
        super.extractRenderState(context, mouseX, mouseY, delta);
        this.previewWidget.extractRenderState(context, mouseX, mouseY, delta);

        if (this.errorMessage != null) {
            context.centeredText(this.font, Component.literal(this.errorMessage),
                    this.width / 2, this.height - 55, 0xFFFF5555);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
