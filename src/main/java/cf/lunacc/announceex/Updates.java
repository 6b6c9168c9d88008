/*
 * Builds and drives two chest GUIs: a 54-slot list with one item per announce in UpdatesBox, and a
 * 27-slot confirmation with Yes and No blocks. A left click by an ae.admin holder on a list item
 * records its key and opens the confirmation; Yes removes that announce and No cancels, and both
 * reopen the list. The inventories, slot map and pending key are static, so one set is shared by
 * every player and replaced on each open. Command and AnnouncesFile also fill UpdatesBox.
 */
package cf.lunacc.announceex;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Updates implements Listener{

    private static Inventory inv;
    private static Inventory inv2;
    /**
     * Maps each list slot to the key whose item sits there; it is rebuilt on every ShowUpdates.
     */
    private static HashMap<Integer, String[]> slotKeys = new HashMap<>();
    /**
     * Keys are [title, description] arrays, which hash and compare by identity, so only the stored
     * array instance finds its entry.
     */
    public static HashMap<String[], Material> UpdatesBox = new HashMap<>();
    /**
     * Set by a click in the list and removed from UpdatesBox when Yes is clicked.
     */
    private static String[] RemoveKey;

    //Shows the Gui
    public static void ShowUpdates(Player player) {
        FileConfiguration config = AnnounceEx.getInstance().getConfig();

        int slot = 0;
        slotKeys.clear();

        // <size> becomes the announce count, e.g. with three announces the default title reads
        // Announces: 3 in green.
        inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',config.getString("Messages.GUIName").replace("<size>", String.valueOf(UpdatesBox.size()))));
        for(String[] target : UpdatesBox.keySet()) {
            // The title's /a markers and the description's /n markers both become spaces, since
            // the lore here is a single line.
            inv.addItem(createGuiItem(UpdatesBox.get(target), ChatColor.translateAlternateColorCodes('&', target[0].replace("/a", " ")), ChatColor.translateAlternateColorCodes('&', target[1].replace("/n", " "))));
            // addItem fills the first free slot, so in the fresh inventory this counter matches
            // the slot each item lands in.
            slotKeys.put(slot, target);
            slot++;
        }
        player.openInventory(inv);
    }

    //Shows GUI (really remove it?)
    public static void ShowReally(Player player){
        inv2 = Bukkit.createInventory(null, 27, ChatColor.RED + "Really remove it?");

        // Slots 10 and 16 are the second and eighth places of the middle row.
        inv2.setItem(10, createGuiItem(Material.EMERALD_BLOCK, ChatColor.GREEN + "Yes", ChatColor.GRAY + "(Left Click)"));
        inv2.setItem(16, createGuiItem(Material.REDSTONE_BLOCK, ChatColor.RED + "No", ChatColor.GRAY + "(Left Click)"));

        player.openInventory(inv2);
    }
    //Make item
    protected static ItemStack createGuiItem(final Material material, final String name, final String... lore) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();
        //Set name
        meta.setDisplayName(name);
        //Set lore
        meta.setLore(Arrays.asList(lore));
        //set item
        item.setItemMeta(meta);
        return item;
    }

    //Handles clicks in the announce list and in the confirm GUI.
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Compares against the most recently created GUIs, so clicks in any other inventory are
        // left alone.
        if (!e.getInventory().equals(inv) && !e.getInventory().equals(inv2))
            return;
        final Player player = (Player) e.getWhoClicked();
        // Clicks on empty slots do nothing and leave RemoveKey as it was.
        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR)
            return;
        if (e.getClick().equals(ClickType.LEFT)) {
            if (!player.hasPermission("ae.admin")) {
                e.setCancelled(true);
                return;
            }
            // The GUI items stay in the menu, and only a click in the GUI itself acts, not one in
            // the player's own inventory below it.
            e.setCancelled(true);
            if (!e.getInventory().equals(e.getClickedInventory()))
                return;
            final ItemStack clickedItem = e.getCurrentItem();
            if (e.getInventory().equals(inv)) {
                RemoveKey = slotKeys.get(e.getSlot());
            }
            // Yes and No count only in the confirm GUI; a click on any announce in the list opens it.
            if (e.getInventory().equals(inv2) && clickedItem.getType() == Material.EMERALD_BLOCK) {
                UpdatesBox.remove(RemoveKey);
                player.sendMessage(ChatColor.GREEN + "[Success] " + ChatColor.WHITE + "Removed the update.");
                player.closeInventory();
                BukkitRunnable task = new BukkitRunnable() {
                    @Override
                    public void run() {
                        ShowUpdates(player);
                    }
                };
                // The list reopens 5 ticks after the close instead of inside this click handler.
                task.runTaskLater(AnnounceEx.getInstance(), 5L);
            } else if (e.getInventory().equals(inv2) && clickedItem.getType() == Material.REDSTONE_BLOCK) {
                player.closeInventory();
                BukkitRunnable task = new BukkitRunnable() {
                    @Override
                    public void run() {
                        ShowUpdates(player);
                    }
                };
                task.runTaskLater(AnnounceEx.getInstance(), 5L);
            } else {
                // The confirmation holds only the two blocks, and empty slots returned earlier, so
                // only clicks in the list reach this branch.
                player.closeInventory();
                BukkitRunnable task = new BukkitRunnable() {
                    @Override
                    public void run() {
                        ShowReally(player);
                    }
                };
                task.runTaskLater(AnnounceEx.getInstance(), 5L);
            }
        } else {
            // Shift, right and other clicks are cancelled as well, so no item can be taken out of
            // either GUI.
            e.setCancelled(true);
        }

    }
}
