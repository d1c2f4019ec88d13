/*
 * Shows cover images that SetupService writes into the private covers directory, loading them into
 * ImageViews through Glide. Both classes derive the file name with coverFileName, which is
 * "video_" plus the path's hash code plus ".png". They also share cachedKeys, whose keys mark
 * videos to skip.
 */
package com.milenor.xx.videoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milenor.xx.videoplayer.R;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbnailCache {
    /**
     * These decode options are static, so every instance shares them, and each constructor call
     * sets them again.
     */
    private static BitmapFactory.Options options = new BitmapFactory.Options();
    private ConcurrentHashMap<String, Object> cachedKeys;
    private File coverDir;
    private Context context;

    public ThumbnailCache(Context context) {
        // here i create bitmap options
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        cachedKeys = new ConcurrentHashMap<>();
        this.context = context;

        // the decoded bitmap is not kept
        BitmapFactory.decodeResource(context.getResources(), R.drawable.add_drop_shadow_image, options);

        coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    public final ConcurrentHashMap<String, Object> getCachedKeys() {
        return cachedKeys;
    }

    public final void loadCover(String path, ImageView holder) {
        String coverFileName = coverFileName(path);
        // A listed key, or a missing or unreadable file, leaves the holder showing whatever image
        // it had before.
        if (!cachedKeys.containsKey(coverFileName)) {
            File coverFile = new File(coverDir, coverFileName);
            if (coverFile.exists() && coverFile.canRead()) {
                Glide.with(context).load("file:///" + coverFile.getAbsolutePath()).into(holder);
            }
        }
    }

    public static String coverFileName(String file) {
        //noinspection StringBufferReplaceableByString
        StringBuilder sb = new StringBuilder();
        sb.append("video_");
        sb.append(file.hashCode());
        sb.append(".png");
        return sb.toString();
    }
}
