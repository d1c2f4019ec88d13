/*
 * Covers the playlist screens. MenuActivity hands a track to MoveToPlaylistActivity, which loads
 * playlists in the background and adds the track when a row is tapped. MakePlaylistActivity
 * creates a named playlist. The open-with item checks the file and looks for a handler before it
 * starts a viewer, and MediaHelper.scanMedia records an entry in MyProvider. Background loads run
 * on a paused executor, so each wait drains that executor and the main looper in turn until the
 * expected state appears.
 */
package com.milenor.xx.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.db.MyProvider;
import com.milenor.xx.videoplayer.utils.MediaHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Holds every AsyncTask job until runAll is called, so loads only happen inside await.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final Application app = RuntimeEnvironment.getApplication();
    private Track track;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        track = new Track();
        track.setId("7");
        track.setTitle("Beach day");
        // The path is in the app's files directory and the file is not created here, so open-with
        // first finds it missing.
        track.setPath(new File(app.getFilesDir(), "beach.mp4").getPath());
    }

    /** Runs the loaders and the main looper until the condition holds or five seconds pass. */
    private void await(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds. The sleep gives loaders on other threads
        // time to work, runAll runs the queued tasks, and idle delivers their results on the main
        // thread.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more after the loop makes a timeout fail the assertion instead of passing
        // silently.
        assertTrue(condition.call());
    }

    private MoveToPlaylistActivity openMenuAndAddToPlaylist() {
        // The cast picks the Parcelable overload of putExtra for the track.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("EXTRA_TRACK", (Parcelable) track)).setup().get();
        menu.findViewById(R.id.add_to_playlist).performClick();
        // The menu finishes itself as it starts the playlist screen.
        assertTrue(menu.isFinishing());
        return Robolectric.buildActivity(MoveToPlaylistActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTapOnAPlaylistAddsTheTrackOnce() throws Exception {
        media.playlist.PlaylistManager.createPlaylist(app, "Holiday");
        // The same track is added twice to the one playlist: the first tap adds it, and the second
        // finds it already there and gets the other toast.
        for (String toast : new String[]{"Beach day added to the playlist", "Beach day is in this playlist already"}) {
            final MoveToPlaylistActivity move = openMenuAndAddToPlaylist();
            final ListView list = (ListView) move.findViewById(R.id.grid);
            await(() -> list.getCount() == 1);
            shadowOf(list).performItemClick(0);
            await(move::isFinishing);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // Only the first toast ends with "playlist", so that pass expects RESULT_OK and the
            // duplicate pass expects RESULT_CANCELED.
            assertEquals(toast.endsWith("playlist") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(move).getResultCode());
        }
    }

    @Test
    public void aPlaylistMadeThroughThePromptShowsInTheList() throws Exception {
        MakePlaylistActivity make = Robolectric.setupActivity(MakePlaylistActivity.class);
        // Create with an empty name only shows a toast and leaves the prompt open.
        make.findViewById(R.id.create).performClick();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(make.isFinishing());
        ((EditText) make.findViewById(R.id.playlist)).setText("Road trip");
        make.findViewById(R.id.create).performClick();
        assertTrue(make.isFinishing());

        final MoveToPlaylistActivity move = openMenuAndAddToPlaylist();
        move.findViewById(R.id.newButton).performClick();
        Intent prompt = shadowOf(move).getNextStartedActivity();
        assertEquals(MakePlaylistActivity.class.getName(), prompt.getComponent().getClassName());
        // Feeds the prompt's result to move as if the prompt it started had returned, which makes
        // move reload its list.
        shadowOf(move).receiveResult(prompt, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        final ListView list = (ListView) move.findViewById(R.id.grid);
        await(() -> list.getCount() == 1);
        Cursor row = (Cursor) list.getItemAtPosition(0);
        assertEquals("Road trip", row.getString(row.getColumnIndex("playlist_name")));
    }

    @Test
    public void openWithNamesAMissingFileOrNoAppOrStartsTheViewer() throws Exception {
        Intent menuIntent = new Intent().putExtra("EXTRA_TRACK", (Parcelable) track);
        Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get().findViewById(R.id.open_with).performClick();
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());

        // createNewFile returns true only if the file was absent, so the file now exists but no
        // activity can open it yet.
        assertTrue(new File(track.getPath()).createNewFile());
        Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get().findViewById(R.id.open_with).performClick();
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());

        // Registers one activity for ACTION_VIEW of video/mp4, so the third tap finds a handler
        // and starts it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("video/mp4");
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Player");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        menu.findViewById(R.id.open_with).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a file Uri for the track's path.
        assertEquals(Uri.fromFile(new File(track.getPath())), view.getData());
    }

    @Test
    public void scanMediaRecordsAnEntry() throws Exception {
        MediaHelper.scanMedia(app, track);
        // Polls the provider until the entry for track id 7 has the title, and closes the cursor
        // on every round.
        await(() -> {
            Cursor entries = app.getContentResolver().query(MyProvider.ENTRIES_URI, new String[]{"title"}, "track_id = ?", new String[]{"7"}, null);
            boolean recorded = entries.moveToFirst() && "Beach day".equals(entries.getString(0));
            entries.close();
            return recorded;
        });
    }
}
