/*
 * Drives the video player through Robolectric: a tap on a row's play button in the All Video list
 * starts VideoViewActivity. The player's completion listener moves to the next video, or finishes
 * after the last one. Its popup button hands playback to FloatingViewService with a position and
 * the current seek point, then closes the player.
 */
package com.milenor.xx.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.milenor.xx.videoplayer.player_video.VideoViewActivity;
import com.milenor.xx.videoplayer.services.FloatingViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** Taps the play button of a row of the All Video list and opens the player it asks for. */
    private static VideoViewActivity play(int row) {
        // Puts the fixed media rows in place before the list loads, so row 1 of this tab is Alps
        // trip and row 2 is Cat video.
        MediaStoreStub.install();
        MainActivity main = VideoListsTest.openTab(0);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // A null convertView makes the adapter inflate a fresh row for that position, and clicking
        // its play button makes main start the player.
        grid.getAdapter().getView(row, null, grid).findViewById(R.id.playbu).performClick();
        // The player is built from the intent main actually started, so it gets the extras that
        // the tap chose.
        return Robolectric.buildActivity(VideoViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playButtonPlaysTheTappedVideoThenTheNextAndPopsUp() {
        VideoViewActivity player = play(1);
        TextView title = (TextView) player.findViewById(R.id.title);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals("Alps trip", title.getText().toString());
        assertEquals("/sdcard/Camera/alps.mp4", video.getVideoPath());
        // Calling the completion listener by hand, with no MediaPlayer, acts as the end of Alps
        // trip, so the player moves on to Cat video and stays open.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("Cat video", title.getText().toString());
        assertFalse(player.isFinishing());

        ((VideoView) player.findViewById(R.id.video)).seekTo(7000);
        // Clears services started during setup, so the next started service is the popup's.
        shadowOf(player).clearStartedServices();
        player.findViewById(R.id.popup).performClick();
        Intent popup = shadowOf(player).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), popup.getComponent().getClassName());
        assertEquals(1, popup.getIntExtra("EXTRA_POSITION", 0));
        assertEquals(7000, popup.getIntExtra("START_FROM", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void completingTheLastVideoFinishes() {
        // Row 2 is the last of the three, so its completion has no next video and closes the
        // player.
        VideoViewActivity player = play(2);
        shadowOf((VideoView) player.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
