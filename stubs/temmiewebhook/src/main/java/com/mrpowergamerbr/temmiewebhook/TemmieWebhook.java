// Replacement for the TemmieWebhook library's TemmieWebhook: posts a message to a Discord webhook URL as JSON.
package com.mrpowergamerbr.temmiewebhook;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.fasterxml.jackson.databind.ObjectMapper;

public class TemmieWebhook {

    private final String url;

    public TemmieWebhook(String url) {
        this.url = url;
    }

    /** Posts on the calling thread; a failed post is printed, not thrown. */
    public void sendMessage(DiscordMessage message) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new ObjectMapper().writeValueAsBytes(message));
            }
            if (connection.getResponseCode() >= 300) {
                System.err.println("Webhook post failed: HTTP " + connection.getResponseCode());
            }
        } catch (IOException e) {
            System.err.println("Webhook post failed: " + e);
        }
    }
}
