package com.mivorio.dev623844.app676173;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// The viewer's pager over its photo pages.
public class PhotoViewPager extends ViewPager {
    // state kept for the page being left; the viewer clears it when another page is selected
    Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
