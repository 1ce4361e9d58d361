/*
 * Retry button of the splash error dialog. It posts a new data configuration request on the event
 * bus, and the splash activity handles the response again when it arrives.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.zaldarix.nch.data.api.event.DataConfigRequest;

import org.greenrobot.eventbus.EventBus;

class SplashRetryClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The argument matches the one the splash screen's onResume posts, so the retry repeats
        // the same request.
        EventBus.getDefault().post(new DataConfigRequest(1419357971));
    }
}
