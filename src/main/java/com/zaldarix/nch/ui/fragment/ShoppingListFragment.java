/*
 * Shows the saved shopping list, swapping between the list and an empty-state view. onCreateView
 * loads the list and passes it to ShoppingListAdapter, with this fragment as the adapter's
 * ShoppingListListener, the interface that declares adjustForListState. It then calls
 * adjustForListState once to set the starting view. onResume records the page each time the screen
 * is shown.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.nch.ui.adapter.ShoppingListAdapter;
import com.zaldarix.safety.R;

import java.util.List;

public class ShoppingListFragment extends BaseFragment implements ShoppingListAdapter.ShoppingListListener
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    private RecyclerView listView;
    private ShoppingListAdapter adapter;
    private View emptyState;

    //==============================================================================================
    // Methods
    //==============================================================================================

    public static ShoppingListFragment newInstance()
    {
        return new ShoppingListFragment();
    }

    @Override
    public void adjustForListState(List<Product> products)
    {
        // Acts only on a change of state. A non-empty list while the empty view shows brings the
        // list back, and an empty list while the list shows fades in the empty view; any other
        // case leaves both views as they are.
        if (products.size() > 0 && emptyState.getVisibility() == View.VISIBLE)
        {
            listView.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
        }
        else if (products.size() == 0 && listView.getVisibility() == View.VISIBLE)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            listView.setVisibility(View.GONE);
            // setAnimation attaches the fade so it starts on the next draw rather than at once.
            emptyState.setAnimation(animation);
            emptyState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shopping_list, container, false);
        listView = view.findViewById(R.id.shop_my_list_recycler_view);
        emptyState = view.findViewById(R.id.empty_state);
        List<Product> shoppingList = UserPreferences.getInstance().getShoppingList(getContext());
        adapter = new ShoppingListAdapter(getContext(), shoppingList, this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        // What this first call shows depends on the visibilities the layout gives both views,
        // since only changes of state are acted on.
        adjustForListState(shoppingList);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The host activity must be a BaseActivity for the fragment tracking that follows.
        GoogleAnalyticsClient.getInstance().trackPage("ShoppingList");
        ((BaseActivity)getActivity()).trackFragment("ShoppingList",
                ShoppingListFragment.class.getSimpleName());
    }
}
