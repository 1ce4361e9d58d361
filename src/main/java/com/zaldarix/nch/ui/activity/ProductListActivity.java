/*
 * Lists products that arrive as JSON and tracks which ones the user picks. Bus events maintain a
 * list of product analytic strings: a selection adds one and a detail event removes it. When the
 * screen finishes, the list goes back to the caller with RESULT_OK, or RESULT_CANCELED is returned
 * if it is empty.
 */
package com.zaldarix.nch.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.common.event.ProductDetailEvent;
import com.zaldarix.nch.common.event.ProductSelectedEvent;
import com.zaldarix.nch.event.Event;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.ui.adapter.ProductListAdapter;
import com.zaldarix.safety.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductListActivity extends BaseActivity {

    private RecyclerView productList;
    private ProductListAdapter productAdapter;
    private List<Product> products;
    private String title;
    private String mission;
    private String room;
    private String roomId;
    /**
     * Analytic strings of the picked products, with no duplicates. It is created at the start of
     * onCreate, and both finish and onEventMainThread read it.
     */
    private List<String> selectedProducts;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_listing;
    }

    @Override
    protected String getScreenId() {
        return null;
    }

    /**
     * Gson turns the product list into one JSON String extra; onCreate parses it back using the
     * type from ProductListTypeToken.
     */
    public static Intent newIntent(Context context, List<Product> products, String title, String room, String roomId, String mission) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("argProducts", new com.google.gson.Gson().toJson(products));
        intent.putExtra("argTitle", title);
        intent.putExtra("argRoom", room);
        intent.putExtra("argRoomId", roomId);
        intent.putExtra("argMission", mission);
        return intent;
    }

    private void setupRecyclerView() {
        productList = (RecyclerView) findViewById(R.id.product_list);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ProductListAdapter(this, products, room, roomId, mission);
        productList.setAdapter(productAdapter);
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it reaches the caller. RESULT_OK carries the
        // analytic strings under SELECTED_PRODUCTS, and an empty list gives RESULT_CANCELED with
        // no data.
        if (selectedProducts.size() > 0) {
            Intent result = new Intent();
            result.putExtra("SELECTED_PRODUCTS", (Serializable)selectedProducts);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedProducts = new ArrayList<String>();
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Gson needs the full generic type to rebuild a List of Product instead of generic
            // maps, and ProductListTypeToken supplies it.
            Type responseType = new ProductListTypeToken(this).getType();
            products = gson.fromJson(intent.getStringExtra("argProducts"), responseType);
            title = intent.getStringExtra("argTitle");
            mission = intent.getStringExtra("argMission");
            room = intent.getStringExtra("argRoom");
            roomId = intent.getStringExtra("argRoomId");

        }

        // An empty or missing title leaves the action bar's default title in place.
        if (!TextUtils.isEmpty(title) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        // Runs after the extras are parsed, so the adapter receives the products and the room and
        // mission strings.
        setupRecyclerView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event instanceof ProductSelectedEvent) {
            ProductSelectedEvent ev = (ProductSelectedEvent)event;
            // Checked before adding, so selecting the same product twice keeps a single entry.
            if (!selectedProducts.contains(ev.getProduct().getAnalyticString())) {
                selectedProducts.add(ev.getProduct().getAnalyticString());
            }
        } else if (event instanceof ProductDetailEvent) {
            ProductDetailEvent ev = (ProductDetailEvent) event;
            // A detail event removes the product's entry; if there is no entry, nothing changes.
            if (selectedProducts.contains(ev.getProduct().getAnalyticString())) {
                selectedProducts.remove(ev.getProduct().getAnalyticString());
            }
        }
        // Every event still goes on to BaseActivity's handler after this screen's own bookkeeping.
        super.onEventMainThread(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void trackFragment(String fragmentTag, String fragmentName) {
        firebaseAnalytics.setCurrentScreen(this, fragmentTag, fragmentName);
    }

}
