package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    /**
     * Starts the intent from the activity. Where the screen's placement allows an interstitial,
     * the start goes through the interstitial helper, which runs it before, after or instead of
     * the ad as its state says.
     */
    static void start(final Activity activity, final Intent intent) {
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).isInterstitialAllowed()) {
            AdManager.getInterstitial().show(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
