// Stand-in server's item meta: the display name and lore a GUI item shows.
package standin;

import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class Meta implements ItemMeta {

    public String name;
    public List<String> lore;

    @Override
    public void setDisplayName(String name) {
        this.name = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
