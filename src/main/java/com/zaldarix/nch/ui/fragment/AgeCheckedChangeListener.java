/*
 * Handles one age checkbox being toggled in an AgeSelectionFragment. The button's tag, which must
 * be an AgeRange, is reported to the fragment's listener as added or removed. Its key is added to
 * or removed from the Airship tags and an analytics event is sent. The fragment's next button is
 * updated last, so it sees the change.
 */
package com.zaldarix.nch.ui.fragment;

import android.widget.CompoundButton;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.push.AgeRangeKey;
import com.zaldarix.nch.push.AirshipManagerProvider;

class AgeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    final AgeSelectionFragment fragment;

    //==============================================================================================
    // Constructor
    //==============================================================================================

    AgeCheckedChangeListener(AgeSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The key comes from the tag's toString passed to AgeRangeKey.valueOf, so the tag's string
        // form must match a name that lookup accepts; it is computed once and used for both the
        // push tag and the analytics label.
        String ageKey = AgeRangeKey.valueOf(buttonView.getTag().toString()).getKey();
        if (isChecked)
        {
            fragment.listener.onAgeAdded((AgeRange)buttonView.getTag());
            AirshipManagerProvider.getManager().addTag(ageKey);
        }
        else
        {
            fragment.listener.onAgeRemoved((AgeRange)buttonView.getTag());
            AirshipManagerProvider.getManager().removeTag(ageKey);
        }

        String action = fragment.isOnboarding
            ? "Age_Set_in_Onboarding"
            : "Age_Set_in_Settings";

        // The event value is 1 for checked and 0 for unchecked.
        GoogleAnalyticsClient.getInstance()
            .trackEventWithLabelAndValue(
                "Age",
                action,
                ageKey,
                isChecked ? 1L : 0L);

        fragment.updateNextButton();
    }
}
