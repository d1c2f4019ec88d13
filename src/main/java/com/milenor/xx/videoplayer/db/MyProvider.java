/*
 * Keeps playlists and track records in one SQLite database of three tables, made the first time
 * the database is opened. Every operation takes its table name from the URI's first path segment,
 * so the three URIs share one code path. Selection, arguments and sort order pass through
 * unchanged. An insert returns the new row's URI, or null when it fails.
 */
package com.milenor.xx.videoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own database. Each URI names one table: playlists, track_types (a track in a
 * playlist, type being the playlist's name) and entries (tracks recorded by scanMedia).
 */
public class MyProvider extends ContentProvider {
    public static final String AUTHORITY = "com.milenor.xx.videoplayer.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/playlists");
    public static final Uri TRACK_TYPES_URI = Uri.parse("content://" + AUTHORITY + "/track_types");
    public static final Uri ENTRIES_URI = Uri.parse("content://" + AUTHORITY + "/entries");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The version is 1 and onUpgrade does nothing, so the tables are made only by onCreate on
        // a fresh database.
        helper = new SQLiteOpenHelper(getContext(), "videoplayer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, playlist_name TEXT)");
                db.execSQL("CREATE TABLE track_types (_id INTEGER PRIMARY KEY, track_id TEXT, type TEXT)");
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY, track_id TEXT, title TEXT, path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The database opens on the first query, insert or delete, not here.
        return true;
    }

    private static String table(Uri uri) {
        // For CONTENT_URI this gives playlists, and any later segment, such as an id that insert
        // appended, is ignored.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert gives -1 on failure, which becomes null. A new row 5 in entries
        // gives ENTRIES_URI with /5 appended.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed, and a null selection removes every row of the table.
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }
}
