/*
 * Reads the video rows in the MediaStore on a loader thread and returns the set of distinct bucket
 * display names. Separately, an instance holds an index and an array of MediaHelper items, and
 * hands both back exactly as they were passed in.
 */
package com.milenor.xx.videoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import com.milenor.xx.videoplayer.utils.MediaHelper;

import java.util.HashSet;

public class FolderLoader {
    private final int index;
    private final MediaHelper[] items;

    /**
     * The query runs in loadInBackground on the loader's worker thread. Rows with the same bucket
     * name collapse into one set entry, and a null cursor or no rows give an empty set.
     */
    public static Loader<HashSet<String>> createBucketLoader(final Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public final HashSet<String> loadInBackground() {
                HashSet<String> buckets = new HashSet<>();
                String[] projection = new String[]{
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DATA
                };
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        buckets.add(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                    } while (cursor.moveToNext());
                }
                // The cursor is closed after the loop, so it is released even when it held no
                // rows.
                if (cursor != null) {
                    cursor.close();
                }
                return buckets;
            }
        };
    }

    public FolderLoader(int index, MediaHelper[] items) {
        this.index = index;
        this.items = items;
    }

    public int getIndex() {
        return index;
    }

    public MediaHelper[] getItems() {
        return items;
    }
}
