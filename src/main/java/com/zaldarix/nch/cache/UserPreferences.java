/*
 * Singleton store for user state in one private SharedPreferences file. It keeps the profile and
 * the shopping list as Gson JSON, rooms and missions as string sets, and the config JSON, data
 * JSON, data version and two played flags as plain values. Writes use apply(), and most of them
 * also refresh the static lastUpdateTime so callers can spot changes. A set read from
 * SharedPreferences is copied before it is changed, and mission entries are keyed by
 * StringUtils.concat of the room id and mission id.
 */
package com.zaldarix.nch.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserPreferences {

    /**
     * Wall-clock milliseconds of the last recorded write, shared by every instance because it is
     * static. setHasAddedRooms and addHasAddedRoom do not touch it.
     */
    private static long lastUpdateTime;

    public static UserPreferences getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs once, on the first getInstance call, so lastUpdateTime starts at that moment rather
     * than at zero.
     */
    private UserPreferences() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Replaces the whole stored list with the given one; nothing is merged.
     */
    private void saveShoppingList(Context context, List<Product> shoppingList) {
        Gson gson = new Gson();
        getPreferences(context).edit().putString("shoppingList", gson.toJson(shoppingList)).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Wipes the file while keeping configJson, dataJson, dataVersion and hasAddedRooms. Those
     * values are read before clear(), and a blank Profile is then written, so getStoredProfile
     * returns a non-null profile afterwards.
     */
    public void clearUserData(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String configJson = preferences.getString("configJson", null);
        String dataJson = preferences.getString("dataJson", null);
        int dataVersion = preferences.getInt("dataVersion", 0);

        Set<String> rooms = getHasAddedRooms(context);
        // apply() updates the in-memory map at once, so the writes below land after the clear and
        // are not erased by it.
        preferences.edit().clear().apply();
        saveProfile(context, new Profile());

        setConfigJson(context, configJson);
        // A configJson or dataJson that was absent comes back as null here, and putString with
        // null removes that key instead of storing a value.
        preferences.edit().putString("configJson", configJson)
                .putString("dataJson", dataJson)
                .putInt("dataVersion", dataVersion).apply();
        setHasAddedRooms(context, rooms);

    }


    public void setDataVersion(Context context, int dataVersion) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt("dataVersion", dataVersion).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    public void saveProfile(Context context, Profile profile) {
        // Stamps the caller's own Profile object with nanoTime. That value is not wall-clock time,
        // so it can only be compared with other nanoTime values from the same process.
        profile.setLastUpdate(System.nanoTime());
        Gson gson = new Gson();
        getPreferences(context).edit().putString("storedProfile", gson.toJson(profile)).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    public void addSelectedRoom(Context context, String roomId) {
        SharedPreferences preferences = getPreferences(context);
        Set<String> selectedRooms = preferences.getStringSet("selectedRooms", new HashSet<String>());
        if (selectedRooms != null) {
            // A room that is already selected causes no write and leaves lastUpdateTime unchanged.
            if (!selectedRooms.contains(roomId)){
            // Copy so the stored set is not modified in place
            selectedRooms = new HashSet<>(selectedRooms);
            selectedRooms.add(roomId);
            preferences.edit().putStringSet("selectedRooms", selectedRooms).apply();
            lastUpdateTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * A mission that is already celebrated causes no write and leaves the timestamp as it was.
     */
    public void markMissionCelebrated(Context context, String roomId, String missionId) {
        // Missions are tracked per room, keyed by the StringUtils.concat of the room id and
        // mission id.
        String concatenatedKey = StringUtils.concat(roomId, missionId);
        SharedPreferences preferences = getPreferences(context);
        Set<String> celebratedMissions = preferences.getStringSet("celebratedMissions", new HashSet<String>());
        if (celebratedMissions != null) {
            if (!celebratedMissions.contains(concatenatedKey)) {
                celebratedMissions = new HashSet<>(celebratedMissions);
                celebratedMissions.add(concatenatedKey);
                preferences.edit().putStringSet("celebratedMissions", celebratedMissions).apply();
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stores the set as a top-level preference under the concatenated room and mission key, which
     * getMissionSet reads back. Both edits go through one Editor, so the second apply() commits
     * the new set and the key ends up holding preventionIds.
     */
    public void saveMissionSet(Context context, String roomId, String missionId, Set<String> preventionIds) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        String concatenatedKey = StringUtils.concat(roomId, missionId);

        editor.remove(concatenatedKey).apply();
        editor.putStringSet(concatenatedKey, preventionIds).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Replaces the whole hasAddedRooms set; clearUserData uses it to restore the rooms it saved.
     */
    public void setHasAddedRooms(Context context, Set<String> rooms) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("hasAddedRooms").apply();
        editor.putStringSet("hasAddedRooms", rooms).apply();
    }

    public void setCheckCelebratedPlayed(Context context, boolean played) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean("checkCelebratedPlayed", played).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    public boolean addProduct(Context context, Product product) {
        // Uses the product's own room id as the target room.
        return addProductToRoom(context, product, product.getRoomId());
    }

    /**
     * Loads the list, and if any entry matches the product for roomId, returns false with nothing
     * changed. Otherwise it sets roomId on the caller's product, appends it and saves the full
     * list. Example: a list of 2 with no match becomes 3 entries and returns true.
     */
    public boolean addProductToRoom(Context context, Product product, String roomId) {

        List<Product> shoppingList = this.getShoppingList(context);

        // Before adding, ensure no duplicates are added
        for (Product entry : shoppingList) {
            if (entry.matches(product, roomId)) {
                // Protect this set from duplicates
                return false;
            }
        }
        product.setRoomId(roomId);
        shoppingList.add(product);

        // Update the shopping list in preferences
        saveShoppingList(context, shoppingList);
        return true;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Set<String> getCelebratedMissions(Context context) {
        return getPreferences(context).getStringSet("celebratedMissions", new HashSet<String>());
    }

    /**
     * Adding a key that is already present changes nothing, so repeated calls write once.
     */
    public void markMissionCompleted(Context context, String roomId, String missionId) {
        String concatenatedKey = StringUtils.concat(roomId, missionId);
        SharedPreferences preferences = getPreferences(context);
        Set<String> completedMissions = preferences.getStringSet("completedMissions", new HashSet<String>());
        if (completedMissions != null && !completedMissions.contains(concatenatedKey)) {
            completedMissions = new HashSet<>(completedMissions);
            completedMissions.add(concatenatedKey);
            preferences.edit().putStringSet("completedMissions", completedMissions).apply();
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Removes only the first entry that matches for roomId, saves and returns true; returns false
     * if none matches.
     */
    public boolean removeProduct(Context context, Product product, String roomId) {

        List<Product> shoppingList = this.getShoppingList(context);

        for (Product entry : shoppingList){
            if (entry.matches(product, roomId)) {
                // Returning right after remove stops the for-each, which would otherwise throw
                // ConcurrentModificationException on its next step.
                shoppingList.remove(entry);
                saveShoppingList(context, shoppingList);
                return true;
            }
        }
        // Nothing to save
        return false;
    }

    /**
     * roomIds must not be null, because it is iterated. Each room is also added to
     * hasAddedRooms, so that set only grows here.
     */
    public void setSelectedRooms(Context context, Set<String> roomIds) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Replaces the stored selection outright; mandatory rooms are added only when reading, in
        // getSelectedRooms.
        editor.remove("selectedRooms").apply();
        editor.putStringSet("selectedRooms", roomIds).apply();
        lastUpdateTime = System.currentTimeMillis();

        //Add the complete set of rooms
        for (String roomId : roomIds) {
            // Each call reads and writes hasAddedRooms on its own, so n rooms cause up to n
            // separate writes.
            addHasAddedRoom(context, roomId);
        }
    }

    public void setItemAddedPlayed(Context context, boolean itemAddedPlayed) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean("itemAddedPlayed", itemAddedPlayed).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    public boolean hasAddedRoom(Context context, String roomId) {
        return getHasAddedRooms(context).contains(roomId);
    }

    /**
     * Returns the set held by SharedPreferences, which callers must not modify; the mark and
     * unmark methods copy it before changing it.
     */
    public Set<String> getCompletedMissions(Context context) {
        Set<String> completedMissions = getPreferences(context).getStringSet("completedMissions", new HashSet<String>());
        return completedMissions;
    }

    /**
     * Returns an empty set when no set was ever saved for this room and mission.
     */
    public Set<String> getMissionSet(Context context, String roomId, String missionId) {
        String concatenatedKey = StringUtils.concat(roomId, missionId);
        Set<String> missionSet = getPreferences(context).getStringSet(concatenatedKey, new HashSet<String>());
        return missionSet;
    }

    public void setConfigJson(Context context, String configJson) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("configJson", configJson).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    public String getConfigJson(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("configJson", null);
    }

    public void setDataJson(Context context, String dataJson) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("dataJson", dataJson).apply();
        lastUpdateTime = System.currentTimeMillis();
    }

    public boolean hasProduct(Context context, String productId, String roomId) {
        List<Product> shoppingList = this.getShoppingList(context);
        for (Product entry : shoppingList) {
            if (entry.matches(productId, roomId)) {
                return true;
            }
        }

        return false;
    }

    public String getDataJson(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("dataJson", null);
    }

    /**
     * A null room id, or one already recorded, causes no write.
     */
    public void addHasAddedRoom(Context context, String roomId) {
        if (roomId != null && !getHasAddedRooms(context).contains(roomId)) {
            SharedPreferences preferences = getPreferences(context);
            Set<String> hasAddedRooms = new HashSet<>(preferences.getStringSet("hasAddedRooms", new HashSet<String>()));
            hasAddedRooms.add(roomId);
            preferences.edit().putStringSet("hasAddedRooms", hasAddedRooms).apply();
        }
    }

    /**
     * Only an existing key leads to a write; unmarking a mission that was never completed does
     * nothing.
     */
    public void unmarkMissionCompleted(Context context, String roomId, String missionId) {
        String concatenatedKey = StringUtils.concat(roomId, missionId);
        SharedPreferences preferences = getPreferences(context);
        Set<String> completedMissions = preferences.getStringSet("completedMissions", new HashSet<String>());
        if (completedMissions != null && completedMissions.contains(concatenatedKey)) {
            //remove it
            completedMissions = new HashSet<>(completedMissions);
            completedMissions.remove(concatenatedKey);
            preferences.edit().putStringSet("completedMissions", completedMissions).apply();
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns 0 until a version has been stored.
     */
    public int getDataVersion(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getInt("dataVersion", 0);
    }

    public Set<String> getHasAddedRooms(Context context) {
        SharedPreferences preferences = getPreferences(context);
        Set<String> hasAddedRooms = preferences.getStringSet("hasAddedRooms", new HashSet<String>());
        return hasAddedRooms;
    }

    /**
     * Returns a new empty list when nothing was ever saved. Otherwise Gson builds a List<Product>
     * using the type from ProductListTypeToken, and callers change and save that list through
     * saveShoppingList.
     */
    public List<Product> getShoppingList(Context context) {

        List<Product> shoppingList = new ArrayList<>();
        SharedPreferences preferences = getPreferences(context);
        if (preferences.contains("shoppingList")) {
            Gson gson = new Gson();
            ProductListTypeToken productListTypeToken = new ProductListTypeToken(this);
            Type productListType = productListTypeToken.getType();
            shoppingList = gson.fromJson(preferences.getString("shoppingList", ""), productListType);
        }

        return shoppingList;

    }

    /**
     * Returns null when no profile was saved or the stored string is empty; otherwise Gson
     * rebuilds the Profile.
     */
    public Profile getStoredProfile(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences.contains("storedProfile")) {
            String profileJson = preferences.getString("storedProfile", null);
            if (!TextUtils.isEmpty(profileJson)) {
                Gson gson = new Gson();
                return gson.fromJson(profileJson, Profile.class);
            }
        }
        return null;
    }

    public Set<String> getSelectedRooms(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Copied, so adding the mandatory rooms below never changes the stored set.
        Set<String> selectedRooms = new HashSet<>(preferences.getStringSet("selectedRooms", new HashSet<String>()));

        //Always add mandatory rooms
        selectedRooms.addAll(Room.MANDATORY_ROOM_IDS);

        return selectedRooms;
    }

    /**
     * Every method in this class reads and writes this one file, in private mode.
     */
    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("sharedPrefsProfile", Context.MODE_PRIVATE);
    }

    /**
     * Returns false until the flag has been set.
     */
    public boolean isCheckCelebratedPlayed(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("checkCelebratedPlayed", false);
    }

    public boolean isItemAddedPlayed(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("itemAddedPlayed", false);
    }

    /**
     * Class initialization runs once, so exactly one UserPreferences is created, on the first
     * getInstance call, without explicit locking.
     */
    private static class InstanceHolder {

        public static final UserPreferences instance = new UserPreferences();

    }
}
