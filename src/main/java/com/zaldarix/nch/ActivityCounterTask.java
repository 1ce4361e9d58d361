/*
 * Decrements the application's started-activity count after a delay and, once it reaches zero or
 * below, resets it to zero and reports the app as backgrounded.
 */
package com.zaldarix.nch;

class ActivityCounterTask implements Runnable {
    final SafeKidsApplication app;

    ActivityCounterTask(final SafeKidsApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        --app.activityCount;
        if (app.activityCount <= 0) {
            app.activityCount = 0;
            app.onAppBackgrounded();
        }
    }
}
