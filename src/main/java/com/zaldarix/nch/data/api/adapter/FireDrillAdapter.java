package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.t;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.FireDrill;

import java.lang.reflect.Type;

public class FireDrillAdapter implements v<FireDrill> {

    @Override
    public FireDrill deserialize(w json, Type typeOfT, u context) throws A {

        FireDrill fireDrill = new FireDrill();

        // bannerImage is required and throws A when it is missing or null.
        String bannerImage = GsonUtil.getRequiredChildAsString(json, "bannerImage");
        fireDrill.setBannerImage(bannerImage);

        t info = json.c().b("info");
        // Info entries are added in the same order as the array.
        for (int i = 0; i < info.size(); i++) {
            FireDrill.Tips child = context.a(info.get(i), FireDrill.Tips.class);
            fireDrill.addInfo(child);
        }

        // fireSafetyTips and postDrillSafetyTips are single Tips objects, unlike the info array.
        FireDrill.Tips tips = context.a(json.c().a("fireSafetyTips"), FireDrill.Tips.class);
        fireDrill.setFireSafetyTips(tips);

        FireDrill.Tips postDrillTips = context.a(json.c().a("postDrillSafetyTips"), FireDrill.Tips.class);
        fireDrill.setPostDrillSafetyTips(postDrillTips);

        return fireDrill;
    }
}
