/*
 * Describes a product by id, name, analytics string, URL and an optional room id. Its identity is
 * the pair of id and room id, which equals, hashCode and matches all use. getRoomName looks the
 * room up through the RoomManager singleton, so it reflects whatever rooms that manager holds at
 * the time of the call.
 */
package com.zaldarix.nch.model;

import com.zaldarix.nch.data.manager.RoomManager;

public class Product {
    private String id;
    private String name;
    private String analyticString;
    private String url;
    private String roomId;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Product)) {
            return false;
        }

        Product otherProduct = (Product) o;
        // getId is called without a null check here and in hashCode, so both expect a non-null id.
        if (!this.getId().equals(otherProduct.getId())) {
            return false;
        }

        // Room ids count as equal when both are null or both are equal strings. If one is null and
        // the other is set, the products differ: id A with no room is not equal to id A in room R.
        if (this.getRoomId() == null) {
            return otherProduct.getRoomId() == null;
        } else if (otherProduct.getRoomId() == null) {
            return this.getRoomId() == null;
        } else {
            return this.getRoomId().equals(otherProduct.getRoomId());
        }
    }

    /**
     * Built from the same id and room id as equals, so equal products hash alike.
     */
    @Override
    public int hashCode() {
        return 31 * getId().hashCode() + (getRoomId() == null ? 0 : getRoomId().hashCode());
    }

    public String getAnalyticString() {
        return analyticString;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        Room room = RoomManager.getInstance().getRoomById(roomId);
        // When the lookup returns null, this returns an empty string rather than null.
        return room != null ? room.getName() : "";
    }

    public String getUrl() {
        return url;
    }

    /**
     * Takes only the other product's id. That product's own room id is ignored, and the roomId
     * argument is used in its place.
     */
    public boolean matches(Product product, String roomId) {
        return this.matches(product.getId(), roomId);
    }

    public boolean matches(String productId, String roomId) {
        if (!this.getId().equals(productId)) {
            return false;
        }

        // Same null rule as equals: a product with no room matches only a null roomId.
        if (this.getRoomId() == null) {
            return roomId == null;
        } else {
            return this.getRoomId().equals(roomId);
        }
    }

    public void setAnalyticString(String analyticString) {
        this.analyticString = analyticString;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
