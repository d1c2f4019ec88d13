/*
 * Binds rows of a video cursor to list or grid rows showing title, duration, file size, date and
 * thumbnail. Each row's menu and play buttons are tagged with their cursor position and routed to
 * this adapter's onClick. The menu button builds a Track from that row and opens MenuActivity with
 * it. The play button builds a playlist from that row to the end of the cursor and opens
 * VideoViewActivity. AppSettings.viewMode decides list or grid once, when the adapter is created.
 */
package com.milenor.xx.videoplayer.a;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.milenor.xx.videoplayer.AppSettings;
import com.milenor.xx.videoplayer.MenuActivity;
import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.app.MyApp;
import com.milenor.xx.videoplayer.c.VideoItem;
import com.milenor.xx.videoplayer.utils.MediaHelper;
import com.milenor.xx.videoplayer.utils.ThumbnailCache;
import com.milenor.xx.videoplayer.player_video.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;

public final class VideoListAdapter extends SimpleCursorAdapter implements View.OnClickListener{

    private FragmentActivity activity;
    private LayoutInflater inflater;
    private ThumbnailCache imageLoader;
    
    private int  layoutId = R.layout.row_video_dba;
    
    /**
     * Any viewMode other than 0 selects the grid. The value is read once per adapter instance, so
     * a later setting change only takes effect in a new adapter.
     */
    private boolean useGrid = (AppSettings.viewMode != 0);
    
    @Override
    public void onClick(View view) {
		
    	if(view.getId() == R.id.menuButton ){
    		
    		// The tag holds the cursor position saved in bindView, so the shared cursor is moved
    		// back to that row before any column is read.
    		int position = (Integer) view.getTag();
    		Cursor c = getCursor();
    		c.moveToPosition(position);

			String videoID = c.getString(c.getColumnIndex("_id"));
			String title = c.getString(c.getColumnIndex("title"));
			String path = c.getString(c.getColumnIndex("_data"));
			long duration = c.getLong(c.getColumnIndex("duration"));
			long dateAdded = c.getLong(c.getColumnIndex("date_added"));
			String bucket_id = c.getString(c.getColumnIndex("bucket_id"));
			String bucket_display_name = c.getString(c.getColumnIndex("bucket_display_name"));

			Track track = new Track();
			track.setId(videoID);
			track.setBucketName(bucket_display_name);
			track.setBucketId(bucket_id);
			// formatDuration receives the duration column divided by 1000. For example, 125000
			// becomes 125.
			track.setDuration(MediaHelper.formatDuration(duration / 1000));
			track.setPath(path);
			track.setSource("studiovideo");
			track.setDate(MediaHelper.formatDate(dateAdded));
			track.setTitle(title);
			
			// The Track is cast to Parcelable so putExtra packs it with writeToParcel, and the
			// receiving side rebuilds it with the Track(Parcel) constructor. This list always
			// sends EXTRA_IS_FAVORITE as false.
			activity.startActivity(new Intent(activity,MenuActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track).putExtra("EXTRA_IS_FAVORITE", false));
	 

    	}
    	
    	if(view.getId() == R.id.playbu ){
    		int position = (Integer) view.getTag();
    		Cursor c = getCursor();
 
    		// If the cursor is null or the position cannot be reached, the list stays empty and is
    		// still sent. Otherwise the loop leaves the cursor on its last row.
    		ArrayList<VideoItem>   videos = new ArrayList<VideoItem>();
    		
    		// collect the tapped video and every video after it
    		if (c != null && c.moveToPosition(position)) {
    			do {
    				String path = c.getString(c.getColumnIndex("_data"));
    	
    				String title = c.getString(c
    						.getColumnIndex("title"));
    				
    				// Read as an int here, while the menu path and the row text read duration as a
    				// long.
    				int duration = c.getInt(c.getColumnIndex("duration"));
    				
    				VideoItem video = new  VideoItem();
    				video.setDuration(duration);
    				video.setTitle(title);
    				video.setPath(path);
  
    				videos.add(video);
    				 
    			} while (c.moveToNext());

    		}
    		
    		
    		
    		// An ArrayList matches the Serializable overload of putExtra, so the whole list
    		// travels serialized inside the intent.
    		activity.startActivity(new Intent(activity, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos));

		}
	}

 
	public VideoListAdapter(FragmentActivity activity, int layout, Cursor c, String[] from,
	            int[] to) {
	        // Starts with a null cursor, so rows appear only after a cursor is assigned later.
	        super(activity, R.layout.row_video_dba, null, from, to,0);
 
	        // Field initializers run before this constructor body, so useGrid is already set here
	        // and decides which layout newView inflates.
	        if(useGrid){
	        	layoutId = R.layout.row_video_grid;
	        }
			
	        this.activity = activity;
			inflater = LayoutInflater.from(activity);
			
			imageLoader = MyApp.getInstance().getThumbnailCache();
 
			
	    }

	    @Override
	    public View newView(Context context, Cursor cursor, ViewGroup group) {

	        return inflater.inflate(layoutId, null);
	    }

	    @Override
	    public void bindView(View v, Context context, Cursor c) {
	         super.bindView(v, context, c);
	        
	        
	      
	        ImageView menuButton = (ImageView) v.findViewById(R.id.menuButton);

	        ImageButton playButton = (ImageButton) v.findViewById(R.id.playbu);
	        
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView publishedAt = (TextView) v.findViewById(R.id.titlePublishedAt);
			TextView time = (TextView) v.findViewById(R.id.time);
			TextView size = (TextView) v.findViewById(R.id.size);

	        ImageView thumb = (ImageView) v.findViewById(R.id.thumbnail);

	        String titleText =  c.getString(c.getColumnIndex("title"));
	        String path =  c.getString(c.getColumnIndex("_data"));
	        long duration =  c.getLong(c.getColumnIndex("duration"));
	        
	        long date_added = c.getLong(c.getColumnIndex("date_added"));
	 
	        
	        title.setText(titleText);
	        
	        // Rows are recycled, so both buttons get a fresh position tag and listener on every
	        // bind. Without this, a tap could act on an older row.
	        menuButton.setTag(c.getPosition());
	        menuButton.setOnClickListener(this);
	        
	        playButton.setTag(c.getPosition());
	        playButton.setOnClickListener(this);
	        
	        
			// The size comes from the file on disk. File.length returns 0 when the path does not
			// exist, and that 0 is then formatted.
			File file = new File(path);
			time.setText(""+MediaHelper.formatDuration(duration/1000));
			size.setText(""+MediaHelper.formatFileSize(file.length()));
	        
			// The null check lets a layout without titlePublishedAt still bind without failing.
			if(publishedAt!=null){
					publishedAt.setText(""+MediaHelper.formatDate(date_added));
			}
			
	        imageLoader.loadCover(path,  thumb);
	    }
    
}
