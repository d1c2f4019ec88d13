/*
 * The Application object. It records itself in a static field, builds the shared ThumbnailCache
 * and loads the saved view mode into AppSettings before any activity runs. It also keeps a
 * concurrent map from track id to playlist name, which other code clears and fills.
 */
package com.milenor.xx.videoplayer.app;

import android.app.Application;
import android.preference.PreferenceManager;

import com.milenor.xx.videoplayer.AppSettings;
import com.milenor.xx.videoplayer.utils.ThumbnailCache;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {
    private static MyApp instance;
    private ThumbnailCache thumbnailCache;
    /**
     * Track id to type (the playlist's name), filled by SetupService from MyProvider.TRACK_TYPES_URI.
     */
    private ConcurrentHashMap<String, String> trackTypes = new ConcurrentHashMap<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null only before the application has started.
        instance = this;
        thumbnailCache = new ThumbnailCache(this);
        // An absent key gives 0, which is list mode.
        AppSettings.viewMode = PreferenceManager.getDefaultSharedPreferences(this).getInt(AppSettings.VIEW_MODE_KEY, 0);
    }

    public ThumbnailCache getThumbnailCache() {
        return thumbnailCache;
    }

    public void clearCache() {
        trackTypes.clear();
    }

    public void addToCache(String trackId, String type) {
        // A track in two playlists keeps only the type put last, because the map is keyed by track
        // id alone.
        trackTypes.put(trackId, type);
    }
}
