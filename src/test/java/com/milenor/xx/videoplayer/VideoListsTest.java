/*
 * Checks the three video lists that MainActivity shows. All Video is a sortable grid whose sort
 * choice is saved. Folder has one row per folder and opens CategoryActivity for the one tapped.
 * Search filters by title and starts the player. A last test sets grid mode in SettingsActivity
 * and shows that it survives the app's onCreate and changes the rows. PlaybackTest also uses the
 * column and openTab helpers.
 */
package com.milenor.xx.videoplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.milenor.xx.videoplayer.app.MyApp;
import com.milenor.xx.videoplayer.app.SettingsActivity;
import com.milenor.xx.videoplayer.c.VideoItem;
import com.milenor.xx.videoplayer.d.SortFragment;
import com.milenor.xx.videoplayer.player_video.VideoViewActivity;
import com.milenor.xx.videoplayer.utils.MediaHelper;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        MediaStoreStub.install();
        // The folder list loads through an AsyncTask, which is held here until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Collects one value per row. When name is null it takes the item itself, as for folder names;
     * otherwise it reads that column's string from the cursor that getItemAtPosition moved to the
     * row, before the next row moves it again.
     */
    static List<Object> column(AdapterView<?> list, String name) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            values.add(name == null ? item : ((Cursor) item).getString(((Cursor) item).getColumnIndex(name)));
        }
        return values;
    }

    static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((CommonTabLayout) main.findViewById(R.id.tl_3)).getChildAt(tab).performClick();
        // Runs the fragment change that the tab click posted.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void allVideoReordersAndReadsTheOrderBack() {
        MainActivity main = openTab(0);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertEquals(asList("Beach day", "Alps trip", "Cat video"), column(grid, "title"));
        // One column is the list layout, which is the default view mode.
        assertEquals(1, grid.getNumColumns());
        ((Spinner) main.findViewById(R.id.sort)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Cat video", "Alps trip", "Beach day"), column(grid, "title"));

        // A fresh SortFragment restores the spinner to 2 and shows the same order, so the choice
        // is read back from storage.
        main.showFragment(new SortFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((Spinner) main.findViewById(R.id.sort)).getSelectedItemPosition());
        assertEquals(asList("Cat video", "Alps trip", "Beach day"), column((GridView) main.findViewById(R.id.grid), "title"));
        // A key that was never saved returns the default passed in.
        assertEquals(1, MediaHelper.loadPreference(main, "never saved", 1));
    }

    @Test
    public void folderListsBothFoldersAndOpensOneWithItsVideosOnly() {
        MainActivity main = openTab(1);
        // Runs the folder load, then delivers its result on the main thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        ListView folders = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Compared as sets because the folder order is not checked.
        assertEquals(new HashSet<Object>(asList("Movies", "Camera")), new HashSet<>(column(folders, null)));

        shadowOf(folders).performItemClick(column(folders, null).indexOf("Camera"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", ((TextView) category.findViewById(R.id.title)).getText().toString());
        GridView grid = (GridView) category.getSupportFragmentManager().findFragmentById(R.id.main).getView();
        // Alps trip is the only video in Camera.
        assertEquals(asList("Alps trip"), column(grid, "title"));
        category.findViewById(R.id.titleImage).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void searchFindsByPartOfTheTitleAndPlaysIt() {
        MainActivity main = openTab(2);
        EditText search = (EditText) main.findViewById(R.id.search);
        ListView list = (ListView) main.findViewById(R.id.list);
        // The search matches the text as part of the title and ignores case, so VID finds Cat
        // video.
        search.setText("VID");
        assertEquals(asList("Cat video"), column(list, "title"));
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) intent.getSerializableExtra("EXTRA_VIDEOS");
        assertEquals("/sdcard/Movies/cat.mp4", videos.get(0).getPath());
        // The duration comes through in milliseconds: 180000 is three minutes.
        assertEquals(180000, videos.get(0).getDuration());

        search.setText("");
        // An empty query lists nothing instead of every video.
        assertEquals(0, list.getCount());
    }

    @Test
    public void gridChosenInSettingsHoldsAndNewListsUseGridRows() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.grid_mode).performClick();
        // Resets the static mode and runs the app's onCreate again, which has to load 1 back from
        // what the settings click saved.
        AppSettings.viewMode = 0;
        MyApp.getInstance().onCreate();
        assertEquals(1, AppSettings.viewMode);

        GridView grid = (GridView) openTab(0).findViewById(R.id.grid);
        // Grid mode gives two columns, and its row layout has no titlePublishedAt view.
        assertEquals(2, grid.getNumColumns());
        assertNull(grid.getAdapter().getView(0, null, grid).findViewById(R.id.titlePublishedAt));
    }
}
