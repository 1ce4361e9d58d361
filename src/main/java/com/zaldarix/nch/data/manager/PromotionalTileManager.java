package com.zaldarix.nch.data.manager;

import com.zaldarix.nch.model.PromotionalTile;

public class PromotionalTileManager {
    /**
     * Null until setPromotionalTile is called. Unlike products, setting null clears it.
     */
    private PromotionalTile mPromotionalTile;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call. The public constructor still allows separate
         * instances.
         */
        public static final PromotionalTileManager sInstance = new PromotionalTileManager();
    }

    public PromotionalTileManager() {

    }

    public static PromotionalTileManager getInstance() {
        return PromotionalTileManager.SingletonHolder.sInstance;
    }

    /**
     * grab the current Promotional Tile
     * @return the current PromotionalTile
     */
    public PromotionalTile getPromotionalTile() {
        return mPromotionalTile;
    }

    /**
     * Set the current promotional Tile
     * @param promotionalTile the new PromotionalTile object to set
     */
    public void setPromotionalTile(PromotionalTile promotionalTile) {
        mPromotionalTile = promotionalTile;
    }
}
