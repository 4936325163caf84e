/*
 * Fetches a URL with a blocking OkHttp call and hands back the reply text. Because execute() waits
 * for the whole exchange, callers must run it off Android's main thread.
 */
package com.studio.weather.forecast.data.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain HTTP GET that returns the reply body as text.
 */
public class HttpRequest {

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the body with surrounding white space trimmed. A failed connection or a reply that
     * is not 2xx throws IOException.
     */
    public String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, which releases its connection even when the
        // status check throws.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // string() reads the whole body into memory before trimming.
            return response.body().string().trim();
        }
    }
}
