/*
 * Describes a fire drill as a banner image, an ordered list of info tip groups and two named tip
 * groups, one for fire safety and one for after the drill. The info list and each Tips string list
 * are created empty the first time they are read, so getInfoList, getTips, addInfo and addTip
 * never return or meet null. The banner and the two named groups stay null until they are set.
 */
package com.zaldarix.nch.model;

import java.util.ArrayList;
import java.util.List;

public class FireDrill {

    private List<Tips> mInfoList;
    private Tips mFireSafetyTips;
    private Tips mPostDrillSafetyTips;
    private String mBannerImage;

    public String getBannerImage() {
        return mBannerImage;
    }

    public Tips getFireSafetyTips() {
        return mFireSafetyTips;
    }

    public List<Tips> getInfoList() {
        // Because the list is created lazily, a drill that was never given any info still yields
        // an empty list that can be written to.
        if(mInfoList == null) {
            mInfoList = new ArrayList<>();
        }
        return mInfoList;
    }

    public Tips getPostDrillSafetyTips() {
        return mPostDrillSafetyTips;
    }

    public void setBannerImage(String bannerImage) {
        this.mBannerImage = bannerImage;
    }

    public void setFireSafetyTips(Tips fireSafetyTips) {
        this.mFireSafetyTips = fireSafetyTips;
    }

    public void setPostDrillSafetyTips(Tips postDrillSafetyTips) {
        this.mPostDrillSafetyTips = postDrillSafetyTips;
    }

    /**
     * Goes through getInfoList so that the list exists before the add, and appends at the end, so
     * entries keep the order in which they were added.
     */
    public void addInfo(Tips info) {
        getInfoList().add(info);
    }

    /**
     * A titled group of tip strings plus an analytics string, with tips appended in call order by
     * addTip.
     */
    public static class Tips {
        private ArrayList<String> mTips;
        private String mTitle;
        private String mAnalyticsString;

        public String getAnalyticsString() {
            return mAnalyticsString;
        }

        public String getTitle() {
            return mTitle;
        }

        public ArrayList<String> getTips() {
            if(mTips == null) {
                mTips = new ArrayList<>();
            }
            return mTips;
        }

        public void setAnalyticsString(String analyticsString) {
            this.mAnalyticsString = analyticsString;
        }

        public void addTip(String tip) {
            getTips().add(tip);
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }
    }
}
