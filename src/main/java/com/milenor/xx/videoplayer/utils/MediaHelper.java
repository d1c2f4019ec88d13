/*
 * Groups static helpers that turn sizes, seconds and epoch seconds into text, store int
 * preferences per activity, open a local file in another app, add a track on a background thread
 * and wrap a string resource in bold tags. Instances are separate immutable holders of a URI, a
 * position, a width, a height and a flag, the type that FolderLoader keeps in its array.
 */
package com.milenor.xx.videoplayer.utils;

import common.util.PlaylistManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.R;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MediaHelper {
    private final boolean flag;
    private final int height;
    private final int position;
    private final Uri uri;
    private final int width;

    /**
     * Finds the power of 1024 from the logarithm and uses it to index the unit letters. For
     * example, 1536 gives exp 1, unit K and "1.5 KB"; values under 1024, including zero and
     * negatives, stay in bytes. The decimal separator follows the default locale.
     */
    public static String formatFileSize(long size) {
        String hrSize;
        if (size < 1024L) {
            hrSize = size + " B";
        } else {
            int exp = (int) (Math.log(size) / Math.log(1024.0));
            String unit = "" + "KMGTPE".charAt(exp - 1);
            hrSize = String.format("%.1f %sB", Double.valueOf(size / Math.pow(1024.0, exp)), unit);
        }
        return hrSize;
    }

    /**
     * Uses the calling activity's own preference file, so a value saved from one activity is not
     * read from another. commit writes synchronously on the calling thread.
     */
    public static void savePreference(Activity activity, String key, int value) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int loadPreference(Activity activity, String key, int defaultValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Treats the input as seconds: 3725 gives "1:02:05" and 65 gives "01:05". Hours are not padded
     * and appear only when above zero.
     */
    public static String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        int iDur = (int) duration;
        int hours = iDur / 3600;
        iDur -= hours * 3600;
        int minutes = iDur / 60;
        iDur -= minutes * 60;
        if (hours > 0) {
            builder.append(String.valueOf(hours)).append(":");
        }
        if (minutes < 10) {
            builder.append("0").append(String.valueOf(minutes));
        } else {
            builder.append(String.valueOf(minutes));
        }
        builder.append(":");
        if (iDur < 10) {
            builder.append("0").append(String.valueOf(iDur));
        } else {
            builder.append(String.valueOf(iDur));
        }
        return builder.toString();
    }

    /**
     * The input is seconds since the epoch, converted to milliseconds here. The day is taken in
     * UTC whatever the device's time zone.
     */
    public static String formatDate(long date) {
        Date d = new Date(date * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(d);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Each check has its own message: an empty path, a missing file, then an unreadable file. The
     * MIME type is guessed from the name's extension and may be null.
     */
    public static void openFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(context, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.canRead()) {
            Toast.makeText(context, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));
        // This check comes first because startActivity throws when no activity can handle the
        // intent.
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call starts a new thread. Exceptions from PlaylistManager.addTrack are printed and not
     * passed back to the caller.
     */
    public static void scanMedia(final Context context, final Track track) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    PlaylistManager.addTrack(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String boldText(Context context, int resid) {
        return "<b>" + context.getString(resid) + "</b>";
    }

    public MediaHelper(Uri uri, int position, int width, boolean flag, int height) {
        this.uri = PlaylistManager.checkNotNull(uri);
        this.position = position;
        this.width = width;
        this.flag = flag;
        this.height = height;
    }

    public Uri getUri() {
        return this.uri;
    }

    public int getPosition() {
        return this.position;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public int getHeight() {
        return this.height;
    }
}
