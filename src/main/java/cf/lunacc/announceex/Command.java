/*
 * Handles the ae and ame commands, for players only. With no arguments it opens the announce list
 * GUI for holders of ae.use; the add, help and reload subcommands need ae.admin. add stores a
 * [title, description] key with an item type in Updates.UpdatesBox, posts it through Webhook as an
 * embed or plain text depending on WebhookEmbed, and confirms to the player. Replies come from the
 * Messages section of the config, with & color codes translated.
 */
package cf.lunacc.announceex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
        // Fetched on each call rather than kept, so values changed by the reload subcommand apply
        // to the next command.
        FileConfiguration config = AnnounceEx.getInstance().getConfig();

        //IS THE SENDER A PLAYER? IF NOT, RETURN.
        if (!(sender instanceof Player)) {
            // The refusal goes to the server console, not back to the sender.
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[!] " + ChatColor.DARK_RED + "It is only possible from the player.");
            return true;
        }
        Player player = (Player) sender;

        //IS THE COMMAND VALID?
        if (cmd.getName().equalsIgnoreCase("ae") || cmd.getName().equalsIgnoreCase("ame")) {
            if (args.length == 0) {
                // Opening the list needs only ae.use; removing entries from it is governed by
                // ae.admin in Updates.
                if (!player.hasPermission("ae.use")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.Permission")));
                    return true;
                }
                Updates.ShowUpdates(player);
                return true;
            } else {
                //ADD UPDATE (IF THE PLAYER HAS THE PERMISSION)
                if (args[0].equalsIgnoreCase("add")) {
                    if (!player.hasPermission("ae.admin")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.Permission")));
                        return true;
                    }
                    // Title, item and at least one description word are needed; the help text's /n
                    // markers become line breaks.
                    if (args.length < 4) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.AmeHelp").replace("/n", "\n")));
                        return true;
                    }
                    // Looked up by the Material constant name, e.g. DIAMOND_SWORD; a name that
                    // matches nothing gives null.
                    Material material = Material.getMaterial(args[2]);
                    if (material == null) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.ItemError")));
                        return true;
                    }

                    if (args.length == 3) {
                        String[] list = {args[1], args[3]};
                        Updates.UpdatesBox.put(list, material);
                        if (config.getBoolean("WebhookEmbed")) {
                            Webhook.send(args[1], args[3], player);
                        } else {
                            Webhook.sendText(args[1], args[3], player);
                        }
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.Added")));
                        return true;
                    } else {
                        // Joins every argument from the fourth on with single spaces and drops the
                        // trailing one, e.g. add News PAPER big update gives "big update".
                        String description = "";
                        for (int i = 3; i < args.length; i++) {
                            description += args[i] + " ";
                        }
                        description = description.substring(0, description.length() - 1);
                        // The title is a single argument, so spaces in it are typed as /a and
                        // become spaces when shown; /n in the description becomes a space in the
                        // GUI and a line break in Discord and in chat notices.
                        String[] list = {args[1], description};
                        // Keys are arrays, which compare by identity, so adding the same title and
                        // description twice yields two entries.
                        Updates.UpdatesBox.put(list, material);

                        // WebhookEmbed chooses an embed through send or a plain message through
                        // sendText; both also notify online players holding ae.notice.
                        if (config.getBoolean("WebhookEmbed")) {
                            Webhook.send(args[1], description, player);
                        } else {
                            Webhook.sendText(args[1], description, player);
                        }
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.Added")));
                        return true;
                    }
                /*
                HELP PAGE
                */
                } else if (args[0].equalsIgnoreCase("help")) {
                    if (!player.hasPermission("ae.admin")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.Permission")));
                        return true;
                    }
                    player.sendMessage(ChatColor.GRAY + "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GREEN + "AnnounceEx " + ChatColor.GRAY + "Version: " + Bukkit.getPluginManager().getPlugin("AnnounceEx").getDescription().getVersion());
                    player.sendMessage(ChatColor.GREEN + "/ae(ame) " + ChatColor.DARK_GREEN + "Show the Announces");
                    player.sendMessage(ChatColor.GREEN + "/ae(ame) help " + ChatColor.DARK_GREEN + "The help page you are viewing right now."); //helpcmd
                    player.sendMessage(ChatColor.GREEN + "/ae(ame) reload " + ChatColor.DARK_GREEN + "Reload the config."); //reloadcmd
                    player.sendMessage(ChatColor.GREEN + "/ae(ame) add <Title> <ItemID> <Description> " + ChatColor.DARK_GREEN + "Add an announcement."); //addcmd
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GRAY + "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                    return true;
                /*
                RELOAD CONFIG COMMAND
                */
                } else if (args[0].equalsIgnoreCase("reload")) {
                    if (!player.hasPermission("ae.admin")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.Permission")));
                        return true;
                    }
                    // Rereads the config file from disk; announces held in memory are untouched.
                    AnnounceEx.getInstance().reloadConfig();
                    player.sendMessage(ChatColor.GREEN + "[Success] " + ChatColor.WHITE + "Config has been reload!");
                    return true;
                }
            }
        }

        // An unmatched subcommand falls through to false, which makes Bukkit show the usage text.
        return false;
    }
}
