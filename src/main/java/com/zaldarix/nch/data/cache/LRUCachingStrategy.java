/*
 * Stores request results on disk in a DiskLruCache opened through DiskCacheManager, one entry per
 * lowercased key. cacheData converts the data to JSON with Gson and writes it as a serialized
 * String next to a write timestamp. getCachedData reads both back and accepts the entry only if it
 * is newer than the last update time kept in UserPreferences and younger than the given lifetime;
 * otherwise it deletes the entry. Each public method opens the cache itself, so no setup call is
 * needed before use.
 */
package com.zaldarix.nch.data.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import com.torlator.brfoundation.http.cache.CacheConfig;
import com.torlator.brfoundation.http.cache.DiskCacheManager;
import com.zaldarix.nch.cache.UserPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Implementation of Generic Caching Mechanism.
 */
public class LRUCachingStrategy implements CachingStrategy {
    private static final String TAG = LRUCachingStrategy.class.getSimpleName();

    /**
     * Built once from the interface's CACHE_ID and CACHE_DIRECTORY, and every getCache call passes
     * this same config.
     */
    private CacheConfig mCacheConfig = new CacheConfig(CACHE_ID, CACHE_DIRECTORY);
    private Context context;
    /**
     * Byte limit computed by initMemoryLimit, always a whole number of megabytes.
     */
    private int mMemoryLimitBytes;

    private static final String PREFS_CACHE_ID = "com.zaldarix.nch.data.cache.SharedPrefsCachingStrategy";
    private static final String TIMESTAMP_PREFIX = "cache_timestamp_";

    private static final float MEMORY_LIMIT = .8f;

    /**
     * Each cache entry holds two values: slot 0 is the Java-serialized JSON string and slot 1 is
     * the write time in milliseconds as decimal text.
     */
    private static final int CACHE_INDEX_RESPONSE = 0;
    private static final int CACHE_INDEX_TIMESTAMP = 1;

    /**
     * The context is kept for opening the cache and looking up system services; nothing is opened
     * here.
     */
    public LRUCachingStrategy(Context context) {
        this.context = context;
    }

    /**
     * Sets the memory limit to a fraction of the app's memory class, at least one megabyte.
     *
     */
    private void initMemoryLimit() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Example: a memory class of 64 MB gives round(0.8 * 64) = 51, which becomes 51 * 1048576
        // = 53,477,376 bytes; a class of 0 is lifted to 1 MB by the max below.
        mMemoryLimitBytes = Math.round(MEMORY_LIMIT * activityManager.getMemoryClass());
        mMemoryLimitBytes = Math.max(mMemoryLimitBytes, 1) * (1024 * 1024);

        Log.d(TAG, "Set request result to maximum of " + mMemoryLimitBytes + " bytes.");
    }

    /**
     * Calls the {@link DiskCacheManager} to open a {@link DiskLruCache} with our
     * configuration details.
     */
    private DiskLruCache getCache() {
        return DiskCacheManager.getInstance().openCache(mCacheConfig, context);
    }

    /**
     * Reads the cached JSON string from the snapshot.
     *
     * @param snapshot       used to load the cached data
     */
    private String loadFromSnapshot(DiskLruCache.Snapshot snapshot) {
        // Returns null on any read or cast failure, and getCachedData treats that null like a miss
        // and deletes the entry.
        InputStream in = snapshot.getInputStream(CACHE_INDEX_RESPONSE);
        if (in != null) {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(in);
                return (String) objectInputStream.readObject();
            } catch (IOException e) {
                Log.e(TAG, "Exception when reading snapshot stream.", e);
            } catch (ClassCastException e) {
                Log.e(TAG, "Exception casting cached data to BRHttpResponse", e);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Exception when reading snapshot stream.", e);
            }
        }
        return null;
    }

    /**
     * Checks that the cached timestamp is not older than the last update time
     * and is still within the cache lifetime.
     *
     */
    private boolean isSnapshotFresh(DiskLruCache.Snapshot snapshot, long cacheLifetime) {
        long timeStamp = getSnapshotTimestamp(snapshot);
        long lastUpdate = UserPreferences.getInstance().getLastUpdateTime();

        // Entries written before the last recorded update time are stale however young they are,
        // so an update invalidates everything cached before it.
        if( timeStamp < lastUpdate ) {
            return false;
        } else {
            long currentTimestamp = System.currentTimeMillis();
            // Example: an entry written at 1,000,000 ms and checked at 1,250,000 ms with the
            // default 300,000 ms lifetime gives 250,000 < 300,000, so it is fresh. With
            // DO_NOT_CACHE (-1), any entry whose timestamp is not in the future is stale.
            return currentTimestamp - timeStamp < cacheLifetime;
        }
    }

    /**
     * Reads the timestamp stored with the cached entry, or 0 if it is missing or invalid.
     *
     * @param snapshot used to load the timestamp value
     */
    private long getSnapshotTimestamp(DiskLruCache.Snapshot snapshot) {
        try {
            String strValue = snapshot.getString(CACHE_INDEX_TIMESTAMP);
            if (!TextUtils.isEmpty(strValue)) {
                return Long.parseLong(strValue);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException when reading cache timestamp", e);
        } catch(NumberFormatException  e) {
            Log.e(TAG, "NumberFormatException on cache timestamp", e);
        }
        // A missing or unparseable timestamp yields 0, which makes the age equal to the current
        // time, so the entry is judged stale for any ordinary lifetime.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T getCachedData(String key, Class<T> dataClass) {
        // The default lifetime is 1000 * 60 * 5 = 300,000 ms, or five minutes.
        return getCachedData( key, DEFAULT_CACHE_LIFETIME, dataClass );
     }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T getCachedData(String key, long cacheLifetime,  Class<T> dataClass) {
        DiskLruCache cache = getCache();

        // If the cache cannot be opened there is nothing to read or delete, so the method returns
        // before the removal at the end.
        if (cache == null) {
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;

        if (cache != null) {
            try {
                // Keys are lowercased here and in every write and delete, so keys that differ only
                // in case share one entry.
                snapshot = getCache().get(key.toLowerCase());
                if (snapshot != null) {
                    boolean fresh = isSnapshotFresh(snapshot, cacheLifetime);
                    if (fresh) {
                        String jsonString = loadFromSnapshot(snapshot);

                        if (jsonString != null) {
                            Gson jsonConverter = new Gson();
                            // Gson failures, like any other exception in this block, are logged
                            // and fall through to the removal below.
                            return jsonConverter.fromJson(jsonString.trim(), dataClass);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception when getting cached snapshot", e);
            } finally {
                // The snapshot is closed on every path, including the successful return above.
                if (snapshot != null) {
                    snapshot.close();
                }
            }
        }

        // default behavior should be to delete any cached data that is not fresh
        removeFromCache(key.toLowerCase());
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void removeFromCache(String key) {
        DiskLruCache cache = getCache();

        if (cache == null) {
            return;
        }

        if (cache != null) {
            try {
                // I/O errors during removal are logged and not rethrown, so callers such as
                // getCachedData continue normally.
                cache.remove(key.toLowerCase());
            } catch (IOException e) {
                Log.e(TAG, "Exception when deleting cached snapshot", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cacheData(String key, Object data) {

        DiskLruCache cache = getCache();

        // Null data is never written, so a null result cannot be cached; the cache has already
        // been opened before this check.
        if (data == null) {
            return;
        }

        if (cache != null) {
            DiskLruCache.Editor edit = null;
            try {
                edit = cache.edit(key.toLowerCase());
                if (edit != null) {
                    long currentTimestamp = System.currentTimeMillis();
                    // The timestamp and the data are written under the same editor, so both values
                    // become visible together when the edit is committed.
                    edit.set(CACHE_INDEX_TIMESTAMP, Long.toString(currentTimestamp));

                    Gson jsonConverter = new Gson();
                    String jsonString = jsonConverter.toJson(data);

                    ObjectOutputStream objectOutputStream =
                            new ObjectOutputStream(edit.newOutputStream(CACHE_INDEX_RESPONSE));

                    // The object is stored as JSON text wrapped in Java serialization;
                    // loadFromSnapshot reverses the serialization, and getCachedData rebuilds the
                    // object with the requested class.
                    objectOutputStream.writeObject(jsonString);

                    // Closing the stream flushes it before commit, so the committed value holds
                    // the whole string.
                    objectOutputStream.close();
                    edit.commit();
                    Log.v(TAG, "Cache written for key " + key);
                } else {
                    // if editor is null, this indicates that the cache entry already is being edited
                    Log.w(TAG, "Edit failed, concurrent edit is in progress");
                }
            } catch (IOException e) {
                // Write errors are printed and not rethrown, so callers cannot tell a failed write
                // from a successful one.
                e.printStackTrace();
            } finally {
                // A failed write releases the entry, so later writes for this key can edit it.
                if (edit != null) {
                    edit.abortUnlessCommitted();
                }
            }
        }
    }
}
