/*
 * Loads the app's content data in two stages and turns it into a DataConfig. getData first calls
 * loadConfig, which downloads the configuration JSON, parses it into the ConfigurationManager
 * singleton and caches it, falling back to the cached copy. It then fetches the data JSON from the
 * URL that configuration supplies, or reads the cached data JSON when nothing was fetched, and
 * parseJsonData builds rooms, missions and products from it. Downloaded data is cached only after
 * it parses, and a failed online parse falls back to the cache.
 */
package com.zaldarix.nch.data.api.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.api.OkHttpClientSingleton;
import com.zaldarix.nch.data.api.adapter.FireDrillAdapter;
import com.zaldarix.nch.data.api.adapter.FireDrillTipsAdapter;
import com.zaldarix.nch.data.api.adapter.GsonUtil;
import com.zaldarix.nch.data.api.adapter.LocationAdapter;
import com.zaldarix.nch.data.api.adapter.MissionAdapter;
import com.zaldarix.nch.data.api.adapter.PreventionAdapter;
import com.zaldarix.nch.data.api.adapter.ProductAdapter;
import com.zaldarix.nch.data.api.adapter.PromotionalTileAdapter;
import com.zaldarix.nch.data.api.adapter.RiskAdapter;
import com.zaldarix.nch.data.api.adapter.RoomAdapter;
import com.zaldarix.nch.data.api.event.DataConfigRequest;
import com.zaldarix.nch.data.event.DataRequestException;
import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.nch.model.DataConfig;
import com.zaldarix.nch.model.FireDrill;
import com.zaldarix.nch.model.Location;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.PromotionalTile;
import com.zaldarix.nch.model.Risk;
import com.zaldarix.nch.model.Room;
import com.zaldarix.safety.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This handler takes care of all the intricacies of loading from different sources and parsing the data
 */
public class RemoteDataConfigHandler implements DataConfigDataHandler {
    public static final String TAG = "RemoteDataConfigHandler";

    private String mBasicAuthString;
    private Context mContext;
    /**
     * Shared client whose calls are made synchronously with execute, so getData blocks its calling
     * thread for each network round trip.
     */
    private OkHttpClient mHttpClient = OkHttpClientSingleton.get();

    public RemoteDataConfigHandler(Context context) {
        mContext = context;
    }

    /**
     * Fills ConfigurationManager from the configuration JSON. The downloaded copy is written to
     * UserPreferences only after parseFromJson succeeds, so a download that fails to parse never
     * replaces the cached config. Any exception, from the network or the parser, switches to the
     * cached copy. If that also fails, the DataRequestException aborts getData before any data is
     * loaded.
     */
    private void loadConfig() throws DataRequestException {
        try {
            Request.Builder request = new Request.Builder();
            request.url(mContext.getString(R.string.config_url));

            Request httpRequest = request.build();
            String json = mHttpClient.newCall(httpRequest).execute().body().string();
            ConfigurationManager.getInstance().parseFromJson(json);
            UserPreferences.getInstance().setConfigJson(mContext, json);

            Log.d(TAG, "Successfully loaded config from online.");
        } catch (Exception e) {
            Log.w(TAG, "Could not load config from online.", e);
            try {
                String json = UserPreferences.getInstance().getConfigJson(mContext);
                ConfigurationManager.getInstance().parseFromJson(json);

                Log.d(TAG, "Successfully loaded config from cache.");
            } catch (Exception ex) {
                Log.w(TAG, "Could not load config from online or cache.", ex);

                throw new DataRequestException("Could not load config from online or cache.");
            }
        }
    }

    /**
     * Returns the last data JSON saved by getData; a null or empty value throws
     * DataRequestException instead of being passed to the parser.
     */
    private String loadJsonDataFromCache() throws DataRequestException {
        String json = UserPreferences.getInstance().getDataJson(mContext);
        if (TextUtils.isEmpty(json)) {
            throw new DataRequestException("Could not retrieve data from cache.");
        }

        Log.d(TAG, "Loaded data from cache.");
        return json;
    }

    /**
     * Returns the fetched data JSON, or null both when ConfigurationManager reports no update is
     * needed and when the download fails. Exceptions are only logged, so getData cannot tell these
     * cases apart and falls back to the cache in both.
     */
    private String loadJsonDataFromEndpoint() {
        String json = null;
        try {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            if (configurationManager.shouldUpdateData()) {
                Request.Builder request = new Request.Builder();
                request.url(configurationManager.getDataUrl());

                Request httpRequest = request.build();
                json = mHttpClient.newCall(httpRequest).execute().body().string();
                Log.d(TAG, "Loaded data from online.");
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not retrieve data from online", e);
        }

        return json;
    }

    /**
     * Builds a DataConfig from the data JSON, using a Gson instance with a custom adapter for each
     * model type. The root must be a JSON object, and rooms and missions are read as required
     * arrays. The method declares no checked exceptions, so bad input can only surface as an
     * unchecked exception, which getData handles.
     */
    private DataConfig parseJsonData(String json) {
        DataConfig data = new DataConfig();
        final List<Mission> missions = new ArrayList<>();
        final List<Product> products = new ArrayList<>();
        final List<Room> rooms = new ArrayList<>();

        // setup serializer
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PromotionalTile.class, new PromotionalTileAdapter());
        gsonBuilder.registerTypeAdapter(FireDrill.class, new FireDrillAdapter());
        gsonBuilder.registerTypeAdapter(FireDrill.Tips.class, new FireDrillTipsAdapter());
        gsonBuilder.registerTypeAdapter(Mission.class, new MissionAdapter());
        gsonBuilder.registerTypeAdapter(Room.class, new RoomAdapter());
        gsonBuilder.registerTypeAdapter(Risk.class, new RiskAdapter());
        gsonBuilder.registerTypeAdapter(Location.class, new LocationAdapter());
        gsonBuilder.registerTypeAdapter(Prevention.class, new PreventionAdapter());
        gsonBuilder.registerTypeAdapter(Product.class, new ProductAdapter());
        Gson gson = gsonBuilder.create();

        JsonElement root = new JsonParser().parse(json);

        // parse the promotional tile
        JsonElement element = root.getAsJsonObject().get("promotionalTile");
        PromotionalTile promotionalTile = gson.fromJson(element, PromotionalTile.class);
        data.setPromotionalTile(promotionalTile);

        // parse the fire drill
        element = root.getAsJsonObject().get("fireDrill");
        FireDrill fireDrill = gson.fromJson(element, FireDrill.class);
        data.setFireDrill(fireDrill);

        // parse the rooms
        JsonArray jsonArray;
        // Rooms are parsed before missions because the mission filter below matches room ids
        // against this list.
        jsonArray = GsonUtil.getRequiredChildAsJsonArray(root, "rooms");
        Room room;
        for (int i=0; i<jsonArray.size(); i++) {
            room = gson.fromJson(jsonArray.get(i), Room.class);
            rooms.add(room);
        }

        // parse the missions
        jsonArray = GsonUtil.getRequiredChildAsJsonArray(root, "missions");
        Mission mission;
        for (int i=0; i<jsonArray.size(); i++) {
            mission = gson.fromJson(jsonArray.get(i), Mission.class);

            // only add missions that have a matching room
            boolean addMission = false;
            // Products are collected from every mission's preventions before the room check, so
            // products of missions that are later dropped still end up in the product list.
            // contains relies on Product equality to skip duplicates.
            List<Prevention> preventions = mission.getPreventions();
            for (Prevention prevention : preventions) {
                for (Product product : prevention.getProductList()) {
                    if (!products.contains(product)) {
                        products.add(product);
                    }
                }
            }
            // A mission is kept as soon as one of its room ids equals the id of any parsed room.
            // For example, room ids [r2, r9] checked against rooms r1 and r2 keep the mission at
            // r2, while a mission with no room ids, or only unknown ones, is dropped.
            List<String> roomIds = mission.getRoomIds();
            for (String roomId : roomIds) {
                for (Room checkRoom : rooms) {
                    if (checkRoom.getId().equals(roomId)) {
                        addMission = true;
                        break;
                    }
                }
                if (addMission) {
                    break;
                }
            }
            if (addMission) {
                missions.add(mission);
            }
        }

        // sort the rooms
        Collections.sort(rooms);

        data.setRoomList(rooms);
        data.setProductList(products);
        data.setMissionList(missions);

        Log.v(TAG, "Successfully parsed data.");
        return data;
    }

    @Override
    public DataConfig getData(DataConfigRequest request) throws DataRequestException {
        Log.v(TAG, "[getData]");
        DataConfig dataConfig = null;
        mBasicAuthString = "Basic " + Base64.encodeToString(mContext.getString(R.string.config_auth).getBytes(),
                Base64.NO_WRAP);

        // first, load the config
        loadConfig();

        boolean isOnlineData = false;
        String json;
        try {
            json = loadJsonDataFromEndpoint();
            // Null or empty JSON from the endpoint means the cache is used. isOnlineData records
            // which source the text came from, and it decides both the saving below and the path
            // taken in the catch.
            if (TextUtils.isEmpty(json)) {
                json = loadJsonDataFromCache();
            } else {
                isOnlineData = true;
            }

            dataConfig = parseJsonData(json);

            // Only online data that parsed is saved, and the stored version then follows
            // ConfigurationManager. For example, a stored version of 3 and a current version of 5
            // store 5 and log the change from 3 to 5.
            if (isOnlineData) {
                UserPreferences.getInstance().setDataJson(mContext, json);
                int previousVersion = UserPreferences.getInstance().getDataVersion(mContext);
                int currentVersion = ConfigurationManager.getInstance().getCurrentDataVersion();
                UserPreferences.getInstance().setDataVersion(mContext, currentVersion);
                Log.i(TAG, "Saving new data; update data version from "+previousVersion+" to "+currentVersion);
            } else {
                Log.i(TAG, "Using cached data with version "+UserPreferences.getInstance().getDataVersion(mContext));
            }
        } catch (Exception e) {
            // Cached data that fails to parse has no further fallback. This branch also catches
            // the empty-cache exception from loadJsonDataFromCache and replaces it with the parse
            // error message.
            if (!isOnlineData) {
                Log.e(TAG, "Error parsing data from cache.", e);
                throw new DataRequestException("Error parsing data.");
            }

            Log.v(TAG, "Error parsing data from online. Attempt to load from cache", e);

            // try to load from cache
            json = loadJsonDataFromCache();
            try {
                dataConfig = parseJsonData(json);
            } catch (RuntimeException cacheError) {
                throw new DataRequestException("Error parsing data.");
            }
            Log.i(TAG, "Using cached data with version "+UserPreferences.getInstance().getDataVersion(mContext));
        }
        return dataConfig;
    }
}
