// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics, not served here):
// EventBuilder builds an event hit as a map of Measurement Protocol parameters
// (t = hit type, ec / ea / el / ev = event category, action, label, value).
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }

        private EventBuilder set(String parameter, String value) {
            if (value != null) {
                hit.put(parameter, value);
            }
            return this;
        }
    }
}
