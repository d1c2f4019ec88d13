/*
 * Checks the floating player. It starts with a video list, a position and a start point, shows the
 * chosen video's duration and plays that video in a VideoView inside a window-manager overlay. It
 * toggles between play and pause, and hands back to VideoViewActivity with the same position and
 * start point before stopping itself. A tap on close, or an intent with no videos, stops it, and a
 * second start replaces the overlay.
 */
package com.milenor.xx.videoplayer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.c.VideoItem;
import com.milenor.xx.videoplayer.player_video.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    private static FloatingViewService start(Intent intent) {
        // Calls create and then onStartCommand with flags 0 and startId 1.
        return Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1).get();
    }

    private static Intent playing() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Each path carries its duration in milliseconds: 125000 and 3725000.
        for (int duration : new int[]{125000, 3725000}) {
            VideoItem video = new VideoItem();
            video.setPath("/sdcard/Movies/" + duration + ".mp4");
            video.setDuration(duration);
            videos.add(video);
        }
        // Position 1 picks the 3725000 ms video, which is 1 hour, 2 minutes and 5 seconds, so it
        // shows as 1:02:05.
        return new Intent().putExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 1).putExtra("START_FROM", 4000);
    }

    @Test
    public void overlayShowsTheDurationTogglesPlayAndOpensTheFullPlayer() {
        FloatingViewService service = start(playing());
        assertEquals("1:02:05", ((TextView) service.floatingView.findViewById(R.id.line1)).getText().toString());
        assertEquals("/sdcard/Movies/3725000.mp4", shadowOf(service.videoView).getVideoPath());

        // The first click pauses and shows ic_arrow_back; the second plays and shows
        // ic_action_share.
        service.playPauseButton.performClick();
        assertFalse(service.videoView.isPlaying());
        assertEquals(R.drawable.ic_arrow_back, shadowOf(service.playPauseButton.getDrawable()).getCreatedFromResId());
        service.playPauseButton.performClick();
        assertTrue(service.videoView.isPlaying());
        assertEquals(R.drawable.ic_action_share, shadowOf(service.playPauseButton.getDrawable()).getCreatedFromResId());

        service.floatingView.findViewById(R.id.open_full_video).performClick();
        Intent full = shadowOf(service).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("EXTRA_POSITION", 0));
        assertEquals(4000, full.getIntExtra("START_FROM", 0));
        // The service stops itself once the full player has been started.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void closeOrNoVideosStopsTheService() {
        FloatingViewService service = start(playing());
        assertFalse(shadowOf(service).isStoppedBySelf());
        service.floatingView.findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // An intent without EXTRA_VIDEOS stops the service on its first start.
        assertTrue(shadowOf(start(new Intent())).isStoppedBySelf());
    }

    @Test
    public void startingAgainReplacesTheOverlay() {
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, playing()).create().startCommand(0, 1);
        // Starts the same instance a second time, with startId 2.
        controller.startCommand(0, 2);
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().windowManager);
        // Only the newest floating view is still attached, so the first one was removed from the
        // window manager.
        assertEquals(Collections.singletonList(controller.get().floatingView), windows.getViews());
    }
}
