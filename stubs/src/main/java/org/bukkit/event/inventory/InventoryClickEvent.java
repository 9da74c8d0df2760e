// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final Inventory clickedInventory;

    /**
     * Drops type, click and action; Bukkit's event keeps them.
     */
    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        rawSlot = slot;
        clickedInventory = view.getInventory(slot);
    }

    public Inventory getClickedInventory() { return clickedInventory; }
    public int getRawSlot() { return rawSlot; }
}
