/*
 * Opens the terms page in the app's WebViewActivity, launched from the onboarding step fragment.
 * The URL comes from ConfigurationManager and is read at each click.
 */
package com.zaldarix.nch.ui.fragment;

import android.net.Uri;
import android.view.View;

import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.nch.ui.activity.WebViewActivity;

class OnboardingTermsListener implements View.OnClickListener {

    OnboardingTermsListener( final OnboardingStepFragment onboardingStepFragment ) {
        this.fragment = onboardingStepFragment;
    }

    final OnboardingStepFragment fragment;

    @Override
    public void onClick( final View v ) {
        // The configured URL is parsed into a Uri and turned back into a string, so
        // WebViewActivity receives the Uri's string form of that value.
        final Uri termsUri = Uri.parse( ConfigurationManager.getInstance().getTermsUrl() );

        this.fragment.startActivity( WebViewActivity.newIntent( this.fragment.getContext(), termsUri.toString() ) );
    }
}
