package com.mivorio.dev623844.app676173;

import android.content.Context;

public final class OptionsMenuHandler {
    // the app's theme: no background image, action bar not pinned (the viewer pins it)
    static int getThemeId(Context context) {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }
}
