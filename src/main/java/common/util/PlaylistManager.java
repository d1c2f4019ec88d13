/*
 * Static helpers: one turns a millisecond duration into seconds for MediaHelper, one writes a
 * track into MyProvider's entries table, and one checks for null and returns its argument.
 */
package common.util;

import android.content.ContentValues;
import android.content.Context;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.db.MyProvider;
import com.milenor.xx.videoplayer.utils.MediaHelper;

public class PlaylistManager {

    /**
     * Takes milliseconds, and gives what MediaHelper.formatDuration gives for the seconds.
     */
    public static String formatDuration(int duration) {
        // Integer division drops the remainder, so 61999 ms becomes 61 seconds.
        return MediaHelper.formatDuration(duration / 1000);
    }

    /**
     * Records the track in MyProvider's entries.
     */
    public static void addTrack(Context context, Track track) {
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("title", track.getTitle());
        values.put("path", track.getPath());
        context.getContentResolver().insert(MyProvider.ENTRIES_URI, values);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // Throws with no message. A value that is not null comes back unchanged, so the call
            // can wrap an expression.
            throw new NullPointerException();
        }
        return reference;
    }
}
