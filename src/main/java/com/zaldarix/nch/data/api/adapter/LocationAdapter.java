package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.Location;

import java.lang.reflect.Type;

public class LocationAdapter implements v<Location> {

    @Override
    public Location deserialize(w json, Type typeOfT, u context) throws A {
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
