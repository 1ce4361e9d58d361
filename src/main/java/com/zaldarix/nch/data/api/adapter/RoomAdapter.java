package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.Room;

import java.lang.reflect.Type;

public class RoomAdapter implements v<Room> {

    @Override
    public Room deserialize(w json, Type typeOfT, u context) throws A {

        // identifier is required and throws A when missing or null. The name, both image URLs and
        // the prefix are optional and stay null.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");
        String name = GsonUtil.getChildAsString(json, "name");
        String image = GsonUtil.getChildAsString(json, "imageURL");
        String thumbnailImage = GsonUtil.getChildAsString(json, "thumbnailImageURL");
        String prefix = GsonUtil.getChildAsString(json, "analyticsPrefix");

        Room room = new Room();
        room.setId(id);
        room.setName(name);
        room.setImageUrl(image);
        room.setThumbnailImageUrl(thumbnailImage);
        room.setAnalyticsPrefix(prefix);

        return room;
    }
}
