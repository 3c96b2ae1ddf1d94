// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, not served here). An
// analytics service is not rebuilt: each hit is written to the Android log with the tracking id.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "hit for " + trackingId + ": " + hit);
    }
}
