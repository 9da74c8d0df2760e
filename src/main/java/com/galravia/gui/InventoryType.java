package com.galravia.gui;

public enum InventoryType {
    /** Players may move the items freely. */
    INVENTORY,
    /** The items stay put; clicks run the menu slots' actions. */
    MENU
}
