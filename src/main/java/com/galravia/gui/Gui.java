/*
 * Keeps a Bukkit inventory created with the Gui itself as holder, plus a map from slot number to a
 * menu slot that pairs an item with a click action; setMenuSlot fills both and replaces whatever
 * that slot held. clickInventory ignores clicks outside this inventory and cancels the rest only
 * for a MENU window. It then runs the slot's action if one is mapped, so INVENTORY windows run
 * actions too but let the item move.
 */
package com.galravia.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory window that another plugin opens to a player. InventoryListener hands it the
 * clicks and makes the first player who opens it its owner.
 */
public class Gui implements InventoryHolder {

    Inventory inventory;
    InventoryType inventoryType;
    Player owner;
    Map<Integer, MenuSlot> menuSlots = new HashMap<>();

    public Gui(int size, String title, InventoryType inventoryType) {
        this.inventoryType = inventoryType;
        inventory = Bukkit.createInventory(this, size, title);
    }

    public void setMenuSlot(int slot, ItemStack item, Consumer<InventoryClickEvent> action) {
        menuSlots.put(slot, new MenuSlot(item, action));
        inventory.setItem(slot, item);
    }

    public MenuSlot getMenuSlot(int slot) {
        return menuSlots.get(slot);
    }

    public void clickInventory(InventoryClickEvent e) {
        if (e.getClickedInventory() != inventory) return;
        if (inventoryType != InventoryType.INVENTORY) e.setCancelled(true);
        // The lookup uses the raw slot, the same numbering setMenuSlot used, and the two match for
        // the top inventory, whose raw slots start at 0.
        MenuSlot menuSlot = getMenuSlot(e.getRawSlot());
        if (menuSlot != null) menuSlot.action().accept(e);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    public InventoryType getInventoryType() {
        return inventoryType;
    }

    public record MenuSlot(ItemStack item, Consumer<InventoryClickEvent> action) {
    }
}
