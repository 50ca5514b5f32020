/*
 * Captures the player's current inventory as an unsaved loadout, lets the player name it and mark
 * it global, previews it, and hands it to the manager on save. init() builds the widgets and then
 * runs the same name check that the field's responder runs on every edit. That check turns the
 * save button on or off and sets the message shown above the buttons. Saving returns to the parent
 * through returnAndRefresh(), while cancelling just switches back to it.
 */
package com.elrilor.gui;

import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutManager;
import com.elrilor.util.InventoryScanner;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen for saving a new loadout.
 */
public class SaveLoadoutScreen extends Screen {
    private final LoadoutScreen parentScreen;
    private final LoadoutManager manager;
    private final LoadoutsConfig config;
    private EditBox nameField;
    private Button saveButton;
    private Button cancelButton;
    private Checkbox globalCheckbox;
    private LoadoutPreviewWidget previewWidget;
    private Loadout pendingLoadout;
    /**
     * Null means no message; it is set by name validation or by a rejected add in onSave().
     */
    private String errorMessage = null;
    public SaveLoadoutScreen(LoadoutScreen parentScreen, LoadoutManager manager, LoadoutsConfig config) {
        super(Component.translatable("screen.loadouts.save"));
        this.parentScreen = parentScreen;
        this.manager = manager;
        this.config = config;
    }

    @Override
    protected void init() {
        // Capture current state
        pendingLoadout = InventoryScanner.captureCurrentState("New Loadout");
        // With nothing captured there is nothing to save, so the screen closes before any widget
        // is built.
        if (pendingLoadout == null) {
            this.onClose();
            return;
        }

        String suggested = InventoryScanner.suggestName(pendingLoadout);
        int centerX = width / 2;
        int topY = 40;

        // Name field
        nameField = new EditBox(font, centerX - 100, topY, 200, 20, Component.translatable("field.loadouts.name"));
        // The field's length matches the 24-character limit that onNameChanged() checks.
        nameField.setMaxLength(24);
        nameField.setValue(suggested);
        nameField.setResponder(this::onNameChanged);
        this.addRenderableWidget(nameField);
        setInitialFocus(nameField);

        // Global checkbox
        globalCheckbox = Checkbox.builder(Component.translatable("checkbox.loadouts.global"), font)
            .pos(centerX - 100, topY + 28)
            .build();
        this.addRenderableWidget(globalCheckbox);

        // Preview widget
        previewWidget = new LoadoutPreviewWidget(centerX - 100, topY + 56, 200, 140);
        // Not added as a widget, so extractRenderState() draws it explicitly.
        previewWidget.setLoadout(pendingLoadout);

        // Buttons
        int buttonY = height - 40;
        // Must exist before the validation call at the end of init(), which writes
        // saveButton.active.
        saveButton = Button.builder(Component.translatable("button.loadouts.save"), b -> onSave())
            .bounds(centerX - 104, buttonY, 100, 20)
            .build();
        this.addRenderableWidget(saveButton);

        cancelButton = Button.builder(Component.translatable("button.loadouts.cancel"), b -> onCancel())
            .bounds(centerX + 4, buttonY, 100, 20)
            .build();
        this.addRenderableWidget(cancelButton);

        // Validate
        onNameChanged(suggested);
    }

    private void onNameChanged(String name) {
        errorMessage = null;
        // Every check uses the trimmed name, so "  Mine  " is tested, and later stored, as "Mine".
        if (name.trim().isEmpty()) {
            errorMessage = "Name cannot be empty";
            saveButton.active = false;
        } else if (name.trim().length() > 24) {
            errorMessage = "Name too long (max 24 characters)";
            saveButton.active = false;
        } else if (manager.isNameTaken(name.trim())) {
            errorMessage = "Name already in use";
            saveButton.active = false;
        } else {
            saveButton.active = true;
        }
    }

    private void onSave() {
        String name = nameField.getValue().trim();
        // The save button is only active while the name passes validation, so this guards only
        // emptiness and a missing capture.
        if (name.isEmpty() || pendingLoadout == null) return;

        pendingLoadout.setName(name);
        // The global flag must be set before addLoadout(), because a rejection is reported against
        // the global or the per-world limit according to it.
        pendingLoadout.setGlobal(globalCheckbox.selected());

        boolean added = manager.addLoadout(pendingLoadout);
        // On rejection the screen stays open and names the limit; for example, a configured world
        // limit of 10 shows "Max loadouts reached (10)".
        if (!added) {
            errorMessage = pendingLoadout.isGlobal()
                    ? "Max global loadouts reached (" + config.maxGlobalLoadouts + ")"
                    : "Max loadouts reached (" + config.maxWorldLoadouts + ")";
            return;
        }

        if (config.showToasts) {
            LoadoutToast.showSaved(name, pendingLoadout.getIcon(), config.toastDurationSeconds);
        }

        parentScreen.returnAndRefresh();
    }

    private void onCancel() {
        this.minecraft.setScreen(parentScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The background is drawn first, then the labels and widgets, and the preview last, so the
        // preview is painted over the widgets.
        extractBackground(context, mouseX, mouseY, delta);
        context.centeredText(font, this.title, width / 2, 15, 0xFFFFFFFF);
        context.text(font, "Loadout Name:", width / 2 - 100, 30, 0xFFAAAAAA, false);
        super.extractRenderState(context, mouseX, mouseY, delta);
        previewWidget.extractRenderState(context, mouseX, mouseY, delta);
        // Drawn at height − 55, just above the button row at height − 40.
        if (errorMessage != null) {
            context.centeredText(font, Component.literal(errorMessage), width / 2, height - 55, 0xFFFF5555);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Unlike the radial menu, this screen pauses a single-player game while it is open.
        return true;
    }
}
