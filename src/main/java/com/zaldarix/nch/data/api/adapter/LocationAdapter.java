package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.Location;

import java.lang.reflect.Type;

public class LocationAdapter implements JsonDeserializer<Location> {

    @Override
    public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // We expect all locations to have an id and a name.  If one doesn't have both, fail.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");
        // A location without a name is rejected just like one without an identifier.
        String name = GsonUtil.getRequiredChildAsString(json, "name");

        // Create a location with the things we know we have.
        Location location = new Location();
        // Only id and name are read. Any other fields in the JSON are ignored.
        location.setId(id);
        location.setName(name);

        return location;
    }
}
