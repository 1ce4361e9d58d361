package com.zaldarix.nch.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldarix.safety.R;

/**
 * An activity that displays a URL within a WebView.
 */
public class WebViewActivity extends AppCompatActivity {

  /**
   * The URL that this activity should load
   */
  private String url;

  /**
   * Progress bar that indicates the WebView is still loading content.
   */
  private ProgressBar progressBar;

  /**
   * The current FirebaseAnalytics instance.
   */
  private FirebaseAnalytics analytics;

  /**
   * Creates an intent to launch this Activity and show a WebView with the given URL.
   *
   * @param context the Context needed to create the intent
   * @param url     the URL that the WebView should display when it launches
   * @return an intent with the specified URL for the detail screen
   */
  public static Intent newIntent(Context context, String url) {
    Intent intent = new Intent(context, WebViewActivity.class);
    // The key must match the one read in onCreate. A null url is stored as given and nothing is
    // loaded.
    intent.putExtra("detail_url", url);
    return intent;
  }

  /**
   * Initializes the Toolbar for this Activity.
   */
  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    // The toolbar is optional in the layout; without it no action bar is set up.
    if (toolbar != null) {
      toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
  }

  /**
   * Initializes the UI for this Activity and loads the specified URL within the WebView.
   *
   * @param savedInstanceState the saved state of this Activity
   */
  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_webview);
    analytics = FirebaseAnalytics.getInstance(this);
    setupToolbar();

    Bundle extras = getIntent().getExtras();
    // Set only through newIntent. A null value leaves the WebView blank.
    url = extras.getString("detail_url");

    progressBar = findViewById(R.id.genericwebview_progressbar);

    WebView webView = findViewById(R.id.webview);
    // JavaScript is enabled for every URL passed in; the SuppressLint on onCreate covers that
    // call.
    webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
    // Enable Javascript
    webView.getSettings().setJavaScriptEnabled(true);
    // Load the URL
    if (url != null) {
      webView.loadUrl(url);
    }
  }

  /**
   * Ensures navigation to the previous Activity if the up navigation button is pressed.
   *
   * @param item the MenuItem that was selected
   * @return the methods successful result after processing the menu item selection
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow arrives as android.R.id.home and acts like back, returning to the
      // previous screen rather than relaunching it.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
