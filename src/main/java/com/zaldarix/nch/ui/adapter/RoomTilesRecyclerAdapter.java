/*
 * Turns the hero tile and the room list into one run of adapter positions. heroCount() is 1 or 0,
 * position 0 is the hero when there is one, and every room position is shifted by that count. Each
 * view type gets its own holder and a click listener that is attached once at creation and reads
 * the tapped item back when clicked. Binding loads images with Picasso and asks MissionManager
 * whether a room is complete, so calling refresh after a mission changes redraws the checkmarks.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.PromotionalTile;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.util.TabUtils;
import com.zaldarix.safety.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grid: the promotional (hero) tile first when there is one, then one tile per room of the
 * user. A tile shows the room image and name, and a checkmark once the room is complete. The fields
 * that are not private are read by the click listeners in this package.
 */
public class RoomTilesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder; onBindViewHolder
     * tells the two apart by holder class instead.
     */
    private static final int TYPE_HERO = 0;
    private static final int TYPE_ROOM = 1;

    TabUtils.BottomTabNavListener tabNavListener;
    RoomTileClickListener roomTileClickListener;
    PromotionalTile heroTile;
    private Context context;
    /**
     * Starts empty, so getItemCount and binding work before any rooms are set.
     */
    private List<Room> rooms = new ArrayList<>();

    /**
     * Told which room tile was tapped, with the tile image and checkmark for the shared-element
     * transition. promotional is true for the hero tile.
     */
    public interface RoomTileClickListener {
        void onRoomTileClicked(Room room, View tile, View checkmark, boolean promotional);
    }

    /**
     * Either listener may be null when the host activity does not implement it.
     */
    public RoomTilesRecyclerAdapter(TabUtils.BottomTabNavListener tabNavListener,
                                    RoomTileClickListener roomTileClickListener, Context context) {
        this.tabNavListener = tabNavListener;
        this.roomTileClickListener = roomTileClickListener;
        this.context = context;
    }

    /**
     * Sets the hero tile, which may be null, and the rooms below it.
     */
    public void setHeroAndAddRooms(PromotionalTile heroTile, List<Room> rooms) {
        this.heroTile = heroTile;
        setRooms(rooms);
    }

    /**
     * Replaces the rooms and keeps the hero tile.
     */
    public void setRooms(List<Room> rooms) {
        // The caller's list is kept as it is, not copied, and every row is bound again.
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * Binds every tile again, so the completion checkmarks show the current state.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Example: with a hero tile and 3 rooms, getItemCount is 4 and position 2 binds rooms.get(1);
     * with no hero tile, position 2 binds rooms.get(2).
     */
    private int heroCount() {
        return heroTile != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return heroCount() + rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < heroCount() ? TYPE_HERO : TYPE_ROOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HERO) {
            HeroViewHolder holder = new HeroViewHolder(inflater.inflate(R.layout.item_hero_tile, parent, false));
            // The listener reads the hero tile when clicked, so one listener serves every bind.
            holder.itemView.setOnClickListener(new HeroTileClickListener(this, holder));
            return holder;
        }
        RoomViewHolder holder = new RoomViewHolder(inflater.inflate(R.layout.item_room_tile, parent, false));
        // Room tiles also get their listener only once; the room comes from the tag that each bind
        // sets.
        holder.itemView.setOnClickListener(new RoomTileViewClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeroViewHolder) {
            HeroViewHolder holder = (HeroViewHolder) viewHolder;
            // heroTile is non-null here, because the hero type is used only for position 0 and
            // only while heroTile is set.
            Picasso.with(context).load(heroTile.getImageUrl()).fit().centerCrop().into(holder.heroImage);
            // A target that is not a room, such as the fire drill, never shows the checkmark.
            Room promotedRoom = RoomManager.getInstance().getRoomById(heroTile.getTarget());
            boolean complete = promotedRoom != null
                    && MissionManager.getInstance().isRoomComplete(context, promotedRoom.getId());
            holder.heroCompletedIcon.setVisibility(complete ? View.VISIBLE : View.GONE);
            return;
        }

        RoomViewHolder holder = (RoomViewHolder) viewHolder;
        Room room = rooms.get(position - heroCount());

        // RoomTileViewClickListener reads this tag, so it must be set on every bind to follow
        // recycling.
        holder.itemView.setTag(room);
        holder.nameView.setText(room.getName());
        Picasso.with(context).load(room.getImageUrl()).fit().centerCrop().into(holder.tileImage);
        // The mission listing names its header image after the room id, so the tile image carries
        // the same name for the shared-element transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from API 21, so no name is set below that.
            holder.tileImage.setTransitionName(room.getId());
        }
        // Completion is checked on every bind, which is why refresh only has to rebind.
        boolean complete = MissionManager.getInstance().isRoomComplete(context, room.getId());
        // The visibility is set both ways, so a recycled holder does not keep the checkmark of the
        // room it showed before.
        holder.checkmark.setVisibility(complete ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the hero image and the completion icon once, when the holder is created.
     */
    static class HeroViewHolder extends RecyclerView.ViewHolder {
        ImageView heroImage;
        View heroCompletedIcon;

        HeroViewHolder(View container) {
            super(container);

            heroImage = container.findViewById(R.id.hero_tile_image);
            heroCompletedIcon = container.findViewById(R.id.hero_tile_completed_icon);
        }
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView tileImage;
        TextView nameView;
        View checkmark;

        RoomViewHolder(View container) {
            super(container);

            tileImage = container.findViewById(R.id.room_tile_image);
            nameView = container.findViewById(R.id.room_tile_name);
            checkmark = container.findViewById(R.id.room_tile_checkmark);
        }
    }
}
