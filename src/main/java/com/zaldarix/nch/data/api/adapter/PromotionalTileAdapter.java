package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.PromotionalTile;

import java.lang.reflect.Type;

public class PromotionalTileAdapter implements v<PromotionalTile> {

    @Override
    public PromotionalTile deserialize(w json, Type typeOfT, u context) throws A {
        // Both fields are read before the tile is built, so a missing one throws A and no tile is
        // created.
        String imageUrl = GsonUtil.getRequiredChildAsString(json, "bannerImage");
        String target = GsonUtil.getRequiredChildAsString(json, "targetLink");

        PromotionalTile tile = new PromotionalTile();
        tile.setImageUrl(imageUrl);
        tile.setTarget(target);

        return tile;
    }
}
