/*
 * Plays a list of VideoItems in a VideoView. onCreate reads the list, the start index and the
 * start offset, and play shows the title and starts the video at index. Each completion moves
 * index on and plays the next video from 0. The popup button sends the same list, index and
 * current position to FloatingViewService and finishes, so the popup player carries on from where
 * this one stopped.
 */
package com.milenor.xx.videoplayer.player_video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.c.VideoItem;
import com.milenor.xx.videoplayer.services.FloatingViewService;

import java.util.ArrayList;

/**
 * Plays the list in "EXTRA_VIDEOS" from "EXTRA_POSITION", the first video from "START_FROM" ms.
 * Each video that completes is followed by the next; after the last the activity finishes.
 */
public class VideoViewActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    private ArrayList<VideoItem> videos;
    private int index;
    private VideoView videoView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("EXTRA_VIDEOS");
        index = getIntent().getIntExtra("EXTRA_POSITION", 0);
        titleView = (TextView) findViewById(R.id.title);
        videoView = (VideoView) findViewById(R.id.video);
        videoView.setOnCompletionListener(this);
        findViewById(R.id.popup).setOnClickListener(this);
        // Only the first video uses START_FROM; later videos start at 0 from onCompletion.
        play(getIntent().getIntExtra("START_FROM", 0));
    }

    /**
     * Plays the video at index, or finishes when the list holds none there.
     */
    private void play(int startFrom) {
        // Covers both a start index past the end and the last video completing. With 3 videos,
        // after index 2 completes index becomes 3 and the activity finishes.
        if (index >= videos.size()) {
            finish();
            return;
        }
        VideoItem video = videos.get(index);
        titleView.setText(video.getTitle());
        videoView.setVideoPath(video.getPath());
        // VideoView holds the seek until the video is prepared, so playback begins at startFrom
        // milliseconds.
        videoView.seekTo(startFrom);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        index++;
        play(0);
    }

    /**
     * Hands playback to the popup player at the current video and position.
     */
    @Override
    public void onClick(View v) {
        startService(new Intent(this, FloatingViewService.class)
                .putExtra("EXTRA_VIDEOS", videos)
                .putExtra("EXTRA_POSITION", index)
                .putExtra("START_FROM", videoView.getCurrentPosition()));
        finish();
    }
}
