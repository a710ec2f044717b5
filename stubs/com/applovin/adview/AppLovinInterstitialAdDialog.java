// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): only the members the app
// calls. It answers "no ad" unless a test gives it one; callbacks come later on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    // reports the ad displayed, then hidden, as if the user closed it at once
    public void showAndRender(final AppLovinAd ad) {
        final AppLovinAdDisplayListener listener = displayListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adDisplayed(ad);
                    listener.adHidden(ad);
                }
            }
        });
    }
}
