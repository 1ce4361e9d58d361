package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomBar view of the BottomBar library (com.roughike:bottom-bar, 1.x API),
 * which no registry serves. Written from this app's own calls only.
 * <p>
 * It shows one tab per item of the menu resource given to {@link #setItems(int)}. Each tab is a
 * child view that carries the menu item's id as its view id and the item's title (and icon, if any)
 * as its content, so {@code findViewById(itemId)} finds it. Clicking a tab, or passing a tab view to
 * {@link #onClick(View)}, selects it and tells the {@link OnMenuTabClickListener} the item id when
 * the selection changes. A listener that is set later is told the tab already selected.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    private static final String STATE_CURRENT_POSITION = "BOTTOM_BAR_CURRENT_POSITION";

    /**
     * Unselected tabs are drawn dimmed.
     */
    private static final float UNSELECTED_ALPHA = 0.6f;

    private final List<View> tabs = new ArrayList<>();

    private int currentPosition = 0;

    private OnMenuTabClickListener menuTabClickListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs with one tab per item of the menu resource, in menu order, and selects the
     * first one.
     */
    public void setItems(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);

        removeAllViews();
        tabs.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView tab = new TextView(getContext());
            tab.setId(item.getItemId());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        currentPosition = 0;
        updateTabStates();
    }

    /**
     * The listener is told the tab that is selected now, and then every change of selection.
     */
    public void setOnMenuTabClickListener(OnMenuTabClickListener listener) {
        menuTabClickListener = listener;
        if (menuTabClickListener != null && currentPosition < tabs.size()) {
            menuTabClickListener.onMenuTabSelected(tabs.get(currentPosition).getId());
        }
    }

    /**
     * Selects the given tab view. A view that is not one of this bar's tabs is ignored, and so is
     * the tab that is already selected.
     */
    @Override
    public void onClick(View v) {
        int position = tabs.indexOf(v);
        // A click on the tab already selected tells the listener nothing here, whereas the
        // BottomBar library calls the listener's onMenuTabReSelected.
        if (position < 0 || position == currentPosition) {
            return;
        }
        currentPosition = position;
        updateTabStates();
        if (menuTabClickListener != null) {
            menuTabClickListener.onMenuTabSelected(v.getId());
        }
    }

    /**
     * Stores the position of the selected tab in the activity's saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        // Nothing here reads this value back, unlike the library, which restores the selected tab
        // from the saved state passed to attach.
        outState.putInt(STATE_CURRENT_POSITION, currentPosition);
    }

    private void updateTabStates() {
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            tab.setSelected(i == currentPosition);
            tab.setAlpha(i == currentPosition ? 1f : UNSELECTED_ALPHA);
        }
    }
}
