/*
 * Checks the smaller rules that content loading builds on, each test on objects it makes itself
 * with Robolectric's application context and without AppTest. LRUCachingStrategy must treat keys
 * without regard to case and must drop an entry that is older than the lifetime given to the read
 * or older than the last data-version update. InProgressRequestMonitor holds a key until it is
 * removed or a minute has passed. Room sorts by name ignoring case and then by id, and the Gson
 * adapters must reject documents that lack their required keys.
 */
package com.zaldarix.nch.data.controller;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.api.adapter.MissionAdapter;
import com.zaldarix.nch.data.api.adapter.ProductAdapter;
import com.zaldarix.nch.data.api.adapter.RoomAdapter;
import com.zaldarix.nch.data.cache.LRUCachingStrategy;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The rules the content path rests on: cache freshness, in-progress requests, room order, required fields. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * Only the id and name are set, which is all the sort and cache tests read.
     */
    private static Room room(String id, String name) {
        Room room = new Room();
        room.setId(id);
        room.setName(name);
        return room;
    }

    @Test
    public void cachedDataIsServedWithinItsLifetimeAndDroppedAfter() throws Exception {
        LRUCachingStrategy cache = new LRUCachingStrategy(RuntimeEnvironment.getApplication());
        // It is stored as "Rooms_Key" and read as "rooms_key", so the read passes only if keys
        // match without regard to case.
        cache.cacheData("Rooms_Key", room("4", "Garage"));
        // The 5 ms sleep makes the entry older than the 1 ms lifetime used later, so that read
        // must find it stale.
        Thread.sleep(5);

        assertEquals("Garage", cache.getCachedData("rooms_key", 60000, Room.class).getName());
        // each read lets its files go
        int open = AppTest.openFiles();
        for (int i = 0; i < 20; i++) {
            cache.getCachedData("rooms_key", 60000, Room.class);
        }
        // If each read left a file open, twenty reads would add about twenty. The bound of fewer
        // than ten allows for unrelated files only.
        assertTrue(AppTest.openFiles() - open < 10);
        // The entry is at least 5 ms old and the lifetime is 1 ms, so the read gives null.
        assertNull(cache.getCachedData("Rooms_Key", 1, Room.class));
        // the stale entry was removed, so a long lifetime finds nothing either
        assertNull(cache.getCachedData("Rooms_Key", 60000, Room.class));
    }

    @Test
    public void cachedDataWrittenBeforeTheLastUpdateIsStale() throws Exception {
        LRUCachingStrategy cache = new LRUCachingStrategy(RuntimeEnvironment.getApplication());
        cache.cacheData("key", room("4", "Garage"));
        Thread.sleep(5);
        // The version is updated after the write, so the entry is older than the last update and
        // is stale even within a 60000 ms lifetime.
        UserPreferences.getInstance().setDataVersion(RuntimeEnvironment.getApplication(), 2);

        assertNull(cache.getCachedData("key", 60000, Room.class));
    }

    @Test
    public void aKeyInProgressIsHeldUntilRemovedOrAMinuteOld() {
        InProgressRequestMonitor monitor = new InProgressRequestMonitor();
        monitor.addRequest("MissionsRequest");
        assertTrue(monitor.isInProgress("MissionsRequest"));
        // This key was never added, so it is not reported even while another key is held.
        assertFalse(monitor.isInProgress("ConfigRequest_"));
        monitor.removeRequest("MissionsRequest");
        assertFalse(monitor.isInProgress("MissionsRequest"));

        // Writes a start time 61000 ms in the past straight into mMap, one second beyond the
        // minute a key is held, so it must read as no longer in progress.
        monitor.mMap.put("ConfigRequest_", System.currentTimeMillis() - 61000);
        assertFalse(monitor.isInProgress("ConfigRequest_"));
    }

    @Test
    public void roomsSortByNameIgnoringCaseThenId() {
        List<Room> rooms = new ArrayList<>(Arrays.asList(room("9", null), room("3", "kitchen"),
                room("2", "Bathroom"), room("1", "Kitchen")));
        // Expected trace: "Bathroom" (2) comes first. "Kitchen" (1) and "kitchen" (3) tie when
        // case is ignored, so the ids put 1 before 3. The null name (9) sorts after every name.
        Collections.sort(rooms);

        List<String> ids = new ArrayList<>();
        for (Room room : rooms) {
            ids.add(room.getId());
        }
        assertEquals(Arrays.asList("2", "1", "3", "9"), ids);
    }

    @Test
    public void adaptersRequireTheirKeys() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Room.class, new RoomAdapter())
                .registerTypeAdapter(Mission.class, new MissionAdapter())
                .registerTypeAdapter(Product.class, new ProductAdapter()).create();

        assertEquals("Den", gson.fromJson("{\"identifier\":\"5\",\"name\":\"Den\"}", Room.class).getName());
        // Without "identifier" a room is rejected, even though the name alone would be enough to
        // display it.
        assertThrows(JsonParseException.class, () -> gson.fromJson("{\"name\":\"Den\"}", Room.class));
        // The product has an identifier, a name and an analyticString and is still rejected, so
        // ProductAdapter requires at least one further key.
        assertThrows(JsonParseException.class,
                () -> gson.fromJson("{\"identifier\":\"8\",\"name\":\"Gate\",\"analyticString\":\"G\"}", Product.class));
        // The document's roomList becomes getRoomIds. A mission with no risk key parses, and its
        // risk is null.
        Mission mission = gson.fromJson("{\"identifier\":\"7\",\"roomList\":[\"1\"],\"activities\":[]}", Mission.class);
        assertEquals(Collections.singletonList("1"), mission.getRoomIds());
        assertNull(mission.getRisk());
    }
}
