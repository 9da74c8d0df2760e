// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
    HumanEntity getPlayer();

    /** The top inventory for a raw slot below its size, else the bottom one; null outside the window. */
    default Inventory getInventory(int rawSlot) {
        return rawSlot < 0 ? null : rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }
}
