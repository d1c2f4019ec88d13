/*
 * A plain serializable bean holding one video's title, file path and duration, so a list of them
 * can travel in Intent extras such as EXTRA_VIDEOS.
 */
package com.milenor.xx.videoplayer.c;

import java.io.Serializable;

/**
 * A video of the player's list. The duration is in milliseconds.
 */
public class VideoItem implements Serializable {
    private String title;
    private String path;
    /**
     * An int of milliseconds holds durations up to about 24 days.
     */
    private int duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
