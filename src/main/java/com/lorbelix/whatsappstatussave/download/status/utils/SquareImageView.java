/*
 * An ImageView that measures itself square, taking its height from the width it is given.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the width spec for both dimensions after the normal measure, discarding the
        // measured height.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The width stands in for the new height as well.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
