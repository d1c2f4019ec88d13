/*
 * Prepares cached data on the IntentService worker thread in three steps, each guarded by its own
 * catch. First it writes a PNG cover into the private covers directory for each external video
 * that has none. Then it reloads the application's track-type cache from the provider, and finally
 * it deletes every entry in the entries table once it holds more than 100 rows. Videos whose
 * thumbnail cannot be made are recorded in the key map it shares with ThumbnailCache, so they are
 * not tried again and loadCover skips them. While the static isRunning flag is set, a request does
 * nothing; the flag is cleared at the end of a run and in onDestroy.
 */
package com.milenor.xx.videoplayer.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.milenor.xx.videoplayer.app.MyApp;
import com.milenor.xx.videoplayer.db.MyProvider;
import com.milenor.xx.videoplayer.utils.ThumbnailCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetupService extends IntentService {
    /**
     * This flag is static, so it is seen across service instances. It is set true when a run
     * starts and false when the run ends or the service is destroyed.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean();
    private SetupService self;
    private ThumbnailCache thumbnailCache;
    /**
     * This is the same map object that ThumbnailCache returns from getCachedKeys, so a key added
     * here is seen by loadCover.
     */
    private ConcurrentHashMap<String, Object> cachedKeys;
    /**
     * It uses the same directory name as ThumbnailCache, so covers written here are the ones it
     * looks for.
     */
    private File coverDir;
    /**
     * Only the key matters here; the value merely marks a video whose thumbnail could not be made.
     */
    private Object missingMarker = new Object();

    public SetupService() {
        super("SetupService");
    }

    public SetupService(String name) {
        super("SetupService");
    }

    @Override
    public void onDestroy() {
        isRunning.set(false);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        thumbnailCache = MyApp.getInstance().getThumbnailCache();
        cachedKeys = thumbnailCache.getCachedKeys();
        coverDir = getDir("covers", Context.MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isRunning.get()) {
            isRunning.set(true);
            try {
                String[] projection = new String[]{MediaStore.Video.Media.DATA};
                ContentResolver resolver = self.getContentResolver();
                Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Each row has its own try, so a failure on one video skips only that
                            // video and the loop goes on.
                            try {
                                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                String coverFileName = ThumbnailCache.coverFileName(data);
                                // A key is put in the map when a thumbnail fails, so a present key
                                // skips the video without a new attempt.
                                if (cachedKeys.containsKey(coverFileName)) {
                                    Log.i("initThumb()", "fail");
                                } else {
                                    File coverFile = new File(coverDir, coverFileName);
                                    // An existing file is kept as is. Since the name comes from
                                    // the path alone, a video at the same path keeps its earlier
                                    // cover.
                                    if (!coverFile.exists()) {
                                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data, MediaStore.Video.Thumbnails.MINI_KIND);
                                        if (bitmap == null) {
                                            cachedKeys.put(coverFileName, missingMarker);
                                        } else {
                                            Log.i("initThumb()", "cahce data\n" + coverFile.getAbsolutePath());
                                            saveBitmap(bitmap, coverFile);
                                        }
                                    } else {
                                        Log.i("initThumb()", "exist");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ContentResolver resolver = self.getContentResolver();
                Cursor cursor = resolver.query(
                        MyProvider.TRACK_TYPES_URI,
                        new String[]{
                                "track_id",
                                "type"
                        },
                        null, null, null
                );

                MyApp app = MyApp.getInstance();
                // The cache is cleared before refilling so that it holds only the pairs read in
                // this run.
                app.clearCache();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        app.addToCache(cursor.getString(cursor.getColumnIndex("track_id")),
                                cursor.getString(cursor.getColumnIndex("type")));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ContentResolver resolver = self.getContentResolver();
                Cursor cursor = resolver.query(
                        MyProvider.ENTRIES_URI,
                        new String[]{
                                "_id",
                        },
                        null,
                        null,
                        null
                );

                // Only the row count is used: 101 rows clear the whole table, while 100 rows are
                // kept.
                if (cursor != null && cursor.getCount() > 100) {
                    resolver.delete(MyProvider.ENTRIES_URI, null, null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This line is reached even when a step failed, because each step catches its own
            // exceptions.
            isRunning.set(false);
        }
    }

    /**
     * Errors are printed, not thrown, so the caller cannot tell whether the file was written. A
     * file cut short by a failed write is deleted, so a later run writes it again.
     */
    private static void saveBitmap(Bitmap bitmap, File coverFile) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole image is encoded into memory before the file is opened. PNG is lossless, so
        // the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(coverFile);
            fos.write(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            coverFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
