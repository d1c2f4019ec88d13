/*
 * Lists the folders that hold videos and opens one when it is tapped. A loader on the activity's
 * LoaderManager builds a set of folder names, and when it finishes they fill a ListView through
 * SpinnerAdapter in folder mode. A tap wraps the folder name in a Track and passes it to
 * CategoryActivity.
 */
package com.milenor.xx.videoplayer.d;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milenor.xx.videoplayer.CategoryActivity;
import com.milenor.xx.videoplayer.Model.Track;
import com.milenor.xx.videoplayer.a.SpinnerAdapter;
import com.milenor.xx.videoplayer.loader.FolderLoader;

import java.util.HashSet;

/**
 * The folders that hold videos. A tap opens CategoryActivity on that folder.
 */
public class CategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<HashSet<String>>, AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        // The bucket loader does not start itself, so it is forced.
        getActivity().getLoaderManager().initLoader(0, null, this).forceLoad();
        return listView;
    }

    @Override
    public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
        return FolderLoader.createBucketLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> folders) {
        // The activity's loader can finish after this fragment has left it, so the list's own context is used.
        listView.setAdapter(new SpinnerAdapter(listView.getContext(), folders.toArray(new String[0]), 0,
                SpinnerAdapter.SpinnerMode.MODE_FOLDER));
    }

    @Override
    public void onLoaderReset(Loader<HashSet<String>> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String folder = (String) parent.getItemAtPosition(position);
        Track track = new Track();
        // Only id and title are set on this Track, and both hold the folder name.
        track.setId(folder);
        track.setTitle(folder);
        startActivity(new Intent(getActivity(), CategoryActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track));
    }
}
