// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): only the members the app
// calls. It answers "no ad" unless a test gives it one; callbacks come later on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    // the SDK's error code for a request that no ad fills
    public static final int NO_FILL = 204;
    private AppLovinAd ad;

    // a test's own call: the ad that later requests receive, or null for "no ad"
    public void setAd(AppLovinAd ad) {
        this.ad = ad;
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        final AppLovinAd answer = ad;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.adReceived(answer);
                } else {
                    listener.failedToReceiveAd(NO_FILL);
                }
            }
        });
    }
}
