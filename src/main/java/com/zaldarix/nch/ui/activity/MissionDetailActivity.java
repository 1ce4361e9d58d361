/*
 * Shows one mission passed in as JSON by the launching Intent, with one checklist row per
 * prevention. onCreate reads the extras and sets up a Picasso loader for this screen only. It must
 * then call initViews before populateViews, which fills the rows and compares stored completions
 * against the mission. Two flags, allPreventionsChecked and missionWasComplete, decide whether
 * going back returns RESULT_OK. onPause writes selectedPreventionIds back to UserPreferences under
 * the room and mission id. The listener objects receive this activity and use its package-private
 * fields and methods, such as the celebration players and FAB toggles.
 */
package com.zaldarix.nch.ui.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;
import com.zaldarix.nch.analytics.AnalyticsHelper;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.api.OkHttpClientSingleton;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.common.dialog.CelebrationDialogFragment;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.Risk;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.view.CelebrationDialog;
import com.zaldarix.nch.ui.view.HtmlLinkParser;
import com.zaldarix.nch.util.IntentUtils;
import com.zaldarix.nch.util.StringUtils;
import com.zaldarix.safety.R;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Displays an instance of {@link Mission}.
 */
public class MissionDetailActivity extends BaseActivity {

    public static final String TAG = MissionDetailActivity.class.getSimpleName();

    /**
     * Ordered so that index n holds the text for n rooms left, from all_rooms_completed at 0 to
     * four_rooms_left at 4.
     */
    private static final int[] roomsLeftMessageIds = new int[]{R.string.all_rooms_completed,
                                                               R.string.one_room_left,
                                                               R.string.two_rooms_left,
                                                               R.string.three_rooms_left,
                                                               R.string.four_rooms_left,};

    /**
     * Highest valid index into roomsLeftMessageIds, 5 - 1 = 4.
     */
    private static final int lastRoomsLeftIndex = roomsLeftMessageIds.length - 1;

    /**
     * Set to {@code true} if all prevention actions are complete
     */
    boolean allPreventionsChecked = true;

    boolean celebrationPending = false;

    /**
     * Set to {@code true} if the user has not completed all checklists for the current room.
     */
    boolean roomIncomplete = true;

    /**
     * Set to {@code true} if the current mission has not been celebrated yet in an incomplete
     * room.
     */
    boolean celebrateMission = false;

    /**
     * Set to {@code true} when the products chooser dialog is showing.
     */
    boolean chooserShowing = false;

    /**
     * Holds the bitmap of the room's image, used in {@link CelebrationDialogFragment} when the user
     * completes the room.
     */
    Bitmap roomImage;

    /**
     * Maps each prevention id to its row checkbox; filled by inflatePreventionView, so a repeated
     * id keeps only the last checkbox.
     */
    HashMap<String, CheckBox> checkBoxes;

    /**
     * Rebuilt with Gson from the "mission" extra in onCreate; most methods dereference it without
     * a null check.
     */
    Mission mission;

    /**
     * Passed to AnalyticsHelper when the mission is shared.
     */
    String currentRoomName;

    /**
     * Room id from the launching Intent. It keys the stored prevention set, the room lookup and,
     * joined with the mission id, the celebrated-missions entry.
     */
    String currentRoom;

    /**
     * Starts analytics categories and labels; with prefix P the category becomes "P_Checklist".
     */
    String currentRoomAnalyticPrefix;

    /**
     * Replaced by an empty set in onCreate and saved as the mission's completed set on every
     * onPause.
     */
    Set<String> selectedPreventionIds;

    /**
     * Every inflated prevention row, in checklist order.
     */
    List<View> preventionViews = new ArrayList<>();

    /**
     * Restored from the saved-state JSON and read by launchChooserDialog, which needs it to be
     * non-null.
     */
    Product product;

    /**
     * This screen's own image loader, shut down with the screen.
     */
    Picasso picasso;

    /**
     * Shop events in onActivityResult are only tracked while this is non-null.
     */
    Prevention prevention;

    ObservableScrollView scrollView;

    /**
     * Attached to the scroll view only when the mission has more than one prevention; its icon
     * toggles between select and deselect.
     */
    FloatingActionButton selectAllFab;

    /**
     * Slid in from below by playMissionCompletionCelebration.
     */
    View celebrationView;

    private TextView celebrationMessage;

    /**
     * The current room, whose image is shown on the room completed celebration dialog.
     */
    private Room room;

    /**
     * Completion state captured when the rows were first built, compared later to tell whether the
     * user changed it.
     */
    private boolean missionWasComplete;

    private TextView missionLocation;

    private TextView missionDescription;

    private ImageView riskImage;

    private TextView riskTitle;

    private TextView riskDescription;

    private LinearLayout preventionsLayout;

    /**
     * Handles changes to the checkmark pertaining to each prevention.
     */
    private CompoundButton.OnCheckedChangeListener preventionCheckListener = new PreventionCheckedChangeListener(
            this);

    /**
     * Wired only to rows whose prevention has daysInFutureToRemind above 0.
     */
    private View.OnClickListener addEventListener = new ReminderClickListener(this);

    /**
     * Wired only to rows whose prevention has both a contact name and a contact number.
     */
    private View.OnClickListener addToContactsListener = new ContactClickListener(this);

    /**
     * Wired only to rows whose prevention lists at least one product.
     */
    private View.OnClickListener shopClickListener = new ShopClickListener(this);

    /**
     * Click handler of selectAllFab.
     */
    private View.OnClickListener selectAllListener = new ChecklistMarkAllListener(this);

    Animator.AnimatorListener animatorListener = new MissionDetailAnimatorListener(this);

    /**
     * Handles the cancel event of the products chooser dialog.
     */
    private DialogInterface.OnCancelListener chooserCancelListener = new MissionDetailCancelListener(
            this);

    /**
     * Handles the dismiss event of the products chooser dialog.
     */
    private DialogInterface.OnDismissListener chooserDismissListener = new MissionDetailDismissListener(
            this);

    /**
     * Handles the load of the room main image from Picasso.
     */
    private Target imageLoadTarget = new MissionDetailImageTarget(this);

    /**
     * Displays the appropriate dialog when the user completes their first mission.
     */
    private void playFirstMissionCelebration() {
        Log.d(TAG, "[playFirstMissionCompletedCelebration] id: " + currentRoom);

        // Shown with no fragment tag.
        CelebrationDialog.newInstance(getString(R.string.first_mission_celebration))
                         .show(getSupportFragmentManager(), null);
    }

    /**
     * Sets the message parameters and launches the mission completion celebration.
     */
    final void playMissionCompletionCelebration() {
        Log.d(TAG, "[playMissionCompletionCelebration] id: " + mission.getId());

        // The preference is set before either branch runs, so it is stored whichever celebration
        // plays.
        UserPreferences.getInstance()
                       .setCheckCelebratedPlayed(this, true);

        // Only the first element of the pair is read; when it is 1 the first-mission dialog
        // replaces the sliding banner.
        Pair<Integer, Integer> result = MissionManager.getInstance()
                                                      .getXOfYCompletedMissions(this);

        if (result.first == 1) {
            playFirstMissionCelebration();
        } else {
            celebrationMessage.setText(R.string.checklist_completed);

            // The banner is first pushed down by this dimension. It then slides to 0 and animates
            // alpha to 1 over 500 ms. A runnable given the same distance runs 3000 ms later.
            float slideAmount = getResources().getDimension(
                    R.dimen.mission_celebration_hiding_translate);
            // Offsetting before making the view visible keeps it from being drawn at its final
            // place for a frame.
            celebrationView.setTranslationY(slideAmount);
            celebrationView.setVisibility(View.VISIBLE);

            celebrationView.animate()
                           .translationY(0)
                           .alpha(1f)
                           .setDuration(500)
                           .start();

            celebrationView.postDelayed(new MissionDetailSlideRunnable(this, slideAmount), 3000);
        }

        // Cleared in both branches, so a second call plays nothing unless the flag is set again.
        celebrateMission = false;
    }

    /**
     * Displays the appropriate room complete celebration dialog.
     */
    final void playRoomCompletedCelebration() {
        Log.d(TAG, "[playRoomCompletedCelebration] id: " + currentRoom);

        // Rooms remaining is the user's room count minus completed rooms; 5 rooms with 3 completed
        // gives 2.
        int numOfCompletedRooms = MissionManager.getInstance()
                                                .recalculateCompletedRooms(this);
        int roomsRemaining = RoomManager.getInstance()
                                        .getRoomListForUser(this)
                                        .size() - numOfCompletedRooms;

        // The bitmap was requested in onCreate only for an incomplete room, and the image URL is
        // passed with it; room must be non-null here.
        CelebrationDialogFragment.newInstance(roomImage, room.getImageUrl(), roomsRemaining)
                                 .show(getSupportFragmentManager(), null);
    }

    /**
     * Uses Lollipop-only window transition APIs; onCreate calls this only behind an SDK_INT check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        Log.d(TAG, "[setupTransitions]");

        // Enter and exit share one set: a 400 ms slide from the bottom that decelerates, plus a
        // 400 ms fade that accelerates.
        TransitionSet transitions = new TransitionSet();
        Slide slider = new Slide(Gravity.BOTTOM);
        slider.setInterpolator(new DecelerateInterpolator());
        slider.setDuration(400);
        transitions.addTransition(slider);

        Fade fade = new Fade();
        fade.setDuration(400);
        fade.setInterpolator(new AccelerateInterpolator());
        transitions.addTransition(fade);

        getWindow().setEnterTransition(transitions);
        getWindow().setExitTransition(transitions);
        // With overlap off, the enter transition waits for the previous screen's exit to finish.
        getWindow().setAllowEnterTransitionOverlap(false);
        // Once postponed, the enter transition does not run until startPostponedEnterTransition is
        // called; the only hook registered here is the pre-draw listener on the decor view.
        postponeEnterTransition();
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                new StartTransitionOnPreDraw(this));
    }

    /**
     * Builds the launch Intent. Its four extra keys must match the getString calls in onCreate.
     */
    public static Intent createIntent(Context context, Mission mission, String currentRoomId,
                                      String currentRoomName, String currentRoomAnalyticsPrefix) {
        Intent intent = new Intent(context, MissionDetailActivity.class);

        Gson gson = new Gson();
        // The mission travels as a JSON string, not a Parcelable, so onCreate rebuilds it with
        // Gson.
        String jsonString = gson.toJson(mission, Mission.class);

        intent.putExtra("mission", jsonString);
        intent.putExtra("currentRoom", currentRoomId);
        intent.putExtra("currentRoomName", currentRoomName);
        intent.putExtra("currentRoomAnalyticPrefix", currentRoomAnalyticsPrefix);

        return intent;
    }

    /**
     * Inflates and populates the prevention view.
     *
     * @param prevention   The {@link Prevention} to inflate view for.
     * @param selectedIds  Set of prevention ids that have been completed in the past.
     * @param isLastAction Set to {@code true} if this is the last prevention.
     */
    private View inflatePreventionView(LayoutInflater inflater, Prevention prevention,
                                       Set<String> selectedIds, boolean isLastAction,
                                       Picasso picasso) {

        Log.d(TAG, "[inflateAndPopulatePreventionView]");

        // Inflated against preventionsLayout for its layout params but not attached; populateViews
        // adds it in order.
        View preventionView = inflater.inflate(R.layout.item_prevention, preventionsLayout, false);
        preventionViews.add(preventionView);

        TextView preventionAction = (TextView) preventionView.findViewById(
                R.id.prevention_action);
        preventionAction.setText(prevention.getName());

        TextView preventionSummary = (TextView) preventionView.findViewById(
                R.id.prevention_summary);
        // The summary is set through HtmlLinkParser so links in the detail text can be tapped.
        HtmlLinkParser.setLinkedText(preventionSummary, prevention.getDetail());

        CheckBox preventionCheckBox = (CheckBox) preventionView.findViewById(
                R.id.action_completed_checkbox);
        // The shared check listener reads this tag to learn which prevention a checkbox belongs
        // to.
        preventionCheckBox.setTag(prevention);

        // Prevent the system from firing the analytic event
        preventionCheckBox.setTag(R.id.mission_detail_should_fire_analytic_event, false);

        // Set the change listener before we programmatically mark a prevention as checked
        preventionCheckBox.setOnCheckedChangeListener(preventionCheckListener);

        // A null selectedIds counts as nothing completed. A stored row starts collapsed and
        // checked, which fires the listener while analytics are off. Any unmatched prevention
        // clears allPreventionsChecked.
        if (selectedIds != null && selectedIds.contains(prevention.getId())) {
            View expandedContent = preventionView.findViewById(R.id.expanded_content);
            // The row has just been inflated and never measured, so its measured height is 0, and
            // so is the collapse duration.
            collapse(expandedContent);

            preventionCheckBox.setChecked(true);
        } else {
            this.allPreventionsChecked = false;
        }

        // Analytics are switched back on so later taps by the user are tracked.
        preventionCheckBox.setTag(R.id.mission_detail_should_fire_analytic_event, true);

        checkBoxes.put(prevention.getId(), preventionCheckBox);

        if (prevention.getDaysInFutureToRemind() > 0) {
            Button addEvent = (Button) preventionView.findViewById(R.id.add_event);
            addEvent.setTag(prevention);
            addEvent.setOnClickListener(addEventListener);
            addEvent.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(prevention.getContactName())
            && !TextUtils.isEmpty(prevention.getContactNumber())) {
            Button addToContacts = (Button) preventionView.findViewById(R.id.add_to_contacts);
            addToContacts.setTag(prevention);
            addToContacts.setOnClickListener(addToContactsListener);
            addToContacts.setVisibility(View.VISIBLE);
        }

        // getProductList must not return null. A single product keeps the layout's button text,
        // while two or more switch it to view_shopping_items.
        int numOfProducts = prevention.getProductList()
                                      .size();
        if (numOfProducts > 0) {
            Button purchaseOnAmazon = (Button) preventionView.findViewById(R.id.purchase_on_amazon);
            if (numOfProducts > 1) {
                purchaseOnAmazon.setText(R.string.view_shopping_items);
            }
            purchaseOnAmazon.setTag(prevention);
            purchaseOnAmazon.setOnClickListener(shopClickListener);
            purchaseOnAmazon.setVisibility(View.VISIBLE);
        }

        // The image view is shown only when the prevention has a non-empty image URL.
        if (!TextUtils.isEmpty(prevention.getImageUrl())) {
            ImageView myImage = (ImageView) preventionView.findViewById(R.id.prevention_image);
            picasso.load(prevention.getImageUrl())
                   .into(myImage);
            myImage.setVisibility(View.VISIBLE);
        }

        // hide the divider for the last action
        if (isLastAction) {
            preventionView.findViewById(R.id.divider)
                          .setVisibility(View.GONE);
        }

        return preventionView;
    }

    /**
     * Populate the data of the views.
     *
     * @param picasso The picasso object
     */
    private void populateViews(Picasso picasso) {
        // Every step needs the views from initViews and a non-null mission.
        Log.d(TAG, "[populateViews]");

        Risk risk = mission.getRisk();

        // Set text fields with any hyperlinks enabled
        HtmlLinkParser.setLinkedText(missionLocation, mission.getName());
        HtmlLinkParser.setLinkedText(missionDescription, mission.getSummary());

        // Without a risk, the risk image, title and description keep their layout defaults.
        if (risk != null) {

            picasso.load(risk.getIconUrl())
                   .into(riskImage);

            riskTitle.setText(risk.getName());
            HtmlLinkParser.setLinkedText(riskDescription, risk.getSummary());
        }

        List<Prevention> preventions = mission.getPreventions();

        // The stored set is read for its size below, so getMissionSet must not return null here.
        // Completion first compares counts only: 3 preventions and 3 stored ids counts as
        // complete.
        Set<String> selectedIds = UserPreferences.getInstance()
                                                 .getMissionSet(this, currentRoom,
                                                                  mission.getId());

        // mark as all checked
        allPreventionsChecked = preventions.size() == selectedIds.size();

        // store state to detect if user changed something
        missionWasComplete = allPreventionsChecked;

        // An already complete mission opens with the FAB in deselect mode.
        if (missionWasComplete) {
            showDeselectFab();
        }

        // Add each prevention view to the checklist area
        LayoutInflater inflater = LayoutInflater.from(this);

        // Only the final index passes isLastAction; with 3 preventions, i == 2 hides its divider.
        for (int i = 0; i < preventions.size(); ++i) {
            Prevention prevention = preventions.get(i);

            View preventionView = inflatePreventionView(inflater, prevention, selectedIds,
                                                        i == preventions.size() - 1, picasso);

            preventionsLayout.addView(preventionView);
        }
    }

    /**
     * Animates the view from its current measured height. Duration is twice the height in dp, in
     * ms: 300 px at density 2.0 is 150 dp, so 300 ms. The division is cut to an int before
     * doubling.
     */
    public static void collapse(final View view) {
        Log.d(TAG, "[collapse]");

        final int initialHeight = view.getMeasuredHeight();

        CollapseAnimation collapseAnimation = new CollapseAnimation(view, initialHeight);

        collapseAnimation.setDuration(
                (int) (initialHeight / view.getContext()
                                           .getResources()
                                           .getDisplayMetrics().density) * 2);

        view.startAnimation(collapseAnimation);
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to get its natural
     * height. The parent must be a View that has been laid out. Duration follows the collapse
     * formula.
     */
    public static void expand(final View view) {
        Log.d(TAG, "[expand]");

        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Height is set to 0 before the view becomes visible, so it grows from nothing instead of
        // showing at full size first.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        ExpandAnimation expandAnimation = new ExpandAnimation(view, targetHeight);

        expandAnimation.setDuration(
                (int) (targetHeight / view.getContext()
                                           .getResources()
                                           .getDisplayMetrics().density) * 2);

        view.startAnimation(expandAnimation);
    }

    /**
     * Returns {@code true} if the completion state of this mission changed since it was opened.
     */
    private boolean didMissionCompletionChange() {
        Log.d(TAG, "[didMissionCompletionChange]");
        // True for a change either way, completed to incomplete or incomplete to completed.
        return allPreventionsChecked != missionWasComplete;
    }

    /**
     * Needs mission set, since it reads the prevention count, and must run before populateViews,
     * which uses these fields.
     */
    private void initViews() {
        Log.d(TAG, "[initViews]");

        // Initialize the mission level views
        missionLocation = (TextView) findViewById(R.id.mission_location);
        missionDescription = (TextView) findViewById(R.id.mission_description);
        riskImage = (ImageView) findViewById(R.id.risk_image);
        riskTitle = (TextView) findViewById(R.id.risk_title);
        riskDescription = (TextView) findViewById(R.id.risk_description);

        // Initialize the prevention level views
        preventionsLayout = (LinearLayout) findViewById(R.id.risk_action_layout);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        selectAllFab = (FloatingActionButton) findViewById(R.id.select_all_fab);
        selectAllFab.setOnClickListener(selectAllListener);
        // With one prevention the FAB is not tied to scrolling.
        if (mission.getPreventions()
                   .size() > 1) {
            selectAllFab.attachToScrollView(scrollView);
        }
        // Starts hidden; onResume posts a refresh runnable, also only when there is more than one
        // prevention.
        selectAllFab.hide(false);

        // Global animation views
        celebrationView = findViewById(R.id.mission_complete_celebration);
        celebrationMessage = (TextView) findViewById(R.id.celebration_message);
    }

    /**
     * Launches the add/remove products chooser dialog.
     */
    final void launchChooserDialog() {
        // product must be set before calling.
        Log.d(TAG, "[launchChooserDialog]");
        // now create the modal to view products from
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.purchase_options_title);

        int itemsId;
        DialogInterface.OnClickListener onClickListener;

        // The item array and click handler depend on whether this product is already stored for
        // the current room: add options when it is not, remove options when it is.
        if (!UserPreferences.getInstance()
                            .hasProduct(this, product.getId(), currentRoom)) {
            itemsId = R.array.purchase_options_add;
            onClickListener = new ShoppingListAddClickListener(this);
        } else {
            itemsId = R.array.purchase_options_remove;
            onClickListener = new ShoppingListRemoveClickListener(this);
        }

        builder.setItems(itemsId, onClickListener);

        // Cancel is set on the builder and dismiss on the built dialog, so both handlers are
        // attached before show.
        builder.setOnCancelListener(chooserCancelListener);

        // create the dialog and show it
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(chooserDismissListener);
        dialog.show();
        // Saved in onSaveInstanceState so onCreate reopens the dialog after the activity is
        // recreated.
        chooserShowing = true;
    }

    /**
     * Sets the select all FAB to deselect all.
     */
    final void showDeselectFab() {
        Log.d(TAG, "[makeFabADeselectButton]");
        // Only the icon changes; the same click listener handles both modes.
        selectAllFab.setImageResource(R.drawable.ic_action_cancel);
    }

    /**
     * Sets the select all FAB to select all.
     */
    final void showSelectFab() {
        Log.d(TAG, "[makeFabASelectButton]");
        selectAllFab.setImageResource(R.drawable.ic_select_all_fab);
    }

    @Override
    protected int getLayoutResId() {
        Log.d(TAG, "[getLayoutId]");
        return R.layout.activity_mission_detail;
    }

    @Override
    protected String getScreenId() {
        Log.d(TAG, "[getNavSectionId]");
        // No screen id is given for this screen.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "[onActivityResult]");
        // Handles only request code 1 with RESULT_OK and a non-null SELECTED_PRODUCTS extra, cast
        // unchecked to a list of strings.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null
            && data.hasExtra("SELECTED_PRODUCTS")
            && data.getSerializableExtra("SELECTED_PRODUCTS") != null) {

            ArrayList<String> asinList = (ArrayList<String>) data.getSerializableExtra(
                    "SELECTED_PRODUCTS");
            // Each ASIN sends two events. With room prefix R, mission prefix M and ASIN "A/B", the
            // category is "R_Checklist" and the label is "R_M_A_B".
            for (String asin : asinList) {

                if (prevention != null) {
                    GoogleAnalyticsClient.getInstance()
                                         .trackEventWithLabel(

                                                 currentRoomAnalyticPrefix + "_" + "Checklist",
                                                 "Shop_For",
                                                 currentRoomAnalyticPrefix + "_" + mission.getAnalyticsPrefix() + "_" + asin.replace(
                                                         "/", "_"));

                    GoogleAnalyticsClient.getInstance()
                                         .trackEventWithLabel(currentRoomAnalyticPrefix + "_"
                                                              + "Checklist",
                                                              "Shop_For_ShoppingList",
                                                              currentRoomAnalyticPrefix + "_" + mission.getAnalyticsPrefix() + "_" + asin.replace(
                                                                      "/", "_"));

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "[onBackPressed]");
        // RESULT_OK is set only when completion changed. It has to come before super, which
        // finishes the activity.
        if (didMissionCompletionChange()) {
            setResult(Activity.RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {

            Gson gson = new Gson();
            // The extra keys match those written by createIntent.
            mission = gson.fromJson(getIntent().getExtras()
                                               .getString("mission"), Mission.class);

            currentRoom = getIntent().getExtras()
                                     .getString("currentRoom");

            currentRoomAnalyticPrefix = getIntent().getExtras()
                                                   .getString("currentRoomAnalyticPrefix");

            currentRoomName = getIntent().getExtras()
                                         .getString("currentRoomName");

            // Clear the room incomplete flag if the current room is already complete
            roomIncomplete = !MissionManager.getInstance()
                                            .isRoomComplete(this, currentRoom);

            // The celebrated-missions set is keyed by room id joined with mission id, so the same
            // mission can be celebrated once per room.
            String currentRoomMissionId = StringUtils.concat(currentRoom, mission.getId());
            if (roomIncomplete && !UserPreferences.getInstance()
                                                  .getCelebratedMissions(this)
                                                  .contains(currentRoomMissionId)) {

                celebrateMission = true;
            }
        }

        getSupportActionBar().setTitle(getString(R.string.risk_checklist));

        selectedPreventionIds = new HashSet<>();

        // Must exist before populateViews, whose rows put their checkboxes into it.
        checkBoxes = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupTransitions();
        }

        if (savedInstanceState != null) {
            chooserShowing = savedInstanceState.getBoolean("isShowing");
            // The "isShowing" and "product" keys match onSaveInstanceState.
            product = new Gson().fromJson(savedInstanceState.getString("product"), Product.class);
        }

        // Initialize Picasso
        OkHttpClient auth = OkHttpClientSingleton.getAuthClient();

        Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(new OkHttpDownloader(auth));
        picasso = builder.build();

        // Views must be found before they are populated.
        initViews();

        populateViews(picasso);

        // now check if we have to launch the products chooser dialog
        if (chooserShowing) {
            launchChooserDialog();
        }

        // Get the room for use in the room complete celebration dialog.
        room = RoomManager.getInstance()
                          .getRoomById(currentRoom);

        // Load the room image as a bitmap for the room complete celebration.
        if (roomIncomplete) {
            picasso.load(room.getImageUrl())
                   .into(imageLoadTarget);
        }

        GoogleAnalyticsClient.getInstance()
                             .trackPage(mission.getAnalyticsPrefix());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "[onCreateOptionsMenu]");

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mission_detail, menu);

        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "[onDestroy]");

        // The pending room-image request is cancelled before shutdown, so the target is no longer
        // delivered after destroy.
        picasso.cancelRequest(imageLoadTarget);
        picasso.shutdown();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "[onOptionsItemSelected]");

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_share:
                // The map must hold an "Action" entry, since it is dereferenced for the event
                // label with '/' replaced by '_'.
                Map<String, ?> parameters = AnalyticsHelper.getShareParameters(
                        currentRoomAnalyticPrefix, currentRoomName, mission.getAnalyticsPrefix(),
                        mission.getName());

                GoogleAnalyticsClient.getInstance()
                                     .trackEventWithLabel(currentRoomAnalyticPrefix + "_"
                                                          + "Checklist",
                                                          "Share",
                                                          parameters.get("Action")
                                                                    .toString()
                                                                    .replace("/", "_"));
                IntentUtils.shareMission(this, mission);
                return true;
            // The home button goes through onBackPressed so the same result logic applies.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "[onPause]");
        super.onPause();
        // Saved on every pause under the same room and mission key that populateViews reads.
        UserPreferences.getInstance()
                       .saveMissionSet(this, currentRoom, mission.getId(), selectedPreventionIds);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d(TAG, "[onPrepareOptionsMenu]");

        // prepare menu
        if (mission.getRisk() == null) {
            // Sharing is offered only when the mission has a risk; the menu must contain
            // action_share.
            menu.findItem(R.id.action_share)
                .setVisible(false);
        } else {
            menu.findItem(R.id.action_share)
                .setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "[onResume]");
        super.onResume();

        // Screen tracking passes a null screen class.
        trackFragment(mission.getAnalyticsPrefix(), null);

        // With more than one prevention, a refresh runnable runs 800 ms after each resume through
        // a new Handler on the main thread.
        if (mission.getPreventions()
                   .size() > 1) {
            Handler handler = new Handler();
            handler.postDelayed(new MissionDetailRefreshRunnable(this), 800);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "[onSaveInstanceState]");
        outState.putBoolean("isShowing", chooserShowing);
        // A null product is written by Gson as "null" and read back as null.
        outState.putString("product", new Gson().toJson(product));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void trackFragment(String screenName, String screenClass) {
        // Reports the screen through the base class's Firebase Analytics instance.
        firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
    }
}
