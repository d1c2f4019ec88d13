/*
 * Searches the titles of the device's videos as the user types. After each change to the text, a
 * new media-store cursor goes into SearchVideoAdapter. A tap turns the tapped row into a one-item
 * VideoItem list for VideoViewActivity.
 */
package com.milenor.xx.videoplayer.d;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.milenor.xx.videoplayer.R;
import com.milenor.xx.videoplayer.a.SearchVideoAdapter;
import com.milenor.xx.videoplayer.c.VideoItem;
import com.milenor.xx.videoplayer.player_video.VideoViewActivity;

import java.util.ArrayList;

/**
 * Lists the videos whose title holds the typed text. A tap plays that video.
 */
public class SearchFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {
    private SearchVideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ((EditText) view.findViewById(R.id.search)).addTextChangedListener(this);
        // Starts with no cursor, so the list stays empty until something is typed.
        adapter = new SearchVideoAdapter(getActivity(), null, new String[0], new int[0]);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void afterTextChanged(Editable text) {
        // An empty field gives a null cursor, which clears the list instead of matching every
        // title. Otherwise the text is wrapped for LIKE, so typing cat queries title LIKE %cat%.
        adapter.changeCursor(text.length() == 0 ? null : getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, SortFragment.COLUMNS, "title LIKE ?",
                new String[]{"%" + text + "%"}, null));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are cursor rows at the tapped position, so each column is read by
        // name from the set in SortFragment.COLUMNS.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        VideoItem video = new VideoItem();
        video.setTitle(c.getString(c.getColumnIndex("title")));
        video.setPath(c.getString(c.getColumnIndex("_data")));
        // The media store gives duration in milliseconds, the unit VideoItem holds.
        video.setDuration(c.getInt(c.getColumnIndex("duration")));
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video);
        // The list holds one item, and VideoViewActivity finishes after its last item, so playback
        // stops after this video.
        startActivity(new Intent(getActivity(), VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos));
    }
}
