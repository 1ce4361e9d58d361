/*
 * Shows a room's missions as cards in a RecyclerView and greys out each mission whose key, the
 * room id joined with the mission id, is among the completed missions in UserPreferences. The
 * adapter keeps an array snapshot of those keys. refreshSavedKeys rereads them, compares them with
 * the snapshot to decide which rows to repaint, then replaces the snapshot. addMissions appends to
 * the list and does not replace it.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.view.HtmlLinkParser;
import com.zaldarix.nch.util.StringUtils;
import com.zaldarix.safety.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.MissionViewHolder> {
    private Context context;
    private List<Mission> missions = new ArrayList<>();
    /**
     * Has package access and is written by both setSelectionMode and setEnterTransitionFinished,
     * so whichever is called last decides its value.
     */
    boolean selectionMode = false;
    private Room room;
    private Set<String> completedKeys;
    /**
     * Array copy of completedKeys from construction or the last refresh; refreshSavedKeys compares
     * against it.
     */
    private String[] savedKeysSnapshot;

    public MissionListAdapter(Context context, Room room) {
        this.context = context;
        completedKeys = UserPreferences.getInstance().getCompletedMissions(context);
        savedKeysSnapshot = completedKeys.toArray(new String[completedKeys.size()]);
        this.room = room;
    }

    @Override
    public int getItemCount() {
        if (missions == null) {
            return 0;
        }
        return missions.size();
    }

    @Override
    public void onBindViewHolder(MissionViewHolder holder, int position) {
        Mission mission = missions.get(position);

        holder.setTitle(mission.getName());
        holder.setSummary(mission.getSummary());

        // Completed missions are shown in a lighter colour.
        String missionKey = StringUtils.concat(room.getId(), mission.getId());
        // Both branches set the colours explicitly because a recycled holder may still have the
        // other state's colour.
        if (completedKeys.contains(missionKey)) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.summaryView.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            holder.summaryView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cornerRadius = context.getResources().getInteger(R.integer.card_corner_radius_dp);
            holder.cardView.setRadius(cornerRadius);
        }

        // The tag gives the click listener this row's mission, and a new listener on each bind
        // ties it to this holder.
        holder.itemView.setTag(mission);
        holder.itemView.setOnClickListener(new MissionCardClickListener(this, holder));
    }

    public void addMissions(List<Mission> missions) {
        // Appends, so passing the same missions twice shows them twice; notifyDataSetChanged then
        // rebinds every row.
        this.missions.addAll(missions);
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    /**
     * Cards take taps once the shared-element enter transition has finished.
     */
    public void setEnterTransitionFinished(boolean finished) {
        selectionMode = finished;
    }

    public static class MissionViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        TextView titleView;
        TextView summaryView;

        public MissionViewHolder(View container) {
            super(container);

            titleView = container.findViewById(R.id.mission_title);
            summaryView = container.findViewById(R.id.mission_summary);

            // Attached once when the holder is created, not on each bind, and gets the whole item
            // view.
            summaryView.setOnClickListener(new MissionTagClickListener(this, container));
            cardView = container.findViewById(R.id.mission_card_view);
        }

        public void setSummary(String text) {
            HtmlLinkParser.setLinkedText(summaryView, text);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    @Override
    public MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mission, parent, false);

        return new MissionViewHolder(itemView);
    }

    public void refreshSavedKeys() {
        completedKeys = UserPreferences.getInstance().getCompletedMissions(context);
        // Example: with snapshot {A,B} and stored {A,B,C}, C is missing from the snapshot, so the
        // row whose key is C is repainted and both loops stop. If keys were removed, for example
        // snapshot {A,B} and stored {A}, every row is rebound because a removed key's row is not
        // searched for.
        if (savedKeysSnapshot.length <= completedKeys.size()) {
            keyLoop:
            for (String missionKey : completedKeys) {
                boolean isNew = true;
                for (int i = 0; i < savedKeysSnapshot.length; i++) {
                    // Linear scan of the snapshot for each stored key, so the cost grows with the
                    // product of the two sizes.
                    if (savedKeysSnapshot[i].equals(missionKey)) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    // Only the first newly saved key is handled.
                    for (int i = 0; i < missions.size(); i++) {
                        // A new key from another room matches no row here, so nothing is repainted
                        // for it.
                        if (StringUtils.concat(room.getId(), missions.get(i).getId())
                                .equals(missionKey)) {
                            notifyItemChanged(i);
                            break;
                        }
                    }
                    break keyLoop;
                }
            }
        } else {
            notifyDataSetChanged();
        }
        // Replaced on every call, even when nothing was notified, so the next call compares
        // against the current stored keys.
        savedKeysSnapshot = completedKeys.toArray(new String[completedKeys.size()]);
    }
}
