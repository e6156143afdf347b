/*
 * The ViewPager calls this for every page that is attached, on each scroll step. position runs
 * from -1 (one page to the left) through 0 (centred) to 1 (one page to the right).
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transforms for the viewers' pagers. DEPTH slides the page leaving to the left as it is,
 * while the page coming from the right fades in and grows from three quarters of its size.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

    public enum TransformType {
        DEPTH
    }

    private static final float MIN_SCALE = 0.75f;

    private final TransformType transformType;

    public ReaderViewPagerTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        // A null type also returns here and leaves the pages untouched.
        if (transformType != TransformType.DEPTH) {
            return;
        }
        if (position <= -1 || position >= 1) {
            // Pages a full width or more away are made invisible.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // Full size and opacity are set again, since an earlier frame on the right may have
            // shrunk and faded this page.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page is held in place against the pager's scroll while it fades and grows.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            // Example: at position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and the alpha is
            // 0.5; at 0 both reach 1.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
