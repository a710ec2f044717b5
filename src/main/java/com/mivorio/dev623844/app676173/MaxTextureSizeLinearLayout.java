/*
 * LinearLayout that records the largest bitmap size a hardware-accelerated canvas accepts into the
 * static TextureLimits fields. The constructors clear willNotDraw so onDraw runs at all; the first
 * accelerated draw stores both limits and sets willNotDraw again, so later draws skip this work.
 */
package com.mivorio.dev623844.app676173;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getMaximumBitmapWidth and getMaximumBitmapHeight exist from API 14, so older systems
        // never record limits.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
                // Drawing stops once the limits are recorded; a canvas that is not accelerated
                // leaves them unset and drawing on.
                setWillNotDraw(true);
            }
        }
    }
}
