// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): only the members the app
// calls. It answers "no ad" unless a test gives it one; callbacks come later on the main looper.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
