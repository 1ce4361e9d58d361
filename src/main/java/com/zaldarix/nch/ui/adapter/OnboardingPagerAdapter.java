/*
 * Supplies five onboarding pages to a ViewPager, each an OnboardingStepFragment built from a
 * background drawable, an info drawable, an int and a flag. FragmentStatePagerAdapter creates and
 * destroys fragments as pages scroll. instantiateItem and destroyItem therefore keep a
 * position-to-fragment map, and getCachedFragment returns the live fragment for a page from it.
 */
package com.zaldarix.nch.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldarix.nch.ui.fragment.OnboardingStepFragment;
import com.zaldarix.safety.R;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragments keyed by page position. An entry is added when super.instantiateItem(container, position)
     * returns a fragment and removed before destroyItem passes it on.
     */
    private SparseArray<Fragment> fragmentCache;

    public OnboardingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragmentCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; for any other position, getItem returns null.
        return 5;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing or restored fragment rather than calling getItem,
        // so caching here records the fragment actually shown.
        Fragment frag = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, frag);
        return frag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);

        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Only the first and last pages pass 1 as the third argument, and only the last
                // passes true.
                return OnboardingStepFragment.newInstance(
                        R.drawable.onboarding_bkgd_transition_1, R.drawable.onboarding_info_1, 1, false);
            case 1:
                return OnboardingStepFragment.newInstance(
                        R.drawable.onboarding_bkgd_transition_2, R.drawable.onboarding_info_2, 0, false);
            case 2:
                return OnboardingStepFragment.newInstance(
                        R.drawable.onboarding_bkgd_transition_3, R.drawable.onboarding_info_3, 0, false);
            case 3:
                return OnboardingStepFragment.newInstance(
                        R.drawable.onboarding_bkgd_transition_4, R.drawable.onboarding_info_4, 0, false);
            case 4:
                return OnboardingStepFragment.newInstance(
                        R.drawable.onboarding_bkgd_transition_5, R.drawable.onboarding_info_5, 1, true);
        }

        return null;
    }

    public Fragment getCachedFragment(int position) {
        // Null for any page that is not currently instantiated.
        return fragmentCache.get(position);
    }
}
