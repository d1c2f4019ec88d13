/*
 * Checks the radio button of the current view mode and writes every change both to
 * AppSettings.viewMode and to the default preferences, where MyApp reads it at the next start.
 */
package com.milenor.xx.videoplayer.app;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.milenor.xx.videoplayer.AppSettings;
import com.milenor.xx.videoplayer.R;

/**
 * Chooses whether the video lists show rows or a grid. Lists built after the change follow it.
 */
public class SettingsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        RadioGroup viewMode = (RadioGroup) findViewById(R.id.view_mode);
        viewMode.check(AppSettings.viewMode == 0 ? R.id.list_mode : R.id.grid_mode);
        // The listener is added after check, so showing the current mode does not write it back.
        viewMode.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than grid_mode maps to 0, which is list mode.
        AppSettings.viewMode = checkedId == R.id.grid_mode ? 1 : 0;
        // commit writes synchronously, so the value is stored before this callback returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(AppSettings.VIEW_MODE_KEY, AppSettings.viewMode).commit();
    }
}
