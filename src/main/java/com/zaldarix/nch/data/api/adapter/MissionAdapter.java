/*
 * Deserializes a mission object. identifier is required; the title, summary and analytics prefix
 * are optional strings. roomList supplies the room ids as strings, while risk, location and each
 * activities entry are passed back to Gson through the context as Risk, Location and Prevention. A
 * JsonParseException from any nested required field propagates out of this method, so no Mission
 * is returned for that JSON.
 */
package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.Location;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Risk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MissionAdapter implements JsonDeserializer<Mission> {

    @Override
    public Mission deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Mission mission = new Mission();

        // Note: identifier is required for a mission.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");
        mission.setId(id);

        // The JSON key summaryTitle becomes the mission's name. Like summary and analyticsPrefix,
        // it is null when absent or JSON null.
        String name = GsonUtil.getChildAsString(json, "summaryTitle");
        mission.setName(name);

        String summary = GsonUtil.getChildAsString(json, "summary");
        mission.setSummary(summary);

        String prefix = GsonUtil.getChildAsString(json, "analyticsPrefix");
        mission.setAnalyticsPrefix(prefix);

        // Gather up Mission -> Room identifiers.
        JsonArray roomList = json.getAsJsonObject().getAsJsonArray("roomList");
        // Room ids keep the array order; for example, ["a","b"] gives a list of a then b.
        List<String> roomIdentifiers = new ArrayList<>();
        for (int i = 0; i < roomList.size(); i++) {
            roomIdentifiers.add(roomList.get(i).getAsString());
        }
        mission.setRoomIds(roomIdentifiers);

        // Convert JSON Risk into a Risk.
        Risk risk = context.deserialize(json.getAsJsonObject().get("risk"), Risk.class);
        mission.setRisk(risk);

        // Convert JSON Location into a Location.
        Location location = context.deserialize(json.getAsJsonObject().get("location"), Location.class);
        mission.setLocation(location);

        JsonArray preventionArray = json.getAsJsonObject().getAsJsonArray("activities");
        // Convert JSON activities to Prevention items.
        List<Prevention> preventions = new ArrayList<>();
        // Entries are deserialized one at a time in array order, so the i-th activity becomes the
        // i-th Prevention.
        for (int i = 0; i < preventionArray.size(); i++) {
            Prevention prevention = context.deserialize(preventionArray.get(i), Prevention.class);
            preventions.add(prevention);
        }
        mission.setPreventions(preventions);

        return mission;
    }
}
