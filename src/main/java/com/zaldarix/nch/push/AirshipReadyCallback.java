/*
 * Runs when the Urban Airship SDK reports that it is ready. It installs a default notification
 * factory built on the application context, with the white home drawable as the small icon, and
 * then logs the push channel id. AirshipManagerImpl.initialize creates it and hands it the manager
 * and the application.
 */
package com.zaldarix.nch.push;

import android.app.Application;
import android.util.Log;

import com.zaldarix.safety.R;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.push.notifications.NotificationFactory;

class AirshipReadyCallback implements UAirship.OnReadyCallback {
    final AirshipManagerImpl manager;
    final Application application;

    AirshipReadyCallback(AirshipManagerImpl manager, Application application) {
        this.manager = manager;
        this.application = application;
    }
    @Override
    public void onAirshipReady(UAirship airship) {
        NotificationFactory notificationFactory = new DefaultNotificationFactory(application.getApplicationContext());
        notificationFactory.setSmallIconId(R.drawable.ic_home_white);
        airship.getPushManager().setNotificationFactory(notificationFactory);

        // Reads the channel id through UAirship.shared() rather than the airship argument, and
        // logs it at error level.
        String channelId = UAirship.shared().getPushManager().getChannelId();
        Log.e(AirshipManagerImpl.TAG, "ChannelID: " + channelId);
    }
}
