/*
 * Lists every video in the media store under a sort spinner. showVideos, which
 * BucketVideosFragment also uses, puts a VideoListAdapter in a GridView whose column count comes
 * from AppSettings.viewMode. The spinner's position indexes ORDERS and is saved under
 * PrefKeys.SEARCH_ORDERS_KEY. Each selection saves that position and swaps in a freshly queried
 * cursor.
 */
package com.milenor.xx.videoplayer.d;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.milenor.xx.videoplayer.AppSettings;
import com.milenor.xx.videoplayer.Model.PrefKeys;
import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.a.SpinnerAdapter;
import com.milenor.xx.videoplayer.a.VideoListAdapter;
import com.milenor.xx.videoplayer.utils.MediaHelper;

/**
 * All videos of the media store, in the order chosen in the spinner above them.
 */
public class SortFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Shared with BucketVideosFragment and SearchFragment, so every video query returns the same
     * columns for the adapters to read.
     */
    static final String[] COLUMNS = {"_id", "title", "_data", "duration", "date_added", "bucket_id", "bucket_display_name"};
    /**
     * Indexed by spinner position: 0 is newest first, 1 is by title ascending, 2 is longest first.
     * It must stay parallel to the spinner's three labels.
     */
    private static final String[] ORDERS = {"date_added DESC", "title", "duration DESC"};
    private VideoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        adapter = showVideos(getActivity(), (GridView) view.findViewById(R.id.grid));
        Spinner spinner = (Spinner) view.findViewById(R.id.sort);
        spinner.setAdapter(new SpinnerAdapter(getActivity(), new String[]{"Date added", "Title", "Duration"}, 0,
                SpinnerAdapter.SpinnerMode.MODE_FILE));
        // The list is queried when the spinner reports its first selection.
        spinner.setSelection(MediaHelper.loadPreference(getActivity(), PrefKeys.SEARCH_ORDERS_KEY, 0));
        spinner.setOnItemSelectedListener(this);
        return view;
    }

    /**
     * Puts a VideoListAdapter in the grid, one column in list mode and two in grid mode.
     */
    static VideoListAdapter showVideos(FragmentActivity activity, GridView grid) {
        VideoListAdapter adapter = new VideoListAdapter(activity, 0, null, new String[0], new int[0]);
        // Only mode 0 gives one column, and any other stored mode gives two.
        grid.setNumColumns(AppSettings.viewMode == 0 ? 1 : 2);
        grid.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Saved before the query so that the next view restores this order. Choosing Duration, for
        // example, stores 2.
        MediaHelper.savePreference(getActivity(), PrefKeys.SEARCH_ORDERS_KEY, position);
        // Always queries the whole video table; only the order changes, so position 1 sorts by
        // title.
        adapter.changeCursor(getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null, null, ORDERS[position]));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
