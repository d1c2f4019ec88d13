/*
 * Plays one video from a passed list in an overlay window that is added through the WindowManager
 * and can be dragged by touch. onStartCommand reads the list, the position and an optional start
 * time from the intent, builds the overlay, starts playback and wires the buttons; any exception
 * there stops the service. progressUpdater reposts itself every 100 ms to move the seek bar and
 * the time label. A single tap toggles the controls, and hideControlsTask hides them 5 seconds
 * later. Stopping the service, whether on close, on completion or when handing off to
 * VideoViewActivity, removes the overlay in onDestroy.
 */
package com.milenor.xx.videoplayer.services;

import common.util.PlaylistManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.c.VideoItem;
import com.milenor.xx.videoplayer.player_video.VideoViewActivity;

import java.util.ArrayList;

public class FloatingViewService extends Service {

    /**
     * Holds the list received in EXTRA_VIDEOS, which is passed on unchanged when the full player
     * is opened.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();

    WindowManager windowManager;
    View floatingView;
    View controls;
    TextView timeLabel;
    SeekBar seekBar;

    ImageView playPauseButton;
    private TextView titleView;
    private VideoItem currentVideo;

    VideoView videoView;

    /**
     * Holds the position of currentVideo in videos, sent back as EXTRA_POSITION to the full
     * player.
     */
    int index;

    /**
     * Holds the playback time in milliseconds to seek to after starting, or -1 when the intent has
     * no START_FROM.
     */
    private int startFrom;

    public FloatingViewService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        try {
            // A missing extras bundle, a missing list or an index outside the list throws here and
            // lands in the catch, which stops the service.
            videos = (ArrayList<VideoItem>) intent.getExtras().get("EXTRA_VIDEOS");
            index = intent.getIntExtra("EXTRA_POSITION", 0);
            currentVideo = videos.get(index);
            startFrom = intent.getExtras().getInt("START_FROM", -1);

            // A new start replaces the overlay that is shown.
            if (floatingView != null) windowManager.removeView(floatingView);
            //getting the widget layout from xml using layout inflater
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

            //setting the layout parameters
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            //Specify the view position
            params.gravity = Gravity.TOP;
            // x and y start at 0; the drag handler adds the finger's movement to these values and
            // applies them again.
            params.x = 0;
            params.y = 0;

            //getting windowmanager service
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            //Add the view to the window
            windowManager.addView(floatingView, params);

            playPauseButton = (ImageView) floatingView.findViewById(R.id.progress_circular);

            titleView = (TextView) floatingView.findViewById(R.id.line1);
            // The title line shows the formatted duration of the current video.
            String dur = PlaylistManager.formatDuration(currentVideo.getDuration());
            titleView.setText(dur);

            timeLabel = (TextView) floatingView.findViewById(R.id.custom);
            controls = floatingView.findViewById(R.id.music_controls);
            seekBar = (SeekBar) floatingView.findViewById(R.id.wrap_content);
            videoView = (VideoView) floatingView.findViewById(R.id.radio);
            videoView.setVideoPath(currentVideo.getPath());
            videoView.start();
            // The seek comes after start(), moving playback to the position sent by the opener.
            videoView.seekTo(startFrom);
            // Schedules the first progress update 100 ms from now; each run then schedules the
            // next one.
            videoView.postDelayed(progressUpdater, 100);
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles playback and swaps the button image to match the new state.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playPauseButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_back));
                    } else {
                        videoView.start();
                        playPauseButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_action_share));
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the video ends, the service stops, and onDestroy removes the overlay.
                    stopSelf();
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags cause a seek. Progress set by progressUpdater arrives with
                    // fromUser false, so it does not seek.
                    if (videoView != null && fromUser) videoView.seekTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            videoView.setKeepScreenOn(true);

            ImageView closeButton = (ImageView) floatingView.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatingViewService.this.stopSelf();
                }
            });

            ImageView openFullVideoButton = (ImageView) floatingView.findViewById(R.id.open_full_video);
            openFullVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the list, the index and the current playback time to the full-screen
                    // player so it continues from the same point. It then stops this service,
                    // which removes the overlay.
                    Intent intent = new Intent(FloatingViewService.this, VideoViewActivity.class);
                    intent.putExtra("EXTRA_POSITION", index);
                    intent.putExtra("EXTRA_VIDEOS", videos);
                    intent.putExtra("START_FROM", videoView.getCurrentPosition());
                    startActivity(intent);
                    stopSelf();
                }
            });

            // Dragging anywhere on this view moves the whole overlay. Every event is also fed to
            // gestureDetector, so single taps still toggle the controls.
            floatingView.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
                private int startX;
                private int startY;
                private float downRawX;
                private float downRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);

                    switch (event.getAction()) {
                        // Records the window origin and the finger position at touch start; later
                        // moves are measured from these, not from the previous event.
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;

                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            int Xdiff = (int) (event.getRawX() - downRawX);
                            int Ydiff = (int) (event.getRawY() - downRawY);

                            if (Xdiff < 10 && Ydiff < 10) {
                                if (floatingView != null) {
                                }
                            }
                            return true;
                        // Each move sets the origin to its start plus the total finger travel. For
                        // example, a window at (0, 0) dragged 40 px right and 25 px down moves to
                        // (40, 25).
                        case MotionEvent.ACTION_MOVE:
                            //this code is helping the widget to move around the screen with fingers
                            params.x = startX + (int) (event.getRawX() - downRawX);
                            params.y = startY + (int) (event.getRawY() - downRawY);
                            // Pushes the changed params to the live window; changing params alone
                            // does not move it.
                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay from the window so it does not stay on screen after the service
        // ends.
        if (floatingView != null) windowManager.removeView(floatingView);
    }

    /**
     * Hides the controls and the play/pause button if the controls are showing. It is posted 5
     * seconds after each single tap.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (controls.getVisibility() == View.VISIBLE) {
                    playPauseButton.setVisibility(View.GONE);
                    controls.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {

        @TargetApi(11)
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Any pending hide is cancelled first, so each tap restarts the 5-second timer rather
            // than letting an earlier tap hide the controls early.
            controls.removeCallbacks(hideControlsTask);

            if (controls.getVisibility() == View.GONE) {
                controls.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            } else {
                controls.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
            }

            controls.postDelayed(hideControlsTask, 5000);

            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * Field initializers run in order, so tapListener above is already set when this detector is
     * built.
     */
    GestureDetector gestureDetector = new GestureDetector(tapListener);

    private Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public final void run() {
            try {
                // Drops any queued copy of itself so that only one update chain runs, even if it
                // was posted again.
                videoView.removeCallbacks(progressUpdater);
                double currentPosition = videoView.getCurrentPosition();
                // The seek bar is updated only once the position is above 0; the time label is
                // updated either way.
                if (currentPosition > 0) {
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) currentPosition);
                }

                // Splits milliseconds into fields. For example, 3,725,000 ms gives hour 1, min 2,
                // sec 5 and "01:02:05", while 65,000 ms gives "01:05".
                int min = (int) (currentPosition % (1000 * 60 * 60) / (1000 * 60));
                int sec = (int) (currentPosition % (1000 * 60 * 60) % (1000 * 60) / 1000);

                String sTime;

                int hour = (int) (currentPosition / (1000 * 60 * 60));
                if (hour > 0) {
                    sTime = String.format("%02d:%02d:%02d", hour, min, sec);
                } else {
                    sTime = String.format("%02d:%02d", min, sec);
                }

                timeLabel.setText(sTime);
                // Schedules the next update 100 ms later. An exception before this line ends the
                // chain, since the catch does not repost.
                videoView.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
