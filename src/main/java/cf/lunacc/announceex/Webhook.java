/*
 * Publishes a new announce to a Discord webhook and tells online players holding ae.notice. send
 * posts an embed built from the DiscordWebhookStyle templates, resolving PlaceholderAPI
 * placeholders when that plugin is loaded, and may schedule afterEmbed to post a follow-up text.
 * sendText posts the description as a plain message instead. The webhook copy has color codes
 * stripped through Replace, while the chat notice keeps them and shows them as colors.
 */
package cf.lunacc.announceex;

import com.mrpowergamerbr.temmiewebhook.DiscordEmbed;
import com.mrpowergamerbr.temmiewebhook.DiscordMessage;
import com.mrpowergamerbr.temmiewebhook.TemmieWebhook;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Webhook {
    //:::: WEBHOOK
    public static void send(String Title, String Description, Player sender){
        FileConfiguration config = AnnounceEx.getInstance().getConfig();
        // A client is built on each call from the current DiscordWebhook setting, so a URL changed
        // by reload is used at once.
        TemmieWebhook temmie = new TemmieWebhook(config.getString("DiscordWebhook"));
        //EMBED
        String plainTitle = Title.replace("/a", " ");
        // Example: title Big/aNews and description a/nb become "Big News" and a two-line
        // description before their color codes are stripped.
        String plainDescription = Description.replace("/n", "\n");
        plainTitle = Replace.rep(plainTitle);
        plainDescription = Replace.rep(plainDescription);
        //PlaceholderAPI is optional
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Placeholders are resolved against the player who added the announce.
            plainDescription = PlaceholderAPI.setPlaceholders(sender, plainDescription);
            plainTitle = PlaceholderAPI.setPlaceholders(sender, plainTitle);
        }
        // The title template fills <title> and the description template fills <sender> and
        // <description>; the default title template has no <title>, so the announce title appears
        // in the embed only if that template is changed.
        DiscordEmbed de = new DiscordEmbed(
                (config.getString("DiscordWebhookStyle.Title")).replace("<title>", plainTitle),
                (config.getString("DiscordWebhookStyle.Description")).replace("<sender>", sender.getName()).replace("<description>", plainDescription));
        //MESSAGE
        DiscordMessage dm = new DiscordMessage(
                (config.getString("DiscordWebhookStyle.Username")).replace("<sender>", sender.getName()),
                "",
                (config.getString("DiscordWebhookStyle.IconURL")).replace("<sender>", sender.getName()));
        // The message content was left empty, so the attached embed carries the announce.
        dm.getEmbeds().add(de);
        temmie.sendMessage(dm);
        //TELL USERS
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The notice uses the raw title and description, so their & codes show as colors, and
            // it reaches the adder too if they hold ae.notice.
            if (player.hasPermission("ae.notice")) {
                player.sendMessage(
                        ChatColor.translateAlternateColorCodes('&',
                        config.getString("Messages.AmeNotice")
                                .replace("/n", "\n")
                                .replace("<Title>", Title.replace("/a", " "))
                                .replace("<Description>", Description.replace("/n", "\n"))));
            }
        }
        //AFTER EMBED
        if (config.getBoolean("MessageAfterEmbed")) {
            // The follow-up runs 2 ticks later as a separate webhook message.
            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    afterEmbed(sender);
                }
            };
            task.runTaskLater(AnnounceEx.getInstance(), 2L);
        }
    }

    /**
     * Unlike send, the webhook message carries no title and gets no PlaceholderAPI pass; the title
     * reaches only the chat notice.
     */
    public static void sendText(String Title, String Description, Player sender){
        FileConfiguration config = AnnounceEx.getInstance().getConfig();
        TemmieWebhook temmie = new TemmieWebhook(config.getString("DiscordWebhook"));
        //FORMAT
        String plainDescription = Description.replace("/n", "\n");
        plainDescription = Replace.rep(plainDescription);
        //WEBHOOK
        DiscordMessage dm = new DiscordMessage(
                (config.getString("DiscordWebhookStyle.Username")).replace("<sender>", sender.getName()),
                (config.getString("DiscordWebhookStyle.Description")).replace("<sender>", sender.getName()).replace("<description>", plainDescription),
                (config.getString("DiscordWebhookStyle.IconURL")).replace("<sender>", sender.getName()));
        // Content is the Description template with <sender> and the stripped description filled
        // in.
        temmie.sendMessage(dm);
        //TELL USERS
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission("ae.notice")) {
                player.sendMessage(
                        ChatColor.translateAlternateColorCodes('&',
                                config.getString("Messages.AmeNotice")
                                        .replace("/n", "\n")
                                        .replace("<Title>", Title.replace("/a", " "))
                                        .replace("<Description>", Description.replace("/n", "\n"))));
            }
        }
    }

    //:::: AFTER EMBED
    public static void afterEmbed(Player sender){
        // Posts the AfterEmbed text, with <sender> and /n line breaks filled in, under the same
        // username and icon as the announce.
        FileConfiguration config = AnnounceEx.getInstance().getConfig();
        TemmieWebhook temmie = new TemmieWebhook(config.getString("DiscordWebhook"));
        //MESSAGE
        DiscordMessage dm = new DiscordMessage(
                (config.getString("DiscordWebhookStyle.Username")).replace("<sender>", sender.getName()),
                (config.getString("DiscordWebhookStyle.AfterEmbed")).replace("<sender>", sender.getName()).replace("/n", "\n"),
                (config.getString("DiscordWebhookStyle.IconURL")).replace("<sender>", sender.getName()));
        temmie.sendMessage(dm);
    }
}
