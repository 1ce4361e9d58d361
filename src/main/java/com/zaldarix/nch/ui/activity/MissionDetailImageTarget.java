package com.zaldarix.nch.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Keeps the loaded room image as a bitmap for the room completed celebration. Until it arrives, or
 * if it fails, roomImage stays null and the celebration falls back to the image URL.
 */
class MissionDetailImageTarget implements Target {

    final MissionDetailActivity activity;

    MissionDetailImageTarget(MissionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.roomImage = bitmap;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
