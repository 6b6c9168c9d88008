// Stand-in for the Bukkit API's InventoryClickEvent: a click on a slot of the GUI a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Inventory inventory;
    private final HumanEntity whoClicked;
    private final ItemStack currentItem;
    private final ClickType click;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, ItemStack currentItem, ClickType click, int slot) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
        this.click = click;
        this.slot = slot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ClickType getClick() {
        return click;
    }

    public int getSlot() {
        return slot;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
