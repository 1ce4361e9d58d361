/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics, play-services-analytics-impl),
 * which no registry reachable from this build serves. The builders collect Measurement Protocol
 * parameters ("&t", "&ec", "&cd1", ...) into the map that Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Parameters shared by every kind of hit. Each setter returns the builder, so calls chain.
     */
    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        /**
         * Sets one parameter by its Measurement Protocol name, for example "&cd" for the screen
         * name.
         */
        @SuppressWarnings("unchecked")
        public T set(String paramName, String paramValue) {
            params.put(paramName, paramValue);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /**
         * A copy of the parameters set so far; the builder can go on being used.
         */
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    /**
     * A screen-view hit.
     */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }

        /**
         * Marks this hit as the start of a new session.
         */
        public ScreenViewBuilder setNewSession() {
            return set("&sc", "start");
        }
    }

    /**
     * An event hit: category, action, optional label and value.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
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
    }
}
