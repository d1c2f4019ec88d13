/*
 * Shows the videos for one Track, passed in the launching intent, by placing a
 * BucketVideosFragment built from its id. The track's alias is used as the title, and tapping the
 * title image closes the screen.
 */
package com.milenor.xx.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.d.BucketVideosFragment;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_window);


        this.intent = getIntent();
        // The caller must put a Track under EXTRA_TRACK. Without one, track is null and
        // getTitleAlias below throws.
        this.track = intent.getParcelableExtra("EXTRA_TRACK");
        titleView = (TextView) findViewById(R.id.title);
        titleImage = (ImageView) findViewById(R.id.titleImage);
        titleImage.setOnClickListener(this);
        titleView.setText(track.getTitleAlias());
        BucketVideosFragment f = BucketVideosFragment.newInstance(track.getId());
        // Replaces any fragment already in the main container.
        if (f != null) getSupportFragmentManager().beginTransaction().replace(R.id.main,f).commit();
    }

    private Track track;
    private TextView titleView;
    private ImageView titleImage ;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleImage:
                // Finishing returns to whichever screen started this one.
                finish();
                break;
            default: break;
        }
    }
}
