/*
 * Holds one navigation entry's display name, its id and a flag that marks it as a setting item.
 * All three can be changed after construction.
 */
package com.zaldarix.nch.model;

public class NavItem {
    private String id;
    private String name;
    private boolean isSettingItem;

    /**
     * The arguments come as name first, then id, which is the reverse of the field order. This
     * form always leaves the setting flag false.
     */
    public NavItem(String name, String id) {
        this(name, id, false);
    }

    public NavItem(String name, String id, boolean isSettingItem) {
        this.name = name;
        this.id = id;
        this.isSettingItem = isSettingItem;
    }

    public String getId() {
        return id;
    }

    public boolean getIsSettingItem() {
        return isSettingItem;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSettingItem(boolean isSettingItem) {
        this.isSettingItem = isSettingItem;
    }

    public void setName(String name) {
        this.name = name;
    }
}
