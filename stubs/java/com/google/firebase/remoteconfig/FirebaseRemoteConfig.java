// Replacement for Firebase Remote Config: fetchAndActivate() reads a flat JSON object of
// key -> value from the stand-in backend's remote-config endpoint (system property "backend.url").
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final OkHttpClient client = new OkHttpClient();
    private volatile Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        String endpoint = System.getProperty("backend.url", "http://127.0.0.1:8089/") + "remote-config";
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(endpoint).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " from " + endpoint);
                JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                Map<String, String> fetched = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    // Each value must be a JSON primitive. An object or array makes getAsString
                    // throw, which fails the whole fetch and keeps the old values.
                    fetched.put(e.getKey(), e.getValue().getAsString());
                }
                values = fetched;
                // The result is always true on success, whereas the real call gives false when the
                // fetched values were already active.
                source.setResult(true);
            } catch (Exception e) {
                source.setException(e);
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
