/*
 * Stand-in for PhotoView, which no registry here serves: a plain ImageView usable from XML.
 * It does not zoom; the app only inflates it and loads pictures into it.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Has none of the library's methods, such as setScale or getAttacher.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
