package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.t;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.Location;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Risk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MissionAdapter implements v<Mission> {

    @Override
    public Mission deserialize(w json, Type typeOfT, u context) throws A {

        Mission mission = new Mission();

        // Note: identifier is required for a mission.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");
        mission.setId(id);

        // The name comes from the "summaryTitle" key. The name, summary and prefix are optional
        // and stay null when absent.
        String name = GsonUtil.getChildAsString(json, "summaryTitle");
        mission.setName(name);

        String summary = GsonUtil.getChildAsString(json, "summary");
        mission.setSummary(summary);

        String prefix = GsonUtil.getChildAsString(json, "analyticsPrefix");
        mission.setAnalyticsPrefix(prefix);

        // Gather up Mission -> Room identifiers.
        t roomList = json.c().b("roomList");
        List<String> roomIdentifiers = new ArrayList<>();
        // Room ids are kept as strings, in array order.
        for (int i = 0; i < roomList.size(); i++) {
            roomIdentifiers.add(roomList.get(i).e());
        }
        mission.setRoomIds(roomIdentifiers);

        // Convert JSON Risk into a Risk.
        Risk risk = context.a(json.c().a("risk"), Risk.class);
        mission.setRisk(risk);

        // Convert JSON Location into a Location.
        Location location = context.a(json.c().a("location"), Location.class);
        mission.setLocation(location);

        t preventionArray = json.c().b("activities");
        // Convert JSON activities to Prevention items.
        List<Prevention> preventions = new ArrayList<>();
        for (int i = 0; i < preventionArray.size(); i++) {
            Prevention prevention = context.a(preventionArray.get(i), Prevention.class);
            preventions.add(prevention);
        }
        mission.setPreventions(preventions);

        return mission;
    }
}
