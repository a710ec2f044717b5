package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a wallpaper is set besides the ACTION_ATTACH_DATA chooser.
 */
public final class WallpaperHelper {
    // the chooser takes a picture to crop and set from Eclair on
    static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Before KitKat a device where no app takes ACTION_ATTACH_DATA still has the system's
     * wallpaper picker; from KitKat on the stream is set directly instead.
     */
    static boolean isFallbackAvailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    static void showFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
