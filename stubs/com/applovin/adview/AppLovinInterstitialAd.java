// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): only the members the app
// calls. It answers "no ad" unless a test gives it one; callbacks come later on the main looper.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
