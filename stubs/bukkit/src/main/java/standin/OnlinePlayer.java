// Stand-in server's player: keeps and prints the messages it gets and the GUI it has open, and has an inventory.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class OnlinePlayer implements Player {

    public final List<String> messages = new ArrayList<>();
    public Chest open;
    public final Chest inventory = new Chest(36, "");
    boolean op;
    private final String name;

    OnlinePlayer(String name) {
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Server.current.print(name + "> " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op holds every permission here, even one whose default is false, which Bukkit
        // withholds from ops too.
        return op || Server.current.grants(permission);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        open = (Chest) inventory;
        Server.current.print(name + " opens the GUI \"" + open.title + "\"");
        for (int slot = 0; slot < open.items.length; slot++) {
            if (open.items[slot] != null) {
                Meta meta = (Meta) open.items[slot].getItemMeta();
                Server.current.print("  " + slot + ": " + open.items[slot].getType() + " \"" + meta.name + "\" " + meta.lore);
            }
        }
        return open;
    }

    @Override
    public void closeInventory() {
        open = null;
        Server.current.print(name + " closes the GUI");
    }
}
