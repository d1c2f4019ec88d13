package com.milenor.xx.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad backend's host name points at this machine (src/test/resources/hosts), where a server of
 * the test's own answers on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * Two apps, One and Two, whose icons are given as a local file path rather than a server
     * address.
     */
    private static final String APPS = "{\"success\":1,\"data\":["
            + "{\"app_name\":\"One\",\"app_desc\":\"\",\"package_name\":\"com.one\",\"app_icon\":\"file:///none.png\"},"
            + "{\"app_name\":\"Two\",\"app_desc\":\"\",\"package_name\":\"com.two\",\"app_icon\":\"file:///none.png\"}]}";
    /**
     * Tasks queued here run only when runAll is called, so each test decides when a request goes
     * out.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> posts = new ArrayList<>();
    private HttpServer server;
    private String reply;

    @Before
    public void setUp() throws Exception {
        // The cache is static, so without this reset items from an earlier test would remain.
        Start_Activity.AppItem.setCachedItems(new ArrayList<Start_Activity.AppItem>());
        // From here on, AsyncTasks run on the paused executor instead of running by themselves.
        ShadowPausedAsyncTask.overrideExecutor(background);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the whole request body one byte at a time until the end of the stream.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // Recorded as the path, a space and the URL-decoded form body, which is the shape the
            // assertions compare against.
            posts.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            // The handler reads reply on every request, so each test sets it before calling
            // openExit.
            byte[] answer = reply.getBytes("UTF-8");
            // The length is the exact byte count of the answer, so the client reads to the end.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once, so the next test can bind port 80 again.
        server.stop(0);
    }

    private AdViewExit openExit() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        // Back on the start screen starts the exit screen, and the recorded intent is then used to
        // build it.
        start.onBackPressed();
        AdViewExit exit = Robolectric.buildActivity(AdViewExit.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Runs the queued request, then idles the main looper so the result reaches the views.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    @Test
    public void backOpensTheExitScreenWhoseButtonsLeaveIt() {
        // A success value of 0 drives the failure path.
        reply = "{\"success\":0}";
        AdViewExit exit = openExit();
        // The first request posts the app's own package name to the list endpoint.
        assertEquals("/prank_adservice/getalladsnew.php packagename=com.milenor.xx.videoplayer", posts.get(0));
        assertNull(((RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view)).getAdapter());
        assertTrue(Start_Activity.AppItem.getCachedItems().isEmpty());
        assertEquals("Error while loading Native Ad", ((TextView) exit.findViewById(R.id.txtFreeApp)).getText().toString());

        // Back on the exit screen does not finish it. Only its two buttons leave: btnno goes back
        // to Start_Activity, while btnyes sends a close broadcast and finishes.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnno).performClick();
        Intent back = shadowOf(exit).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), back.getComponent().getClassName());
        exit.findViewById(R.id.btnyes).performClick();
        assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void promotedAppsFillTheGridAndATapReportsAndOpensTheStore() {
        reply = APPS;
        AdViewExit exit = openExit();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view);
        // Two apps fill two cells across three columns, and both cells are laid out as children,
        // so they can be clicked.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("com.two", Start_Activity.AppItem.getCachedItems().get(1).packageName);
        assertEquals(2, grid.getChildCount());

        // A tap on the second cell queues the click report, and runAll sends it before the store
        // intent is checked.
        grid.getChildAt(1).performClick();
        background.runAll();
        assertEquals("/prank_adservice/updatedownloadcount.php frompackagename=com.milenor.xx.videoplayer&clickedpackagename=com.two&adtype=2", posts.get(1));
        assertEquals("market://details?id=com.two", shadowOf(exit).getNextStartedActivity().getDataString());

        // Where no app takes market://, the store's web page opens.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registers an activity for http VIEW intents, so the web fallback has a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        grid.getChildAt(0).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.one", shadowOf(exit).getNextStartedActivity().getDataString());
    }
}
