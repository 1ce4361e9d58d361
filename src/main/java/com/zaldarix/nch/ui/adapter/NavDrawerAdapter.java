/*
 * Feeds the navigation drawer ListView from NavItem entries and adds two extra rows: a divider
 * before the first non-setting item and a version row at the end. Adapter positions after the
 * divider are one more than list indexes, and getItem undoes that shift. Three view types keep
 * recycled rows from mixing layouts. The "Participant Code" entry gets a coloured suffix when the
 * stored profile has a study id.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.NavItem;
import com.zaldarix.safety.R;

import java.util.List;

public class NavDrawerAdapter extends BaseAdapter {

    private int dividerPosition;
    private Context context;
    private List<NavItem> items;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so a study id stored later shows only in a newly built
     * adapter.
     */
    private boolean hasStudy;

    public NavDrawerAdapter(Context context, List<NavItem> items) {
        this.context = context;
        this.items = items;

        // Index of the first non-setting item, or the item count if there is none. The divider row
        // takes this position.
        dividerPosition = indexOfFirstMainItem(this.items);
        inflater = LayoutInflater.from(this.context);

        hasStudy =
                !TextUtils.isEmpty(
                        UserPreferences.getInstance().getStoredProfile(context).getStudyId());
    }

    // Assumes sorted by setting item, then not.
    private int indexOfFirstMainItem(List<NavItem> items) {
        // Example: settings S0,S1 followed by main items M0,M1 returns 2. If every item is a
        // setting, it returns the list size, which puts the divider directly before the version
        // row.
        int count = 0;
        for (NavItem item : items) {
            if (!item.getIsSettingItem()) {
                return count;
            }
            count++;
        }

        return count;
    }

    private void bindIcon(ImageView icon, NavItem item) {
        int resId;
        // Ids "0" to "3" get app icons; any other id gets the platform info icon.
        switch (item.getId()) {
            case "0":
                resId = R.drawable.ic_children;
                break;
            case "1":
                resId = R.drawable.ic_room;
                break;
            case "2":
                resId = R.drawable.ic_notification;
                break;
            case "3":
                resId = R.drawable.ic_reset;
                break;
            default:
                resId = android.R.drawable.ic_menu_info_details;
        }

        // Made visible again because a recycled row may have had its icon hidden for a main item.
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(resId);
    }

    @Override
    public int getCount() {
        return items.size() + 2; // Extra for divider and version.
    }

    @Override
    public NavItem getItem(int position) {
        // Example with S0,S1,M0,M1 and the divider at 2: positions 0 and 1 give S0 and S1, 3 gives
        // M0, 4 gives M1, and 5 is the version row.
        int listPos = position > dividerPosition ? position - 1 : position;
        return items.get(listPos);
    }

    @Override
    public long getItemId(int position) {
        // Other ids go through parseLong, so each NavItem id must be a decimal string or
        // NumberFormatException is thrown.
        if (position == dividerPosition || position == getCount() - 1) {
            return -1;
        }

        return Long.parseLong(getItem(position).getId());
    }

    @Override
    public int getItemViewType(int position) {
        // Returned types 0, 1 and 2 must stay below getViewTypeCount for ListView recycling.
        if (position == dividerPosition) {
            return 1;
        }

        if (position == getCount() - 1) {
            return 2;
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3; // Nav item, divider, version.
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == dividerPosition) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_nav_drawer_divider, parent, false);
            }
            return convertView;
        } else if (position == getCount() - 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_nav_drawer_version, parent, false);
            }

            TextView versionText = convertView.findViewById(R.id.version_number);
            versionText.setText(
                    context.getString(R.string.nav_drawer_version, "3.2.1"));

            return convertView;
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_nav_drawer_category, parent, false);
            }

            TextView text = convertView.findViewById(R.id.nav_menu_text);
            ImageView icon = convertView.findViewById(R.id.icon_menu_setting);

            // If the inflated layout lacks either child, the row is returned unfilled.
            if (text == null || icon == null) {
                return convertView;
            }

            NavItem item = getItem(position);
            if (item.getIsSettingItem()) {
                bindIcon(icon, item);
            } else {
                icon.setVisibility(View.GONE);
            }

            String displayName = getItem(position).getName();
            CharSequence updatedText = displayName;
            // The match uses the shown name, ignores case and does not use the item id.
            if (displayName.equalsIgnoreCase("Participant Code") && hasStudy) {
                SpannableStringBuilder builder = new SpannableStringBuilder();

                builder.append(getItem(position).getName());
                builder.append(" ");
                builder.append(context.getString(R.string.participant_enrolled));

                // 16 is the length of "Participant Code", so the colour covers the added space and
                // the enrolled text but not the name itself.
                builder.setSpan(
                        new ForegroundColorSpan(0xFF66CCFF),
                        16,
                        builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                updatedText = builder;
            }
            text.setText(updatedText);

            return convertView;
        }
    }
}
