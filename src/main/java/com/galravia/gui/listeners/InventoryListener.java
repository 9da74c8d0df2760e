/*
 * Sends Bukkit inventory events to menus whose holder is a Gui: clicks are passed to the Gui
 * itself, an open records the first viewer as owner, and drags into the top inventory of a
 * non-INVENTORY Gui are cancelled. Each handler checks the type of the top inventory's holder, so
 * plain inventories pass through untouched.
 */
package com.galravia.gui.listeners;

import com.galravia.gui.Gui;
import com.galravia.gui.InventoryType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class InventoryListener implements Listener {


    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        // Clicks outside any inventory are ignored, but a click in the player's own bottom
        // inventory still reaches the Gui while it is on top.
        if (e.getClickedInventory() == null) return;
        if (e.getView().getTopInventory() != null) {
            if (e.getView().getTopInventory().getHolder() instanceof Gui) {
                Gui holder = (Gui) e.getView().getTopInventory().getHolder();
                holder.clickInventory(e);
            }
        }
    }

    @EventHandler
    public void openInventory(InventoryOpenEvent e) {
        InventoryHolder holder = e.getInventory().getHolder();
        if (holder instanceof Gui) {
            Gui gui = (Gui) holder;
            // The owner is set only once, so later viewers of the same Gui do not replace it.
            if (gui.getOwner() == null) gui.setOwner((Player) e.getPlayer());
        }
    }

    @EventHandler
    public void inventoryDrag(InventoryDragEvent event) {

        InventoryHolder holder = event.getView().getTopInventory().getHolder();
        if (!(holder instanceof Gui)) return;
        Gui gui = (Gui) holder;


        if (gui.getInventoryType().equals(InventoryType.INVENTORY)) return;


        // Skips the case where the viewed top inventory is the dragging player's own inventory.
        if (event.getWhoClicked().getInventory() == event.getInventory()) return;

        // Cancel the drag as soon as it touches a slot of the top inventory
        for (Integer slot : event.getRawSlots())
            if (slot < event.getView().getTopInventory().getSize()) {
                ItemStack current = event.getInventory().getItem(slot);
                if (gui.getMenuSlot(slot) != null && gui.getMenuSlot(slot) == null) continue;
                else {
                    if (event.getOldCursor().isSimilar(current)) {
                        event.setCancelled(true);
                        break;
                    } else {
                        event.setCancelled(true);
                        break;
                    }
                }
            }


    }
}
