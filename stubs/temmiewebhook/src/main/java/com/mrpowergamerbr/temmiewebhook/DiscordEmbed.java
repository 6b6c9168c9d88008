// Replacement for the TemmieWebhook library's DiscordEmbed: an embed's title and description.
package com.mrpowergamerbr.temmiewebhook;

public class DiscordEmbed {

    public final String title;
    public final String description;

    public DiscordEmbed(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
