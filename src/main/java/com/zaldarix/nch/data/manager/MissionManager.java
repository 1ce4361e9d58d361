package com.zaldarix.nch.data.manager;

import android.content.Context;
import android.util.Pair;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Risk;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MissionManager {

    /**
     * Starts empty and never becomes null, because setMissions ignores null and empty lists.
     */
    private List<Mission> mMissions;

    private static class SingletonHolder {
        public static final MissionManager sInstance = new MissionManager();
    }

    public static MissionManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public MissionManager() {
        mMissions = new ArrayList<Mission>();
    }

    /**
     * Set the current mission list.
     * Only set the list if we receive a non empty list
     */
    public void setMissions(List<Mission> missions) {
        // A null or empty list keeps the previous missions, so this method cannot clear them.
        if (missions != null && missions.size() != 0) {
            mMissions = missions;
        }
    }

    /**
     * Get a list of missions filtered by age range if applicable. Else return all missions.
     *
     * @param context the application or activity context
     * @return the list of missions.
     */
    public List<Mission> getAgeFilteredMissions(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance();
        // Assumes a stored profile exists and that its age range list is non-null.
        List<AgeRange> selectedAgeRanges = userPreferences.getStoredProfile(context).getAgeRanges();
        List<Mission> missions;
        // A mission is kept if any of its risk's age ranges is selected. Missions with no risk are
        // dropped whenever a filter applies.
        if (selectedAgeRanges.size() > 0) {
            missions = new ArrayList<Mission>();
            for (Mission mission : mMissions) {
                Risk risk = mission.getRisk();
                if (risk != null) {
                    List<AgeRange> missionAgeRanges = risk.getAgeRanges();
                    for (AgeRange missionAgeRange : missionAgeRanges) {
                        if (selectedAgeRanges.contains(missionAgeRange)) {
                            missions.add(mission);
                            break;
                        }
                    }
                }
            }
        } else {
            // If no age range filter is applied, then the user should see them all.
            missions = mMissions;
        }
        // With no filter, this returns the internal list itself, so changes by the caller reach
        // the manager.
        return missions;
    }

    /**
     * Get a list of missions for the room specified. The list is also filtered by
     * age range if applicable.
     *
     * @param context the application or activity context
     * @param roomId  the roomId.
     * @return the list of missions.
     */
    public List<Mission> getAgeFilteredMissionsForRoom(Context context, String roomId) {
        List<Mission> filteredMissions = new ArrayList<Mission>();
        UserPreferences userPreferences = UserPreferences.getInstance();
        List<AgeRange> selectedAgeRanges = userPreferences.getStoredProfile(context).getAgeRanges();
        for (Mission mission : mMissions) {
            // add missions that are in this room and belong in this age range.
            boolean allowed = false;
            // A mission with no risk passes only when no age range is selected.
            if (selectedAgeRanges.size() == 0) {
                // If no age range filter is applied, then the user should see them all.
                allowed = true;
            } else {
                Risk risk = mission.getRisk();
                if (risk != null) {
                    List<AgeRange> missionAgeRanges = risk.getAgeRanges();
                    for (AgeRange missionAgeRange : missionAgeRanges) {
                        if (selectedAgeRanges.contains(missionAgeRange)) {
                            allowed = true;
                            break;
                        }
                    }
                }
            }
            boolean roomFound = false;
            // Room ids are compared with equals, so each room id on a mission must be non-null.
            for (String missionRoomId : mission.getRoomIds()) {
                if (missionRoomId.equals(roomId)) {
                    roomFound = true;
                    break;
                }
            }
            if (allowed && roomFound) {
                filteredMissions.add(mission);
            }
        }
        return filteredMissions;
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<Mission> getAllMissions() {
        return mMissions;
    }

    /**
     * Returns the first mission whose id equals missionId, or null. Every mission id must be
     * non-null.
     */
    public Mission getMissionById(String missionId) {
        for (Mission mission : mMissions) {
            if (mission.getId().equals(missionId)) {
                return mission;
            }

        }
        return null;
    }

    /**
     * Get the completed and possible missions for the current user.
     * This pair returned will be a count of missions.
     * @param context the application or activity context
     * @return a pair of the count of missions completed for the user, and the total number of missions.
     */
    public Pair<Integer, Integer> getXOfYCompletedMissions(Context context) {
        // Completion is counted per room-mission pair. Example: a mission shown in selected rooms
        // A and B but completed only in A gives 1 of 2.
        Set<String> completedIds = UserPreferences.getInstance().getCompletedMissions(context);
        List<String> missionIds = getUniqueRoomMissionIdsForUser(context);
        int count = 0;
        for (String missionId: missionIds ) {
            if (completedIds.contains(missionId)) {
                count++;
            }
        }
        // Returns (completed, total). Both are 0 when no rooms are selected.
        return Pair.create(count, missionIds.size());
    }

    /**
     * See if all missions are complete for a room.
     *
     * @param context the application or activity context
     * @param roomId
     * @return true if all missions are complete, false otherwise.
     */
    public boolean isRoomComplete(Context context, String roomId) {
        Set<String> completedIds = UserPreferences.getInstance().getCompletedMissions(context);
        // A room with no visible missions counts as complete, because the loop never runs.
        boolean isRoomComplete = true;
        List<String> roomMissionIds = getUniqueRoomMissionIdsForRoom(context, roomId);
        for (String missionId: roomMissionIds) {
            if (!completedIds.contains(missionId)) {
                isRoomComplete = false;
                break;
            }
        }
        return isRoomComplete;
    }

    /**
     * Determine and return the number of rooms that are complete.
     *
     * @param context the application or activity context
     * @return the count of completed room
     */
    public int recalculateCompletedRooms(Context context) {
        // Each room is checked through isRoomComplete, which filters missions and reads
        // preferences again for every room.
        List<Room> roomList = RoomManager.getInstance().getRoomListForUser(context);
        int completedRoomCount = 0;
        for (Room room : roomList) {
            if (isRoomComplete(context, room.getId())) {
                completedRoomCount++;
            }
        }
        return completedRoomCount;
    }

    /**
     * Create and return the unique list of room missions for the current user.
     * This is a combination of the missionId and the roomId.
     *
     * @param context the application or activity context
     * @return the list of strings containing room missions for the current user.
     */
    private List<String> getUniqueRoomMissionIdsForUser(Context context) {
        List<String> uniqueMissionIds = new ArrayList<String>();
        Set<String> selectedRooms = UserPreferences.getInstance().getSelectedRooms(context);
        for (String selectedRoom: selectedRooms) {
            List<Mission> missions = getAgeFilteredMissionsForRoom(context, selectedRoom);
            for (Mission mission: missions) {
                // The completed-mission set is checked against these composite ids, so they must
                // be built with the same concat order everywhere.
                uniqueMissionIds.add(StringUtils.concat(selectedRoom, mission.getId()));
            }
        }
        return uniqueMissionIds;
    }

    /**
     * Create and return the unique list of room missions for a room.
     * This is a combination of the missionId and the roomId.
     *
     * Looks up the age filtered missions for the room and creates the
     * composite unique id for each room and mission id.
     *
     * @param context the application or activity context
     * @param roomId the room to lookup.
     * @return the list of unique room and mission Ids
     */
    private List<String> getUniqueRoomMissionIdsForRoom(Context context, String roomId) {
        List<String> uniqueMissionIds = new ArrayList<String>();
        List<Mission> missions = getAgeFilteredMissionsForRoom(context, roomId);
        for (Mission mission: missions) {
            uniqueMissionIds.add(StringUtils.concat(roomId, mission.getId()));
        }
        return uniqueMissionIds;
    }

    /**
     * Create and return the unique list of room missions for a list.
     * This is a combination of the missionId and the roomId.
     *
     * @param missions the missions to process.
     * @return the list of unique room and mission Ids
     */
    private List<String> getUniqueRoomMissionIds(List<Mission> missions) {
        // Unlike the two methods above, this ignores age filters and room selection, and gives one
        // id for every room a mission lists.
        List<String> uniqueMissionIds = new ArrayList<String>();
        for (Mission mission: missions) {
            List<String> missionRoomIds = mission.getRoomIds();
            for (String missionRoomId: missionRoomIds) {
                uniqueMissionIds.add(StringUtils.concat(missionRoomId, mission.getId()));
            }
        }
        return uniqueMissionIds;
    }

}
