// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): only the members the app
// calls. It answers "no ad" unless a test gives it one; callbacks come later on the main looper.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
