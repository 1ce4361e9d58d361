/*
 * Bundles the room, product and mission lists with one promotional tile and one fire drill into a
 * single holder. Each getter returns the stored field as it is, and each one returns null until
 * its setter has been called.
 */
package com.zaldarix.nch.model;

import java.util.List;

public class DataConfig {
    /**
     * The lists are held by reference, so any change the caller makes to a list passed to a setter
     * also shows through the matching getter.
     */
    private List<Room> roomList;
    private List<Product> productList;
    private List<Mission> missionList;
    private PromotionalTile mPromotionalTile;
    private FireDrill mFireDrill;

    public FireDrill getFireDrill() {
        return mFireDrill;
    }

    public List<Mission> getMissionList() {
        return missionList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public PromotionalTile getPromotionalTile() {
        return mPromotionalTile;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public void setFireDrill(FireDrill fireDrill) {
        this.mFireDrill = fireDrill;
    }

    public void setMissionList(List<Mission> missionList) {
        this.missionList = missionList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setPromotionalTile(PromotionalTile promotionalTile) {
        this.mPromotionalTile = promotionalTile;
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }
}
