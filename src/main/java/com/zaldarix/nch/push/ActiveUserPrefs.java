/*
 * A lazily created singleton. When initialize is called with a Context, it opens a private
 * SharedPreferences file named "active_user_prefs", and prefs stays null until then.
 */
package com.zaldarix.nch.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class ActiveUserPrefs {
    private static boolean active = false;
    private static final long RETENTION_PERIOD = TimeUnit.DAYS.toMillis(14);
    private SharedPreferences prefs;

    private ActiveUserPrefs() {
    }

    public static ActiveUserPrefs getInstance() {
        return ActiveUserPrefsHolder.INSTANCE;
    }

    public void initialize(Context context) {
        prefs = context.getSharedPreferences("active_user_prefs", Context.MODE_PRIVATE);

    }

    /**
     * The holder class is loaded on the first getInstance call, which gives exactly one instance
     * without explicit locking.
     */
    private static class ActiveUserPrefsHolder {
        public static final ActiveUserPrefs INSTANCE = new ActiveUserPrefs();
    }
}
