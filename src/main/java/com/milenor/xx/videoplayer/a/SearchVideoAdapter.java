/*
 * Binds rows of a video cursor to a search-result layout that shows a title and a thumbnail. It
 * serves both normal list rows and drop-down rows. Both paths go through bindItem, which reads the
 * title and _data columns and asks the application's ThumbnailCache to load a cover for that file
 * path.
 */
package com.milenor.xx.videoplayer.a;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.app.MyApp;
import com.milenor.xx.videoplayer.utils.ThumbnailCache;

public final class SearchVideoAdapter extends SimpleCursorAdapter {
    private LayoutInflater inflater;
    private final ThumbnailCache imageLoader;

    private static int   layoutId;
    
    static {
    	layoutId = R.layout.hdrow_search_video;
    }
    
    public SearchVideoAdapter(Context context, Cursor c, String[] from, int[] to) {
        // Starts with no cursor, so rows appear only once a cursor is assigned later.
        super(context, layoutId, null, from, to,0);
        inflater = LayoutInflater.from(context);
        
        imageLoader = MyApp.getInstance().getThumbnailCache();
        
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup group) {
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
         // The superclass first fills any views mapped by from/to, then bindItem sets the title
         // and thumbnail itself.
         super.bindView(v, context, c);
        
         bindItem(v,c);
    }
    
    private View bindItem(View v, Cursor c){
        TextView title = (TextView) v.findViewById(R.id.title);

        ImageView thumb = (ImageView) v.findViewById(R.id.thumbnail);

        String titleText =  c.getString(c.getColumnIndex("title"));
        String path =  c.getString(c.getColumnIndex("_data"));
       
        title.setText(titleText);
        
        // Clears the image first so a reused row does not keep showing an earlier cover until
        // loadCover supplies the new one.
        thumb.setImageBitmap(null);
        imageLoader.loadCover(path,  thumb);
        
        return v;
    }
    
    @Override
    public View getDropDownView(final int position, View convertView,
            ViewGroup parent) {
        // Drop-down rows are always inflated fresh, ignoring convertView. They are bound with the
        // cursor that getItem returns after moving it to this position.
        final View view = inflater.inflate(layoutId, parent, false);
        return bindItem(view, (Cursor) getItem(position));
    }
 
}
