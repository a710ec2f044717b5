package com.mivorio.dev623844.app676173;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded bitmap on its view only while the view's tag still names the path it was asked
 * for; a view rebound to another photo in between keeps that one.
 */
public class ThumbnailLoadTask implements AssetBitmapLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public final void onLoaded(BitmapDrawable bitmapDrawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(bitmapDrawable);
        }
    }
}
