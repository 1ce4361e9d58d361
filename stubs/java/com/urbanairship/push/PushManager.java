/*
 * Stand-in for the Urban Airship SDK (com.urbanairship.push, urbanairship-sdk / urbanairship-core),
 * which no registry reachable from this build serves. It keeps the channel's tag set, the
 * user-notifications setting and the notification factory it is given, and logs each change.
 * There is no Airship server, so no channel is ever registered. Only the members this app calls
 * are here.
 */
package com.urbanairship.push;

import android.util.Log;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final String TAG = "PushManager";

    private final Set<String> tags = new HashSet<>();
    private boolean userNotificationsEnabled;
    private NotificationFactory notificationFactory;

    public PushManager() {
    }

    /**
     * A copy of the current tags; changing it changes nothing until it is passed to setTags.
     */
    public synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }

    /**
     * Replaces the whole tag set.
     */
    public synchronized void setTags(Set<String> tags) {
        this.tags.clear();
        // Tags are stored exactly as given, unlike the Airship SDK, which trims them and drops
        // empty tags and tags longer than 127 characters.
        this.tags.addAll(tags);
        Log.i(TAG, "Tags: " + this.tags);
    }

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
        Log.i(TAG, "User notifications enabled: " + userNotificationsEnabled);
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public synchronized void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
        Log.i(TAG, "Notification factory: " + notificationFactory.getClass().getName());
    }

    /**
     * The channel id is handed out by the Airship server when the channel registers. Nothing
     * registers here, so there is none: null, as before registration.
     */
    public String getChannelId() {
        return null;
    }
}
