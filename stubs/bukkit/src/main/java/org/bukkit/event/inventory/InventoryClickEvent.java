// Stand-in for the Bukkit API's InventoryClickEvent: a click on a slot of the GUI a player has open, or of
// the player's own inventory below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final HumanEntity whoClicked;
    private final ItemStack currentItem;
    private final ClickType click;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, HumanEntity whoClicked, ItemStack currentItem, ClickType click, int slot) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
        this.click = click;
        this.slot = slot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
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

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
