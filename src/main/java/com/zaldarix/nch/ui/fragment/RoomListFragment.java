/*
 * Builds the home screen's grid of room tiles. onCreateView runs setupRecycler, which sets up a
 * two-column grid, makes the first position span both columns when a promotional tile exists, and
 * fills the adapter with that tile and the user's rooms. It then registers a pre-draw listener
 * that reports to RoomListFragmentListener. Each return to the screen refreshes the adapter in
 * onStart, then replaces its rooms and records the page in onResume.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.PromotionalTileManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.PromotionalTile;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.nch.ui.adapter.RoomTilesRecyclerAdapter;
import com.zaldarix.nch.util.TabUtils;
import com.zaldarix.safety.R;

public class RoomListFragment extends BaseFragment {

    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    private RoomTilesRecyclerAdapter roomTilesAdapter;
    private RecyclerView roomRecycler;

    private TabUtils.BottomTabNavListener tabNavListener;
    private RoomTilesRecyclerAdapter.RoomTileClickListener tileClickListener;
    /**
     * Null unless the activity implements RoomListFragmentListener, and RoomListPreDrawListener
     * calls it without a check.
     */
    RoomListFragmentListener listener;

    //==============================================================================================
    // Interfaces
    //==============================================================================================

    public interface RoomListFragmentListener {
        void onFragmentLoaded();
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    public static RoomListFragment newInstance() {
        return new RoomListFragment();
    }

    private void setupRecycler() {
        roomRecycler = rootView.findViewById(R.id.room_list);
        // A fixed size tells RecyclerView that adapter changes do not alter the list's own size,
        // so it can skip a full relayout for them.
        roomRecycler.setHasFixedSize(true);
        PromotionalTile promotionalTile = PromotionalTileManager.getInstance().getPromotionalTile();

        // These two columns must match the span size of 2 that RoomListSpanSizeLookup gives
        // position 0; without a promotional tile, the default lookup gives every position one
        // column.
        int numSpans = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), numSpans);
        // Make sure we span the first tile across two columns
        if (promotionalTile != null) {
            gridLayoutManager.setSpanSizeLookup(new RoomListSpanSizeLookup(this));
        }
        roomRecycler.setLayoutManager(gridLayoutManager);
        roomTilesAdapter = new RoomTilesRecyclerAdapter(tabNavListener, tileClickListener, getActivity());
        // The user's room list is fetched here and again in onResume, so the first display loads
        // it twice.
        roomTilesAdapter.setHeroAndAddRooms(promotionalTile, RoomManager.getInstance().getRoomListForUser(getContext()));
        roomRecycler.setAdapter(roomTilesAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each of the three is set only when the activity implements that interface; otherwise it
        // stays null.
        if (getActivity() instanceof TabUtils.BottomTabNavListener) {
            tabNavListener = (TabUtils.BottomTabNavListener) getActivity();
        }
        if (getActivity() instanceof RoomTilesRecyclerAdapter.RoomTileClickListener) {
            tileClickListener = (RoomTilesRecyclerAdapter.RoomTileClickListener) getActivity();
        }
        if (getActivity() instanceof RoomListFragmentListener) {
            listener = (RoomListFragmentListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room_list, container, false);
        setupRecycler();

        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // The listener is never removed, so it runs before every draw of this view tree.
        viewTreeObserver.addOnPreDrawListener(new RoomListPreDrawListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track that on open or return to the home screen
        GoogleAnalyticsClient.getInstance().trackPage("HomeScreen");
        ((BaseActivity)getActivity()).trackFragment("HomeScreen",
                                                    RoomListFragment.class.getSimpleName());
        // onStart runs before onResume, so the refresh happens before this reload of the rooms.
        roomTilesAdapter.setRooms(RoomManager.getInstance().getRoomListForUser(getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();

        roomTilesAdapter.refresh();
    }
}
