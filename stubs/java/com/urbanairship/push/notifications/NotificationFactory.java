/*
 * Stand-in for the Urban Airship SDK (com.urbanairship.push.notifications, urbanairship-sdk /
 * urbanairship-core), which no registry reachable from this build serves. A notification factory
 * holds how pushed notifications would look; it keeps the context and small icon it is given.
 */
package com.urbanairship.push.notifications;

import android.content.Context;

public abstract class NotificationFactory {

    private final Context context;
    private int smallIconId;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    /**
     * The drawable shown in the status bar for a notification.
     */
    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }
}
