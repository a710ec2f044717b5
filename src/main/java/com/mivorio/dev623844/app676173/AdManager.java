package com.mivorio.dev623844.app676173;

import android.app.Activity;

/**
 * Owns the app's interstitial helper and asks it for an ad for the screen now shown
 * (InterstitialHelperBase.context, set by MivorioActivity).
 */
public final class AdManager {
    private static InterstitialHelperBase interstitial;
    /**
     * True from a request until the helper reports a failure or a close with no ad in hand, so
     * that a request out or an ad loaded is not asked for again.
     */
    private static boolean requested;

    static InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            AppLovinInterstitialHelper.initSdk(InterstitialHelperBase.context);
            interstitial = new AppLovinInterstitialHelper(null);
        }
        return interstitial;
    }

    static void load() {
        InterstitialHelperBase helper = getInterstitial();
        if (!requested && InterstitialHelperBase.context instanceof Activity) {
            helper.load();
            requested = helper.showInterstitial((Activity) InterstitialHelperBase.context);
        }
    }

    // called after an ad loads or fails and after show(); isLoading() is true while an ad is held
    static void onInterstitialStateChanged() {
        requested = getInterstitial().isLoading();
    }
}
