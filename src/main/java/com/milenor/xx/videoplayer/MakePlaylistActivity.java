/*
 * Asks for a playlist name in a full-width, content-high window and returns it to the caller.
 * Create finishes with RESULT_OK and the name under EXTRA_ALBUM_TITLE when the field is not empty;
 * otherwise it shows a toast and stays open. Cancel finishes without setting a result.
 */
package com.milenor.xx.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakePlaylistActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While this screen is in front, the volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Has to come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_make_playlist);
        // Full width but only as tall as its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        promptView = (TextView) this.findViewById(R.id.prompt);
        playlistInput = (EditText) this.findViewById(R.id.playlist);
        // The keyboard request is posted to run 200 ms later, after onCreate has returned and the
        // field has been attached to the window.
        playlistInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(playlistInput, 0);
            }
        }, 200);
        createButton = (Button) this.findViewById(R.id.create);
        createButton.setOnClickListener(createClickListener);
        ((Button) this.findViewById(R.id.cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
        // Formats create_playlist with an empty argument, so no name is filled into the prompt.
        String prompt = String.format(getString(R.string.create_playlist),"");
        promptView.setText(prompt);
    }
            /**
             * An instance field set at construction, through which the listeners reach this
             * activity.
             */
            final MakePlaylistActivity activity = this;

    private TextView promptView;
    private Button createButton;
    private EditText playlistInput;
    private View.OnClickListener createClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = playlistInput.getText().toString();
                    // Only an empty field is refused. A name of a single space passes, because the
                    // length is checked without trimming.
                    if (title != null && title.length() > 0) {
                        Intent intent = new Intent().putExtra("EXTRA_ALBUM_TITLE", title);
                        // The caller reads the name from EXTRA_ALBUM_TITLE in the returned intent.
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, R.string.empty_field, Toast.LENGTH_LONG).show();
                    }
                }
            };
}
