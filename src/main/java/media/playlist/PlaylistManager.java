/*
 * Writes playlists and playlist membership through MyProvider. Playlist names go to the playlists
 * table. A track's membership is a track_types row that pairs the track's id with the playlist
 * name.
 */
package media.playlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.db.MyProvider;

/**
 * Playlists and the tracks in them, kept in MyProvider.
 */
public class PlaylistManager {

    /**
     * Answers whether a playlist row was made.
     */
    public static boolean createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);
        // MyProvider.insert gives null when SQLite fails, so false means that no row was made.
        return context.getContentResolver().insert(MyProvider.CONTENT_URI, values) != null;
    }

    /**
     * Answers false where the track is in that playlist already.
     */
    public static boolean addTrackToPlaylist(Context context, Track track, String name) {
        ContentResolver resolver = context.getContentResolver();
        // Only _id is fetched, because only the number of matching rows matters.
        Cursor cursor = resolver.query(MyProvider.TRACK_TYPES_URI, new String[]{"_id"}, "track_id = ? AND type = ?",
                new String[]{track.getId(), name}, null);
        boolean present = cursor.getCount() > 0;
        // Closed before either branch, so the cursor is released whether the method returns early
        // or goes on to insert.
        cursor.close();
        if (present) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("type", name);
        return resolver.insert(MyProvider.TRACK_TYPES_URI, values) != null;
    }
}
