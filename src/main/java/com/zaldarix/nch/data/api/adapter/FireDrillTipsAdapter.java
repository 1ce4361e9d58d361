package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.t;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.FireDrill;

import java.lang.reflect.Type;

public class FireDrillTipsAdapter implements v<FireDrill.Tips> {
    private final static String TAG = "FireDrillTipsAdapter";

    @Override
    public FireDrill.Tips deserialize(w json, Type typeOfT, u context) throws A {
        FireDrill.Tips tips = new FireDrill.Tips();

        String title = GsonUtil.getRequiredChildAsString(json, "title");
        tips.setTitle(title);

        String analyticString = GsonUtil.getRequiredChildAsString(json, "analyticString");
        tips.setAnalyticsString(analyticString);

        // The list is read from "steps", or from "tips" when "steps" is absent. "steps" wins if
        // both exist. With neither, no tips are added.
        t stepsArray = json.c().b("steps");
        if (stepsArray == null) {
            stepsArray = json.c().b("tips");
        }

        if (stepsArray != null) {
            for (int i = 0; i < stepsArray.size(); i++) {
                tips.addTip(stepsArray.get(i).e());
            }
        }

        return tips;
    }

}
