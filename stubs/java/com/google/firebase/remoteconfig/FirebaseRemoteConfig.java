// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig; the
// served firebase-config 21.x no longer has setDefaults / setConfigSettings / activateFetched).
// There is no Firebase server: the config keeps the defaults the app sets, and fetch reads key/values
// from the JSON object file named by the system property "firebase.remoteconfig.file" (a nested
// object or array is kept as its JSON text). Without the property or the file, or with a file that is
// not a JSON object, the fetch fails and brings nothing new. Fetched values take effect on
// activateFetched(). A fetch within cacheExpirationSeconds of the last successful one reads nothing
// new. The task completes on the main looper. Values are kept as text and read as the type asked for.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static final String TAG = "FirebaseRemoteConfig";
    private static final int STATUS_SUCCESS = -1;
    private static final int STATUS_NO_FETCH_YET = 0;
    private static final int STATUS_FAILURE = 1;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();
    private Map<String, String> fetched;
    private int lastFetchStatus = STATUS_NO_FETCH_YET;
    private long lastSuccessfulFetchMillis = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Developer mode would lift the server's throttling; reading a file has none, so nothing changes. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch(final long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchNow(cacheExpirationSeconds);
                    source.setResult(null);
                } catch (Exception e) {
                    Log.w(TAG, "fetch failed", e);
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private synchronized void fetchNow(long cacheExpirationSeconds) throws Exception {
        long now = System.currentTimeMillis();
        if (lastSuccessfulFetchMillis >= 0 && now - lastSuccessfulFetchMillis < cacheExpirationSeconds * 1000) {
            return;
        }
        try {
            String path = System.getProperty(FILE_PROPERTY);
            if (path == null) {
                throw new IOException("system property " + FILE_PROPERTY + " is not set");
            }
            JSONObject json;
            try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
                json = new JSONObject(source.readUtf8());
            }
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            fetched = values;
            lastFetchStatus = STATUS_SUCCESS;
            lastSuccessfulFetchMillis = now;
        } catch (Exception e) {
            lastFetchStatus = STATUS_FAILURE;
            throw e;
        }
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        activated = fetched;
        fetched = null;
        return true;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus);
    }

    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        return value.equalsIgnoreCase("true") || value.equals("1");
    }
}
