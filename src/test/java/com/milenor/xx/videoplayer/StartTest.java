/*
 * Follows the app from launch to the tabs. Splash waits for a delay that ends within a second. On
 * Lollipop, or with storage already granted, it then opens Start_Activity; otherwise it asks for
 * storage. A grant starts SetupService and, once the progress bar is done, Start_Activity; a
 * denial shows a dialog whose OK finishes the splash. Start_Activity's button opens MainActivity,
 * whose tab bar swaps fragments, sets the title and saves the tab index. Time moves forward by
 * idling the paused main looper.
 */
package com.milenor.xx.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.milenor.xx.videoplayer.Model.PrefKeys;
import com.milenor.xx.videoplayer.app.SettingsActivity;
import com.milenor.xx.videoplayer.d.CategoryFragment;
import com.milenor.xx.videoplayer.d.SearchFragment;
import com.milenor.xx.videoplayer.d.SortFragment;
import com.milenor.xx.videoplayer.service.SetupService;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Both storage permissions, in the order the grant and denial results are passed back to the
     * splash.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Media rows are put in place before each test, because MainActivity loads them when it
        // starts.
        MediaStoreStub.install();
    }

    private static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs whatever was posted for that span, so
        // idle(1000) fires the splash delay and idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The start that README names: launcher, storage granted, Start_Activity, then the first tab. */
    @Test
    public void launchWithPermissionGrantedReachesTheFirstTab() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(STORAGE);
        // Uses the package manager's launcher intent, which shows that the manifest's launcher is
        // Splash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.milenor.xx.videoplayer");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        // With the permissions already granted, the splash leaves after its delay without asking.
        idle(1000);
        assertTrue(splash.isFinishing());
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.start).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Runs the pending fragment transaction before the container is checked.
        idle(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SortFragment);
        assertEquals("All Video", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void onLollipopTheSplashOpensStartWithoutAsking() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed only while the delay runs, after onCreate, so the version check must
        // happen when the delay fires. It is put back before the asserts.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        idle(1000);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertEquals(Start_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void askingThenGrantedStartsSetupAndStartAfterTheProgress() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        idle(1000);
        // Without the grant, and above Lollipop, the splash asks with request code 1, and the
        // answer below uses the same code.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drops anything started before the answer, so the poll sees only what the grant leads to.
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SetupService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        Intent next = null;
        // Up to 200 rounds of 100 ms real sleep plus 100 ms of looper time, about twenty seconds
        // of each, while the progress advances.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(100);
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Start_Activity.class.getName(), next.getComponent().getClassName());
        // The handoff happens with the bar at 99.
        assertEquals(99, splash.progressBar.getProgress());
    }

    @Test
    public void deniedShowsThePermissionDialogWhoseOkFinishes() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        idle(1000);
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission", shadowOf(dialog).getTitle().toString());
        // Clicking the positive button runs its listener, and idle(0) then runs anything that the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsShowTheirScreensAndStoreTheIndex() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.tl_3);
        Class<?>[] shown = {SortFragment.class, CategoryFragment.class, SearchFragment.class};
        String[] titles = {"All Video", "Folder", "Search"};
        // Goes 2, 1, 0, so every click moves away from the current tab and the last click lands on
        // the first tab.
        for (int tab = 2; tab >= 0; tab--) {
            tabs.getChildAt(tab).performClick();
            idle(0);
            assertEquals(shown[tab], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(titles[tab], main.getSupportActionBar().getTitle().toString());
            // The default of -1 tells a missing key apart from tab 0.
            assertEquals(tab, PreferenceManager.getDefaultSharedPreferences(main).getInt(PrefKeys.LAST_OPEN_PAGE_KEY, -1));
        }
        shadowOf(main).clearNextStartedActivities();
        // Tab 3 opens SettingsActivity instead of showing a fragment, but it still saves its
        // index.
        tabs.getChildAt(3).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt(PrefKeys.LAST_OPEN_PAGE_KEY, -1));
    }
}
