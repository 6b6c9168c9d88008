// Stand-in server's chest GUI: a titled row of slots.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Chest implements Inventory, InventoryView {

    public final String title;
    public final ItemStack[] items;

    public Chest(int size, String title) {
        this.title = title;
        items = new ItemStack[size];
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // No stacking onto matching items, unlike Bukkit.
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                left.put(i, add[i]);
            } else {
                items[free] = add[i];
            }
        }
        return left;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }
}
