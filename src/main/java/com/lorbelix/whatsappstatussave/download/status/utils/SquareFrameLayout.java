/*
 * A FrameLayout that reports its width as its height too, so it lays out square.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The super call measures the children first; the measured size is then overridden using
        // the width spec for both sides.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //noinspection SuspiciousNameCombination
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Passes the width as the new height too, keeping the reported size square.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
