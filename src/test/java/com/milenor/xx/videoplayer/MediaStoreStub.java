/*
 * install registers this provider under the media authority, so the app's MediaStore video queries
 * read from it. onCreate builds and fills an in-memory table. query answers every URI from that
 * table, and writes do nothing.
 */
package com.milenor.xx.videoplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the device's media store, which Robolectric lacks (authority "media"): three
 * videos in two folders, queried from an in-memory SQLite table.
 */
public class MediaStoreStub extends ContentProvider {
    /**
     * Public so tests can match the path of the first video, Beach day.
     */
    public static final String BEACH = "/sdcard/Movies/beach.mp4";
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path keeps the database in memory, so every provider instance starts with the
        // same three rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, duration INTEGER,"
                + " date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        // Movies holds two videos and Camera one. Newest first gives Beach day, Alps trip, Cat
        // video; by title, Alps trip, Beach day, Cat video; longest first, Cat video, Alps trip,
        // Beach day.
        db.execSQL("INSERT INTO video VALUES (1, 'Beach day', '" + BEACH + "', 60000, 300, 'b1', 'Movies'),"
                + " (2, 'Cat video', '/sdcard/Movies/cat.mp4', 180000, 100, 'b1', 'Movies'),"
                + " (3, 'Alps trip', '/sdcard/Camera/alps.mp4', 120000, 200, 'b2', 'Camera')");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored, so any media URI, such as the external video URI, reads this table.
        return db.query("video", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are accepted and dropped: insert returns null, and delete and update return 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
