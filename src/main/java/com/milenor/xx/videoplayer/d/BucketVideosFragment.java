/*
 * Shows one folder's videos. newInstance stores the folder name in the arguments, and onCreateView
 * builds a grid with SortFragment's adapter and fills it from a media-store query limited to that
 * bucket_display_name.
 */
package com.milenor.xx.videoplayer.d;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * The videos of one folder, named by its bucket_display_name.
 */
public class BucketVideosFragment extends Fragment {

    public static BucketVideosFragment newInstance(String folder) {
        BucketVideosFragment fragment = new BucketVideosFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so a fragment that the system re-creates still has its folder.
        args.putString("folder", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        // The folder is bound as a selection argument, and the null sort order leaves the order of
        // rows to the media store.
        SortFragment.showVideos(getActivity(), grid).changeCursor(getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, SortFragment.COLUMNS, "bucket_display_name = ?",
                new String[]{getArguments().getString("folder")}, null));
        return grid;
    }
}
