/*
 * Stand-in for the Urban Airship SDK (com.urbanairship.push.notifications, urbanairship-sdk /
 * urbanairship-core), which no registry reachable from this build serves. The ready-made
 * notification factory; it keeps what NotificationFactory keeps.
 */
package com.urbanairship.push.notifications;

import android.content.Context;

public class DefaultNotificationFactory extends NotificationFactory {

    public DefaultNotificationFactory(Context context) {
        super(context);
    }
}
