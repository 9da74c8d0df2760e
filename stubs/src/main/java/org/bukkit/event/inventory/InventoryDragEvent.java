// Bukkit API stand-in.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.*;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final ItemStack oldCursor;
    private final Map<Integer, ItemStack> addedItems;

    /**
     * Ignores newCursor and right, which Bukkit's event keeps.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
        super(what);
        this.oldCursor = oldCursor;
        addedItems = slots;
    }

    public ItemStack getOldCursor() { return oldCursor; }
    public Set<Integer> getRawSlots() { return addedItems.keySet(); }
}
