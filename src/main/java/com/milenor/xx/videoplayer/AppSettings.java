/*
 * The view-mode setting: its preference key and the copy in memory that MyApp loads and
 * SettingsActivity changes.
 */
package com.milenor.xx.videoplayer;

public class AppSettings {
    /**
     * Key of the view mode in the default SharedPreferences.
     */
    public static final String VIEW_MODE_KEY = "PREF_VIEW_MODE";

    /**
     * 0 shows the video lists as rows, anything else as a grid.
     */
    public static int viewMode = 0;
}
