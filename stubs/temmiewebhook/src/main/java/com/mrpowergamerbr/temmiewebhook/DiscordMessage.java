// Replacement for the TemmieWebhook library's DiscordMessage: a Discord webhook message, written as its JSON.
package com.mrpowergamerbr.temmiewebhook;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DiscordMessage {

    public final String username;
    public final String content;
    @JsonProperty("avatar_url")
    public final String avatarUrl;
    private final List<DiscordEmbed> embeds = new ArrayList<>();

    public DiscordMessage(String username, String content, String avatarUrl) {
        this.username = username;
        this.content = content;
        this.avatarUrl = avatarUrl;
    }

    public List<DiscordEmbed> getEmbeds() {
        return embeds;
    }
}
