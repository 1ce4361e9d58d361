package com.zaldarix.nch.ui.activity;

import android.os.Build;
import android.transition.Transition;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.zaldarix.nch.cache.UserPreferences;

/**
 * Listens to the mission listing's shared-element enter transition and runs its follow-up steps
 * once it ends.
 */
class SharedElementTransitionListener implements Transition.TransitionListener {

    final MissionListingActivity missionListing;

    SharedElementTransitionListener(MissionListingActivity missionListing) {
        this.missionListing = missionListing;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        Log.d(MissionListingActivity.TAG, "[onTransitionCancel]");
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        Log.d(MissionListingActivity.TAG, "[onTransitionEnd]");

        // Fade out the bottom bar
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        // The fade length comes from the activity constant so it stays in step with the listing's
        // other animations.
        alphaAnimation.setDuration(MissionListingActivity.ANIMATION_DURATION_MS);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(this));
        missionListing.bottomBar.startAnimation(alphaAnimation);
        // The adapter learns the enter transition has finished only at this point.
        missionListing.missionAdapter.setEnterTransitionFinished(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Detaches itself so the end steps run only once.
            missionListing.getWindow().getSharedElementEnterTransition().removeListener(this);
        }

        // If we came here via a deep link/promo tile and
        // have not added the room to our shopping list,
        // then we will show a 'trophy' earned celebration.
        if (missionListing.promotional && !UserPreferences.getInstance().hasAddedRoom(missionListing, missionListing.room.getId())) {
            missionListing.showAddRoomDialog(missionListing.room);
        }
    }

    @Override
    public void onTransitionPause(Transition transition) {
        Log.d(MissionListingActivity.TAG, "[onTransitionPause]");
    }

    @Override
    public void onTransitionResume(Transition transition) {
        Log.d(MissionListingActivity.TAG, "[onTransitionResume]");
    }

    @Override
    public void onTransitionStart(Transition transition) {
        Log.d(MissionListingActivity.TAG, "[onTransitionStart]");

        // Set as soon as the transition starts; the bar fades out when it ends.
        missionListing.keepBottomBarHidden = true;
    }
}
