package com.zaldarix.nch.data.manager;

import com.zaldarix.nch.model.FireDrill;

/**
 * This Object stores the current Fire Drill.
 */
public class FireDrillManager {
    /**
     * Null until setFireDrill is called. A null can be set to clear it.
     */
    private FireDrill mFireDrill;
    private boolean mDisplayFireDrillDeepLink;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call. The public constructor still allows separate
         * instances with their own state.
         */
        public static final FireDrillManager sInstance = new FireDrillManager();
    }

    public FireDrillManager() {
        // The deep link flag starts false and keeps whatever value was last set, until it is set
        // again.
        mDisplayFireDrillDeepLink = false;
    }

    public static FireDrillManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Getter for {@code FireDrill}
     *
     * @return the current FireDrill
     */
    public FireDrill getFireDrill() {
        return mFireDrill;
    }

    /**
     * Setter for {@code FireDrill}
     *
     * @param fireDrill the FireDrill to store
     */
    public void setFireDrill(FireDrill fireDrill) {
        mFireDrill = fireDrill;
    }

    /**
     * Returns whether the Fire Drill deep link should be displayed.
     *
     * @return true if the Fire Drill deep link should be displayed
     */
    public boolean getDisplayFireDrillDeepLink() {
        return mDisplayFireDrillDeepLink;
    }

    /**
     * Sets whether the Fire Drill deep link should be displayed.
     *
     * @param displayFireDrillDeepLink true if the Fire Drill deep link should be displayed
     */
    public void setDisplayFireDrillDeepLink(boolean displayFireDrillDeepLink) {
        mDisplayFireDrillDeepLink = displayFireDrillDeepLink;
    }

}
