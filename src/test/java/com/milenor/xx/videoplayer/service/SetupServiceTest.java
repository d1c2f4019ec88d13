/*
 * Runs SetupService's work on the calling thread. For each video the metadata retriever can read,
 * it writes a cover image into the covers directory. It records unreadable videos as
 * ThumbnailCache keys, and the grid then leaves their thumbnails empty even when a cover file
 * exists. It also empties the entries table once the table grows past a hundred rows.
 */
package com.milenor.xx.videoplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.milenor.xx.videoplayer.MainActivity;
import com.milenor.xx.videoplayer.MediaStoreStub;
import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.app.MyApp;
import com.milenor.xx.videoplayer.db.MyProvider;
import com.milenor.xx.videoplayer.utils.ThumbnailCache;

import common.util.PlaylistManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetupServiceTest {
    /**
     * No metadata is registered for this path, so the retriever cannot read it.
     */
    private static final String ALPS = "/sdcard/Camera/alps.mp4";

    @Test
    public void writesTheCoverOfAReadableVideoAndMarksAnUnreadableOne() throws Exception {
        MediaStoreStub.install();
        // Gives the beach video an 8 by 8 size and a 1000 ms duration. The frame is added at
        // 500000 µs, which is 500 ms, the middle of that duration.
        ShadowMediaMetadataRetriever.addMetadata(MediaStoreStub.BEACH, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(MediaStoreStub.BEACH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(MediaStoreStub.BEACH, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(MediaStoreStub.BEACH, 500000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // onHandleIntent is called directly, so all of its work is done when it returns.
        Robolectric.setupService(SetupService.class).onHandleIntent(null);

        File covers = RuntimeEnvironment.getApplication().getDir("covers", Context.MODE_PRIVATE);
        File beachCover = new File(covers, ThumbnailCache.coverFileName(MediaStoreStub.BEACH));
        assertTrue(beachCover.exists());
        // The unreadable video is kept as a key in the cache and gets no cover file.
        assertTrue(MyApp.getInstance().getThumbnailCache().getCachedKeys().containsKey(ThumbnailCache.coverFileName(ALPS)));

        // A cover file for the marked video is still skipped.
        Files.copy(beachCover.toPath(), new File(covers, ThumbnailCache.coverFileName(ALPS)).toPath());
        // MainActivity opens on the All Video grid, with beach at row 0 and alps at row 1.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        ImageView beach = null;
        ImageView alps = null;
        // Polls until the beach cover shows, then ten more rounds, time enough for a wrong alps cover.
        for (int i = 0, settle = 10; i < 100 && (beach == null || beach.getDrawable() == null || settle-- > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            // Both rows are read only once the grid has laid out at least two children.
            if (grid.getChildCount() > 1) {
                beach = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
                alps = (ImageView) grid.getChildAt(1).findViewById(R.id.thumbnail);
            }
        }
        assertNotNull(beach.getDrawable());
        // The alps thumbnail stays empty even though a cover file exists for it.
        assertNull(alps.getDrawable());
    }

    @Test
    public void emptiesEntriesPastAHundredRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SetupService service = Robolectric.setupService(SetupService.class);
        Track track = new Track();
        for (int i = 0; i < 100; i++) {
            // Each call adds one row to the entries table, using the same track every time.
            PlaylistManager.addTrack(RuntimeEnvironment.getApplication(), track);
        }
        service.onHandleIntent(null);
        // At exactly 100 rows, nothing is removed.
        assertEquals(100, count(resolver));
        PlaylistManager.addTrack(RuntimeEnvironment.getApplication(), track);
        service.onHandleIntent(null);
        // At 101 rows, the whole table is emptied rather than trimmed back to 100.
        assertEquals(0, count(resolver));
    }

    private static int count(ContentResolver resolver) {
        Cursor cursor = resolver.query(MyProvider.ENTRIES_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
