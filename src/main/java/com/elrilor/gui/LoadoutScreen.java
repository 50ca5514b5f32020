/*
 * Main loadout screen, with the list on the left, a preview and Load/Edit/Delete buttons on the
 * right, and a save-current button at the bottom left. init reloads the manager for the current
 * world, builds the widgets and calls refreshList, which copies the manager's list into the list
 * widget. Selecting a list row flows back through onLoadoutSelected into selectedLoadout, the
 * preview and the button states. Load hands the loadout to the applier with a callback that shows
 * a toast when the apply finishes. Edit and save open child screens, which return through
 * returnAndRefresh or setScreen.
 */
package com.elrilor.gui;

import com.elrilor.action.LoadoutApplier;
import com.elrilor.config.LoadoutsConfig;
import com.elrilor.data.Loadout;
import com.elrilor.data.LoadoutManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Main loadout management screen.
 * Shows list of loadouts on the left, preview on the right, action buttons.
 */
public class LoadoutScreen extends Screen {
    private static final int LIST_WIDTH = 130;
    private static final int BUTTON_WIDTH = 70;
    private static final int BUTTON_HEIGHT = 20;

    private final LoadoutManager manager;
    private final LoadoutsConfig config;
    private final LoadoutApplier applier;

    private LoadoutListWidget listWidget;
    private LoadoutPreviewWidget previewWidget;
    private Button loadButton;
    private Button editButton;
    private Button deleteButton;
    private Button saveButton;

    /**
     * Mirrors the list's selection; null disables Load, Edit and Delete.
     */
    private Loadout selectedLoadout;

    public LoadoutScreen(LoadoutManager manager, LoadoutsConfig config, LoadoutApplier applier) {
        super(Component.translatable("screen.loadouts.title"));
        this.manager = manager;
        this.config = config;
        this.applier = applier;
    }

    @Override
    protected void init() {
        // init runs each time the screen is shown or resized, so the data is reloaded every time.
        this.manager.loadForCurrentWorld();

        int panelTop = 30;
        int panelBottom = this.height - 40;
        int panelHeight = panelBottom - panelTop;
        int rightPanelX = LIST_WIDTH + 10;
        int rightPanelWidth = this.width - rightPanelX - 10;

        // Preview on the right
        this.previewWidget = new LoadoutPreviewWidget(rightPanelX, panelTop, rightPanelWidth, panelHeight - 30);

        // List on the left
        this.listWidget = new LoadoutListWidget(this, this.minecraft, LIST_WIDTH, panelHeight, panelTop, 24);
        this.listWidget.setX(5);
        this.addRenderableWidget(this.listWidget);

        // Action buttons along the bottom of the right panel: load, edit, delete
        int buttonY = panelBottom - 24;
        int buttonX = rightPanelX;
        this.loadButton = Button.builder(Component.translatable("button.loadouts.load"), b -> onLoad())
                .bounds(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        this.addRenderableWidget(this.loadButton);

        this.editButton = Button.builder(Component.translatable("button.loadouts.edit"), b -> onEdit())
                .bounds(buttonX + BUTTON_WIDTH + 4, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        this.addRenderableWidget(this.editButton);

        // The third button in the row.
        this.deleteButton = Button.builder(Component.translatable("button.loadouts.delete"), b -> onDelete())
                .bounds(buttonX + 2 * (BUTTON_WIDTH + 4), buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        this.addRenderableWidget(this.deleteButton);

        // Save button at bottom-left
        int bottomY = this.height - 30;
        this.saveButton = Button.builder(Component.translatable("button.loadouts.save_current"), b -> onSave())
                .bounds(5, bottomY, 150, BUTTON_HEIGHT)
                .build();
        this.addRenderableWidget(this.saveButton);

        // Must come after the buttons are created, because updateButtonState writes to them.
        this.refreshList();
    }

    private void refreshList() {
        List<Loadout> all = this.manager.getAllLoadouts();
        // setLoadouts already selects the first row and notifies this screen. The branch below
        // also sets the state for the empty case, where no notification happens.
        this.listWidget.setLoadouts(all);

        if (!all.isEmpty()) {
            this.selectedLoadout = all.get(0);
            this.previewWidget.setLoadout(this.selectedLoadout);
        } else {
            this.selectedLoadout = null;
            this.previewWidget.setLoadout(null);
        }
        updateButtonState();
    }

    public void onLoadoutSelected(Loadout loadout) {
        this.selectedLoadout = loadout;
        this.previewWidget.setLoadout(loadout);
        updateButtonState();
    }

    private void updateButtonState() {
        boolean hasSelection = this.selectedLoadout != null;
        this.loadButton.active = hasSelection;
        this.editButton.active = hasSelection;
        this.deleteButton.active = hasSelection;
    }

    private void onLoad() {
        if (this.selectedLoadout == null) return;

        Loadout loadout = this.selectedLoadout;
        // The last-used time is stored and saved before the apply starts, whether or not the apply
        // succeeds.
        loadout.setLastUsedAt(System.currentTimeMillis());
        this.manager.updateLoadout(loadout);
        this.manager.setLastAppliedLoadout(loadout);

        // startApply returns false when it cannot begin. The callback runs later and reads the
        // applier's missing-item list to pick the toast.
        boolean started = this.applier.startApply(loadout, () -> {
            // After completion, show toast
            List<String> missing = this.applier.getMissingItems();
            if (missing.isEmpty()) {
                LoadoutToast.showSuccess(loadout.getName(), loadout.getIcon(), this.config.toastDurationSeconds);
            } else {
                // show takes milliseconds, while showSuccess and showWarning take the seconds
                // value directly. For example, 3 seconds becomes 3000 here.
                LoadoutToast.show(loadout.getName() + " loaded — " + String.join(", ", missing) + " not found",
                        loadout.getIcon(), this.config.toastDurationSeconds * 1000);
            }
        });

        if (started) {
            if (this.config.closeAfterLoad) {
                this.onClose();
            }
        } else {
            // Couldn't start — likely holding a cursor item or other conflict
            if (this.minecraft.player != null && !this.minecraft.player.containerMenu.getCarried().isEmpty()) {
                LoadoutToast.showWarning("Put down the item you're holding first", this.config.toastDurationSeconds);
            } else {
                LoadoutToast.showWarning("Can't apply loadout right now", this.config.toastDurationSeconds);
            }
        }
    }

    private void onEdit() {
        if (this.selectedLoadout == null) return;
        this.minecraft.setScreen(new LoadoutEditScreen(this, this.manager, this.config, this.selectedLoadout));
    }

    private void onDelete() {
        if (this.selectedLoadout == null) return;
        String name = this.selectedLoadout.getName();
        // The selection is cleared before refreshing; refreshList then selects the first remaining
        // loadout, or nothing.
        this.manager.deleteLoadout(this.selectedLoadout.getId());
        this.selectedLoadout = null;
        this.refreshList();
        // The name was read before deletion, so the toast can still show it.
        LoadoutToast.show(name + " deleted", "minecraft:barrier", this.config.toastDurationSeconds * 1000);
    }

    private void onSave() {
        this.minecraft.setScreen(new SaveLoadoutScreen(this, this.manager, this.config));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.extractBackground(context, mouseX, mouseY, delta);
        context.centeredText(this.font, this.title, this.width / 2, 10, 0xFFFFFFFF);

        // Right panel background
        int rightX = LIST_WIDTH + 10;
        // A translucent dark panel, slightly larger than the preview area, drawn behind the
        // preview and buttons.
        context.fill(rightX - 2, 28, this.width - 8, this.height - 38, 0x44000000);

        super.extractRenderState(context, mouseX, mouseY, delta);
        // The preview is not registered as a widget, so it is drawn explicitly on top.
        this.previewWidget.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fillGradient(0, 0, this.width, this.height, 0xC0101010, 0xD0101010);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    public LoadoutManager getManager() { return this.manager; }
    public LoadoutsConfig getConfig() { return this.config; }
    public LoadoutApplier getApplier() { return this.applier; }

    /**
     * setScreen runs init again, which reloads and refreshes. refreshList then rebuilds the list
     * once more from the manager.
     */
    public void returnAndRefresh() {
        this.minecraft.setScreen(this);
        this.refreshList();
    }
}
