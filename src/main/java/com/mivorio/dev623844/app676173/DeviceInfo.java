package com.mivorio.dev623844.app676173;

import android.os.Build;

public final class DeviceInfo {
    // Amazon's Fire tablets keep their own home-screen images and take no wallpaper
    static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
