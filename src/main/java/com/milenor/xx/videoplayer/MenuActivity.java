/*
 * Shows the passed track's title alias with two buttons, and either tap hands the track on and
 * closes this screen. The track arrives as a Parcelable extra and leaves the same way under the
 * same key.
 */
package com.milenor.xx.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.utils.MediaHelper;

/**
 * Actions on the Track passed in "EXTRA_TRACK": add it to a playlist or open it with another app.
 */
public class MenuActivity extends Activity implements View.OnClickListener {
    private Track track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        ((TextView) findViewById(R.id.title)).setText(track.getTitleAlias());
        findViewById(R.id.add_to_playlist).setOnClickListener(this);
        findViewById(R.id.open_with).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_to_playlist) {
            // The cast picks the Parcelable overload of putExtra, so the track travels under the
            // key it was read from.
            startActivity(new Intent(this, MoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track));
        } else {
            MediaHelper.openFile(this, track.getPath());
        }
        // Runs after either action, so this menu never stays behind the screen it opened.
        finish();
    }
}
