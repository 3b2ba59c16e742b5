/*
 * Unlike Firebase, which throws unless a FirebaseApp was initialized, getInstance needs no app
 * setup.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, a hosted service that can't be had here. The values that
 * its server holds come only from a test's own call to {@link #setServerValues} or from the JSON
 * file that the system property "firebase.remoteconfig.file" names. A fetch takes them on the main
 * thread; once activated they override the defaults.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> server = new HashMap<>();
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
            String file = System.getProperty("firebase.remoteconfig.file");
            if (file != null) {
                try {
                    JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        instance.server.put(key, json.get(key));
                    }
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("Can't read " + file, e);
                }
            }
        }
        return instance;
    }

    /** What the config server holds from now on; the next fetch takes it. */
    public synchronized void setServerValues(Map<String, Object> values) {
        server = new HashMap<>(values);
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    /**
     * Firebase throttles fetches by cacheExpirationSeconds and can fail. This stub ignores the
     * argument, and every fetch succeeds on the main thread.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                fetched = new HashMap<>(server);
            }
            source.setResult(null);
        });
        return source.getTask();
    }

    /** Makes the last fetched values the active ones; false when there were none to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Firebase also reads "1", "t", "yes", "y" and "on" as true, but parseBoolean accepts only
     * "true", in any case.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
