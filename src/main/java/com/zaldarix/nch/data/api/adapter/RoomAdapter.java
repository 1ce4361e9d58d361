package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.Room;

import java.lang.reflect.Type;

public class RoomAdapter implements JsonDeserializer<Room> {

    @Override
    public Room deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // identifier is required and throws JsonParseException when missing or null. The name, both image URLs and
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
