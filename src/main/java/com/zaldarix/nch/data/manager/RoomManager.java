/*
 * Keeps one shared list of rooms, replaced wholesale by setRoomList, and answers lookups over it,
 * either across all rooms or narrowed to the room ids UserPreferences returns as selected for a
 * Context. The per-user methods read that selection again on each call, so they follow the current
 * preferences.
 */
package com.zaldarix.nch.data.manager;

import android.content.Context;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps the list of known rooms and filters it by the rooms the user selected.
 */
public class RoomManager {

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    private static class SingletonHolder {
        public static final RoomManager sInstance = new RoomManager();
    }

    /**
     * Empty until setRoomList receives a non-empty list.
     */
    private List<Room> mRoomList = new ArrayList<>();
    public static RoomManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Checks if room id exists in users selected rooms
     */
    public boolean doesUserHaveRoom(Context context, String roomId) {
        Set<String> selectedRoomIdSet = UserPreferences.getInstance().getSelectedRooms(context);
        if (selectedRoomIdSet.contains(roomId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first room whose id equals id, or null if none does.
     */
    public Room getRoomById(String id) {
        for (Room r : mRoomList) {
            if (r.getId().equals(id)) {
                return r;
            }
        }
        return null;
    }

    public List<Room> getRoomList() {
        return mRoomList;
    }

    public List<Room> getRoomListForUser(Context context) {
        Set<String> selectedRoomIdSet = UserPreferences.getInstance().getSelectedRooms(context);
        List<Room> selectedRoomList = new ArrayList<>();
        for (Room r : getRoomList()) {
            if (selectedRoomIdSet.contains(r.getId())) {
                selectedRoomList.add(r);
            }
        }
        return selectedRoomList;
    }

    /**
     * For a selection of {a, b} and promoRoomId b, only room a is returned.
     */
    public List<Room> getRoomListWithoutPromoForUser(Context context, String promoRoomId) {
        Set<String> selectedRoomIdSet = UserPreferences.getInstance().getSelectedRooms(context);
        List<Room> selectedRoomList = new ArrayList<>();
        for (Room r : getRoomList()) {
            if (selectedRoomIdSet.contains(r.getId()) && !r.getId().equals(promoRoomId)) {
                selectedRoomList.add(r);
            }
        }
        return selectedRoomList;
    }

    public void setRoomList(List<Room> roomList) {
        // Null or empty input keeps the previous list; otherwise the caller's list is stored by
        // reference, not copied.
        if (roomList == null || roomList.size() == 0) {
            return;
        }
        this.mRoomList = roomList;
    }

}
