package com.mivorio.dev623844.app676173;

public final class AdLayoutHelper {
    public static final class Settings {
        // where a screen's ad layout sits; 0: below the content
        static int position = 0;
    }
}
