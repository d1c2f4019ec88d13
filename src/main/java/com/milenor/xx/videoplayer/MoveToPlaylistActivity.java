/*
 * Lets the user pick a playlist from a list loaded through a CursorLoader and adds the track
 * passed in the launching intent to it. Tapping a row passes that row's playlist_name to
 * addToFavorite, which calls PlaylistManager on a worker thread and posts the outcome back through
 * handler to show a toast, set the result and finish. The new-playlist button opens
 * MakePlaylistActivity with request code 3340. When that returns OK, the returned name is created
 * as a playlist off the main thread and loader 12345 is restarted so the list refreshes. The
 * loader callbacks swap the adapter's cursor in and out.
 */
package com.milenor.xx.videoplayer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import media.playlist.PlaylistManager;

import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.db.MyProvider;

public class MoveToPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    /**
     * Read from the EXTRA_TRACK parcelable in onCreate; addToFavorite uses it both on the worker
     * thread and in the posted toast.
     */
    Track track;

    /**
     * Created with the activity on the main thread, so runnables posted from worker threads run
     * where views and toasts may be touched.
     */
    Handler handler=new Handler();
    private PlaylistAdapter adapter;
    private ListView listView;
    private ImageView newPlaylistButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.track=getIntent().getParcelableExtra("EXTRA_TRACK");
        // Without a track there is nothing to add, so the activity closes.
        if (track==null){
            finish();
        }
        setContentView(R.layout.activity_move_to_playlist);
        listView=(ListView)findViewById(R.id.grid);
        newPlaylistButton=(ImageView)findViewById(R.id.newButton);
        final Activity activity=this;
        newPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(activity,MakePlaylistActivity.class);
                // 3340 is the request code onActivityResult matches before reading the new
                // playlist name.
                startActivityForResult(intent,3340);
            }
        });
        Button cancel = (Button) findViewById(R.id.cancel);
        Button ok = (Button) findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        String[] fromColumns = {"playlist_name"};
        int[] toViews = {R.id.title}; // The TextView in row_add_to_playlist
        // Starts with no cursor; rows appear once onLoadFinished swaps in the loader's cursor.
        adapter = new PlaylistAdapter(MoveToPlaylistActivity.this, R.layout.row_add_to_playlist, null, fromColumns, toViews, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A cursor adapter returns its shared cursor moved to the clicked row, so the
                // column read here belongs to that position.
                Cursor cursor = (Cursor)adapterView.getItemAtPosition(position);
                if (cursor != null){
                    String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));
                    addToFavorite(playlistName);
                }
            }
        });
        // The same id 12345 is passed to restartLoader after a playlist is created.
        getLoaderManager().initLoader(12345, null, this);

    }
    /**
     * Maps the playlist_name column into the title view of each row_add_to_playlist row. Like any
     * SimpleCursorAdapter it also needs an _id column in the cursor.
     */
    public final class PlaylistAdapter extends SimpleCursorAdapter {

    /**
     * The layout, cursor and flags arguments are ignored: the adapter always uses
     * row_add_to_playlist, starts without a cursor and uses no flags.
     */
    public PlaylistAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, R.layout.row_add_to_playlist, null, from, to, 0);
        LayoutInflater inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.row_add_to_playlist,null);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
    }


}
    /**
     * The add runs on a new thread so the UI is not blocked. Its boolean result is carried into a
     * runnable posted to handler. That runnable shows a success or failure toast built from the
     * track's title alias, sets RESULT_OK only on success, and finishes the activity in both
     * cases.
     */
    final void addToFavorite(final String albumName){
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final boolean added= PlaylistManager.addTrackToPlaylist(getApplicationContext(),track,albumName);
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (added){
                            Toast.makeText(MoveToPlaylistActivity.this, track.getTitleAlias() + " "  + getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            Toast.makeText(MoveToPlaylistActivity.this, track.getTitleAlias() + " "  + getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });

            }
        }).start();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        Cursor d=(Cursor)data;
        // Both may be null: the adapter before onCreate has built it, the data if the query
        // returned nothing.
        if (adapter !=null && d!=null){
            adapter.swapCursor(d);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order ask for every column of every row, in the
        // provider's default order.
        return new CursorLoader(this, MyProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null){
            // Drops the cursor so the adapter stops reading one the loader is about to close.
            adapter.swapCursor(null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read only when the result is OK and the request code matches; a cancelled
        // screen changes nothing.
        if (resultCode==RESULT_OK){
            if (requestCode==3340){
                final String playlistName = data.getStringExtra("EXTRA_ALBUM_TITLE");
                final Context context = this;
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        final boolean created= PlaylistManager.createPlaylist(context.getApplicationContext(),playlistName);
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (created) {
                                    // Restarting rather than calling initLoader again forces a new
                                    // query, so the new playlist shows in the list.
                                    getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
                                } else {
                                    Toast.makeText(context, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                addToFavorite("");
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
