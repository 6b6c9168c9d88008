/*
 * Drives the plugin end to end: each test writes a config.yml into a JUnit temporary folder,
 * starts a Server that loads the built classes from target/classes, and feeds it typed lines such
 * as "Admin /ae add …" or "Admin click 0". A local HttpServer plays the Discord webhook and parses
 * each request body as JSON into posts, so tests can check what the plugin sent. Assertions read
 * the server's printed lines, each player's received messages and open GUI, and the files left in
 * the data folder. Scheduled work runs only when a test calls server.tick, so checks of delayed
 * effects come after explicit ticks.
 */
package cf.lunacc.announceex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import me.clip.placeholderapi.PlaceholderAPI;
import standin.Meta;
import standin.OnlinePlayer;
import standin.Server;

/**
 * Runs the plugin's own classes in the stand-in server, with a Discord receiver on 127.0.0.1.
 */
class AnnounceExTest {

    /**
     * JUnit injects a new empty folder for each test method, so only restarts within one test, as
     * in announcesKeptOverRestart, see earlier files.
     */
    @TempDir
    File folder;
    private HttpServer discord;
    /**
     * A CopyOnWriteArrayList because the HttpServer handler adds on its own dispatcher thread
     * while the test thread reads.
     */
    private final List<JsonNode> posts = new CopyOnWriteArrayList<>();
    private Server server;

    @BeforeEach
    void startDiscord() throws IOException {
        // Port 0 lets the system pick a free port, which start reads back through
        // getAddress().getPort() to build the webhook URL.
        discord = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Accepts any path, records the JSON body and answers 204 with length -1, which sends no
        // response body.
        discord.createContext("/", exchange -> {
            posts.add(new ObjectMapper().readTree(exchange.getRequestBody()));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        discord.start();
    }

    @AfterEach
    void stopDiscord() {
        // A delay of 0 stops at once, so the next test's receiver does not overlap this one.
        discord.stop(0);
    }

    /** Writes config.yml (the receiver's URL, then the given lines), starts the server and lets the op Admin and Steve join. */
    private void start(String config, File... more) throws Exception {
        // The test's lines follow the DiscordWebhook line; the remaining keys come from the plugin
        // itself, as startWritesConfigAndBanner checks.
        write("plugins/AnnounceEx/config.yml", "DiscordWebhook: http://127.0.0.1:" + discord.getAddress().getPort() + "/hook\n" + config);
        // bStats reads enabled: false from this file; the first test checks that a serverUuid
        // still gets added to it.
        write("plugins/bStats/config.yml", "enabled: false\n");
        // Extra plugin files come first and target/classes last: with one extra file, more.length
        // 1 gives an array of length 2 with target/classes at index 1, and Server.start constructs
        // plugins in that order.
        File[] files = Arrays.copyOf(more, more.length + 1);
        files[more.length] = new File("target/classes");
        server = new Server(folder, files);
        server.start();
        // Admin is made op to pass the plugin's permission checks, while Steve stays a plain
        // player for the refusal cases.
        run("join Admin", "op Admin", "join Steve");
    }

    private void write(String path, String text) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
    }

    private OnlinePlayer player(String name) {
        return server.players.get(name);
    }

    private String last(String name) {
        // The most recent message; with no messages the index is -1 and ArrayList.get throws
        // IndexOutOfBoundsException.
        return player(name).messages.get(player(name).messages.size() - 1);
    }

    @Test
    void startWritesConfigAndBanner() throws Exception {
        start("");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/AnnounceEx/config.yml"));
        assertEquals("&aAnnounces: <size>", config.getString("Messages.GUIName"));
        assertEquals(false, config.get("MessageAfterEmbed"));
        assertTrue(config.getString("DiscordWebhookStyle.AfterEmbed").startsWith("This is the text message"));
        assertTrue(server.out.contains("[AnnounceEx] INFO: Loaded! Announces: 0"));
        // The webhook's path is masked as **** in the banner, while host and port are shown.
        assertTrue(server.out.contains("§aWebhook >> §2http://127.0.0.1:" + discord.getAddress().getPort() + "/****"));
        assertTrue(server.out.contains("§av1.0.0§a | 'AdvancedEnchantments' is not present, so there will be no command conflicts."));
        assertTrue(server.out.contains("[AnnounceEx] WARNING: Functionality is limited because the PlaceholderAPI is not found."));
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder, "plugins/bStats/config.yml")).isSet("serverUuid"));
    }

    @Test
    void viewShowsAnnounces() throws Exception {
        start("");
        // In the GUI, /a in the title and /n in the description both become spaces: "My/aTitle"
        // shows as "My Title" and "first/nsecond" as the one lore line "first second".
        run("Admin /ae add My/aTitle DIAMOND first/nsecond", "Steve /ame");
        assertEquals("§aAnnounces: 1", player("Steve").open.title);
        assertEquals(Material.DIAMOND, player("Steve").open.items[0].getType());
        Meta meta = (Meta) player("Steve").open.items[0].getItemMeta();
        assertEquals("My Title", meta.name);
        assertEquals(Collections.singletonList("first second"), meta.lore);
        // PluginCommand.execute sends the usage text when the executor returns false, so no line
        // starting with /ame means the command was accepted.
        assertTrue(player("Steve").messages.stream().noneMatch(message -> message.startsWith("/ame")));
    }

    @Test
    void addPostsEmbedNoticeAndAfterEmbed() throws Exception {
        start("MessageAfterEmbed: true\n");
        // In chat, &b becomes the colour code §b, while the Discord text drops it; /n becomes a
        // newline in both.
        run("Admin /ae add News PAPER Server &brestarts/nsoon");
        JsonNode post = posts.get(0);
        assertEquals("Admin", post.get("username").asText());
        assertEquals("https://minotar.net/helm/Admin/100.png", post.get("avatar_url").asText());
        assertEquals(":mega: **Announce**", post.get("embeds").get(0).get("title").asText());
        assertEquals("Server restarts\nsoon", post.get("embeds").get(0).get("description").asText());
        assertEquals("§a[Success] §fAdded!", last("Admin"));
        assertEquals("§7---------------------------------\nNews\n \nServer §brestarts\nsoon\n§7---------------------------------", last("Steve"));
        // The text after the embed is scheduled: after one tick there is still one post, and the
        // second arrives on the next tick.
        server.tick(1);
        assertEquals(1, posts.size());
        server.tick(1);
        assertTrue(posts.get(1).get("content").asText().startsWith("This is the text message"));
    }

    @Test
    void addRefusesWrongUse() throws Exception {
        start("");
        // A title and an item but no description is too few words, so the usage line is sent.
        run("Admin /ae add News PAPER");
        assertTrue(last("Admin").contains("Usage: §2/ae add <Title> <ItemID> <Description>"));
        // Item IDs must match a Material name exactly, so lower-case paper is not found.
        run("Admin /ae add News paper text");
        assertEquals("§c[Error] §fCould not find the item, is the ID correct?", last("Admin"));
        run("Steve /ae add News PAPER text");
        assertEquals("§c[Error] §4You do not have the permission to do that.", last("Steve"));
        // None of the refused adds reached the receiver.
        assertTrue(posts.isEmpty());
    }

    @Test
    void addPostsPlainText() throws Exception {
        // With WebhookEmbed false, the post carries plain content and an empty embeds array.
        start("WebhookEmbed: false\n");
        run("Admin /ae add News PAPER Server &brestarts");
        assertEquals("Server restarts", posts.get(0).get("content").asText());
        assertEquals(0, posts.get(0).get("embeds").size());
    }

    @Test
    void placeholdersResolvedForSender() throws Exception {
        // Finds the jar or folder that PlaceholderAPI's class was loaded from, so the server loads
        // it as a further plugin ahead of target/classes.
        File placeholderApi = new File(PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The '<title>' style makes the embed title show the announce title, here with
        // %player_name% replaced by the sender's name.
        start("DiscordWebhookStyle:\n  Title: '<title>'\n", placeholderApi);
        run("Admin /ae add Hi/a%player_name% PAPER by %player_name%");
        assertTrue(server.out.contains("[AnnounceEx] INFO: Found the Placeholder API and the function is available."));
        assertEquals("Hi Admin", posts.get(0).get("embeds").get(0).get("title").asText());
        assertEquals("by Admin", posts.get(0).get("embeds").get(0).get("description").asText());
    }

    @Test
    void helpShowsVersion() throws Exception {
        start("");
        run("Admin /ae help");
        assertTrue(player("Admin").messages.contains("§aAnnounceEx §7Version: 1.0.0"));
    }

    @Test
    void reloadTakesEditedConfig() throws Exception {
        start("");
        String config = read("plugins/AnnounceEx/config.yml");
        // Edits the file on disk; the later asserts show the plugin only picks up WebhookEmbed
        // false and the new text after /ae reload.
        write("plugins/AnnounceEx/config.yml", config.replace("WebhookEmbed: true", "WebhookEmbed: false").replace("&fAdded!", "&fSaved!"));
        run("Admin /ae reload");
        assertEquals("§a[Success] §fConfig has been reload!", last("Admin"));
        run("Admin /ae add News PAPER text");
        assertEquals("§a[Success] §fSaved!", last("Admin"));
        assertEquals("text", posts.get(0).get("content").asText());
    }

    @Test
    void removeAsksFirst() throws Exception {
        start("");
        // Slot 0 holds the first announce; clicking it leads to the confirm GUI once the ticks
        // have run.
        run("Admin /ae add Green EMERALD_BLOCK text", "Admin /ae", "Admin click 0");
        server.tick(5);
        assertEquals("§cReally remove it?", player("Admin").open.title);
        // In the confirm GUI, slot 16 goes back to the list and slot 10 confirms the removal, as
        // the following asserts show.
        run("Admin click 16");
        server.tick(5);
        assertEquals("§aAnnounces: 1", player("Admin").open.title);
        run("Admin click 0");
        server.tick(5);
        run("Admin click 10");
        server.tick(5);
        assertEquals("§a[Success] §fRemoved the update.", last("Admin"));
        assertEquals("§aAnnounces: 0", player("Admin").open.title);
        // Server.click prints "… out of the GUI" whenever a click on an item in the GUI is not
        // cancelled, so this proves every click here was cancelled.
        assertTrue(server.out.stream().noneMatch(line -> line.endsWith(" out of the GUI")));
    }

    @Test
    void removeIgnoresOtherClicksAndPlayers() throws Exception {
        start("");
        // A right click, a click past the announce slots after give, and a click by Steve, who
        // lacks the permission, must not open the confirm GUI.
        run("Admin /ae add Red REDSTONE_BLOCK text", "Admin /ae", "Admin click 0 RIGHT", "Admin give DIAMOND", "Admin click 54", "Steve /ae", "Steve click 0");
        server.tick(5);
        assertEquals("§aAnnounces: 1", player("Admin").open.title);
        assertEquals("§aAnnounces: 1", player("Steve").open.title);
        // A plain left click after reopening still reaches the confirm GUI, so the ignored clicks
        // left nothing that blocks removal.
        run("Admin /ae", "Admin click 0");
        server.tick(5);
        assertEquals("§cReally remove it?", player("Admin").open.title);
    }

    @Test
    void consoleIsRefused() throws Exception {
        start("");
        run("/ae");
        // The line names no player, so Server.run sends the command as the console, and the plugin
        // refuses it.
        assertEquals("§c[!] §4It is only possible from the player.", server.out.get(server.out.size() - 1));
    }

    @Test
    void announcesKeptOverRestart() throws Exception {
        start("");
        // stop disables the plugin; the new Server on the same folder then reports one loaded
        // announce.
        run("Admin /ae add Meeting BOOK at 12:30", "stop");
        start("");
        assertTrue(server.out.contains("[AnnounceEx] INFO: Loaded! Announces: 1"));
        run("Admin /ae");
        assertEquals(Collections.singletonList("at 12:30"), ((Meta) player("Admin").open.items[0].getItemMeta()).lore);
        run("stop");
        // The value is not a Material; after a restart and a new add, the saved file holds the new
        // entry, keyed as title:description with the material name as its value.
        write("plugins/AnnounceEx/announces.json", "{\"Old:text\": \"NOT_A_BLOCK\"}");
        start("");
        run("Admin /ae add New BOOK added", "stop");
        assertTrue(read("plugins/AnnounceEx/announces.json").contains("\"New:added\" : \"BOOK\""));
        // Unparseable JSON is kept, unchanged, in announces.json.broken.
        write("plugins/AnnounceEx/announces.json", "{");
        start("");
        run("stop");
        assertEquals("{", read("plugins/AnnounceEx/announces.json.broken"));
    }
}
