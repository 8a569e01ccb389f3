/*
 * Full-screen viewer that shows a picture in a pinch-zoom PhotoView; the hosting activity keeps it
 * hidden and calls displayImage before showing it.
 */
package com.t555.timer.projects.project;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

public class ImageViewerFragment extends Fragment{

    PhotoView photoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.fragment_image_viewer,container,false);
        photoView = (PhotoView) frag.findViewById(R.id.imageView_pinch);
        return frag;
    }

    /**
     * photoView is only set after onCreateView has run, so this must not be called before the view
     * exists.
     */
    public void displayImage(Drawable image){
        photoView.setImageDrawable(image);
    }
}
