/*
 * Pager adapter that shows one zoomable PhotoView page for each ImageModel, loading the image from
 * its path with Glide. instantiateItem inflates imageview_row, adds it to the container and
 * returns that root view as the page key. isViewFromObject and destroyItem cast that key to
 * RelativeLayout, so the row layout's root must be a RelativeLayout.
 */
package com.lorbelix.whatsappstatussave.download.status.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lorbelix.whatsappstatussave.download.status.R;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;

import java.util.ArrayList;

public class ImagevViewAdapter extends PagerAdapter {
    Context context;
    private ArrayList<ImageModel> images = new ArrayList<ImageModel>();
    private LayoutInflater inflater;

    /**
     * The list arrives as a raw ArrayList and is stored as is; an element that is not an
     * ImageModel fails only when its page is built.
     */
    public ImagevViewAdapter(Context context, ArrayList images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without attaching it, then added by hand, because the pager expects
        // instantiateItem to add the page to the container itself.
        View itemView = inflater.inflate(R.layout.imageview_row, container,
                false);
        PhotoView imgDisplay = itemView.findViewById(R.id.imgDisplay);
        Glide.with(context).load(images.get(position).getPath()).into(imgDisplay);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}
