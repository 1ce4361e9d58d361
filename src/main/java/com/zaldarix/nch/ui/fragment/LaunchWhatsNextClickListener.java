/*
 * Click listener for a PostFireDrillFragment. It opens FireDrillWhatsNextActivity with an explicit
 * intent built from the fragment's context and started through the fragment.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.ui.activity.FireDrillWhatsNextActivity;

class LaunchWhatsNextClickListener implements View.OnClickListener {

    final PostFireDrillFragment fragment;

    LaunchWhatsNextClickListener(PostFireDrillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent fireDrillWhatsNext = new Intent(fragment.getContext(), FireDrillWhatsNextActivity.class);
        fragment.startActivity(fireDrillWhatsNext);
    }
}
