/*
 * Displays a single image URL in a zoomable PhotoView for one gallery page. create stores the URL
 * in the fragment arguments under "url", and onCreateView reads it back and loads it with Glide.
 */
package com.prinozo.mmcassistant.activity.photoview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.prinozo.mmcassistant.R;

public class PhotoViewFragment extends Fragment {
    private String mImageUrl;

    public static PhotoViewFragment create(String imageUrl) {
        // The URL goes through arguments rather than a constructor, so it survives the system
        // recreating the fragment.
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If there are no arguments, mImageUrl stays null and that null is what gets passed to
        // Glide.
        Bundle data = getArguments();
        if (data != null) {
            mImageUrl = data.getString("url");
        }
        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        PhotoView photoView = view.findViewById(R.id.ivPhoto);

        // Binding Glide to the fragment ties the load to this fragment's lifecycle.
        Glide.with(this)
                .load(mImageUrl)
                .into(photoView);

        return view;
    }
}
