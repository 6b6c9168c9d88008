package cf.lunacc.announceex;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Material;

/**
 * Persists Updates.UpdatesBox as a flat JSON map of "title:description" to material name.
 */
public class AnnouncesFile {

    //Write file
    public static void Writev2() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);

            File file = new File(AnnounceEx.getInstance().getDataFolder() + "/announces.json");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Array keys cannot be stored directly, so each pair is joined with ':'; Readv2 splits
            // at the first ':' only, so a colon inside the title would move text into the
            // description on reload.
            HashMap<String, String> stored = new HashMap<>();
            for (String[] target : Updates.UpdatesBox.keySet()) {
                stored.put(target[0] + ":" + target[1], Updates.UpdatesBox.get(target).name());
            }
            // Overwrites the whole file with the current map contents.
            mapper.writeValue(file, stored);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Read announces
    public static void Readv2() {
        File file = new File(AnnounceEx.getInstance().getDataFolder() + "/announces.json");
        try {
            ObjectMapper mapper = new ObjectMapper();
            if (file.exists()) {
                HashMap<String, String> stored = mapper.readValue(file, new TypeReference<HashMap<String, String>>() {
                });
                // Each entry becomes a new array key, so loading twice in one run would add
                // duplicate entries rather than replace them.
                for (String target : stored.keySet()) {
                    //Split only at the first ':' so descriptions may contain colons
                    String[] key = target.split(":", 2);
                    // A name this server does not know gives null, so such an announce shows as paper.
                    Material material = Material.getMaterial(stored.get(target));
                    Updates.UpdatesBox.put(key, material != null ? material : Material.PAPER);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Keeps the unreadable file aside, so that Writev2 does not overwrite it at shutdown.
            file.renameTo(new File(file.getPath() + ".broken"));
        }
    }

}
