// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent {
    /**
     * Plain flag here; Bukkit derives cancellation from Result.DENY.
     */
    private boolean cancelled;

    public InventoryInteractEvent(InventoryView transaction) { super(transaction); }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean toCancel) { cancelled = toCancel; }
}
