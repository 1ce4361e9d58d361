package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.PromotionalTile;

import java.lang.reflect.Type;

public class PromotionalTileAdapter implements JsonDeserializer<PromotionalTile> {

    @Override
    public PromotionalTile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Both fields are read before the tile is built, so a missing one throws JsonParseException and no tile is
        // created.
        String imageUrl = GsonUtil.getRequiredChildAsString(json, "bannerImage");
        String target = GsonUtil.getRequiredChildAsString(json, "targetLink");

        PromotionalTile tile = new PromotionalTile();
        tile.setImageUrl(imageUrl);
        tile.setTarget(target);

        return tile;
    }
}
