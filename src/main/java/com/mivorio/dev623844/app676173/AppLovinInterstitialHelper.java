/*
 * Runs AppLovin interstitials for the shared helper base. showInterstitial creates an ad dialog
 * and asks the SDK's ad service for the next interstitial, with this object as load and display
 * listener. adReceived stores the returned ad, and isAvailable then shows it through showAndRender
 * once both the dialog and the ad are held; otherwise it logs a warning. load, onAdClosed,
 * adHidden and failedToReceiveAd each clear both fields, so another showInterstitial call is
 * needed before a second ad can show.
 */
package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialHelper extends InterstitialHelperBase implements AppLovinAdDisplayListener, AppLovinAdLoadListener {
    private String appKey = null;
    /**
     * Set by adReceived; isLoading and isAvailable need both this and interstitialAd to be
     * non-null.
     */
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAd;

    public AppLovinInterstitialHelper(String appKey) {
        this.appKey = appKey;
    }

    static void initSdk(Context context) {
        if (context != null) {
            AppLovinSdk.initializeSdk(context);
        }
    }

    /**
     * Writes consent to the SDK and to preferences only when nothing is stored yet or the stored
     * value differs. For example, with true stored, passing true skips both writes, while passing
     * false writes false to both.
     */
    static void setConsent(Context context, boolean newConsent) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            boolean saveConsent = true;
            if (settings.contains("applovin_consent") && settings.getBoolean("applovin_consent", true) == newConsent) {
                saveConsent = false;
            }
            if (saveConsent) {
                AppLovinPrivacySettings.setHasUserConsent(newConsent, context);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("applovin_consent", newConsent).apply();
            }
        }
    }

    private void runPendingAction() {
        if ("".equals(appKey)) {
        }
    }

    @Override
    protected final boolean isReady() {
        // A missing entry counts as enabled, so the helper is ready unless the config maps
        // applovin to false.
        Boolean enabled = AdNetworkConfig.getInstance().enabledNetworks.get("applovin");
        if (enabled == null) {
            return true;
        }
        return enabled;
    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        boolean shown = false;
        if (activity != null) {
            if (!isReady()) {
                return false;
            }
            AppLovinSdk appLovinSDK = AppLovinSdk.getInstance(activity);
            // A new dialog replaces any earlier one on each call, and the result is true as soon
            // as the dialog exists, before the ad arrives through adReceived or failedToReceiveAd.
            this.interstitialAd = AppLovinInterstitialAd.create(appLovinSDK, activity);
            if (this.interstitialAd != null) {
                this.interstitialAd.setAdLoadListener(this);
                this.interstitialAd.setAdDisplayListener(this);
                appLovinSDK.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
            }
            if (this.interstitialAd != null) {
                shown = true;
            }
        }
        return shown;
    }

    @Override
    public final void adDisplayed(AppLovinAd appLovinAd) {
    }

    @Override
    public final void adHidden(AppLovinAd appLovinAd) {
        this.interstitialAd = null;
        this.loadedAd = null;
        // Clears the context that the base class shares across helpers, after which onAdFailed is
        // called.
        InterstitialHelperBase.context = null;
        onAdFailed();
    }

    @Override
    public final void adReceived(AppLovinAd appLovinAd) {
        this.loadedAd = appLovinAd;
        runPendingAction();
    }

    @Override
    protected final int getState() {
        return AdState.APPLOVIN;
    }

    @Override
    protected final boolean isLoading() {
        return this.interstitialAd != null && this.loadedAd != null;
    }

    @Override
    protected final boolean isAvailable() {
        // Nothing is shown or logged while the network is disabled.
        if (isReady()) {
            String message;
            if (this.interstitialAd != null) {
                if (this.loadedAd != null) {
                    // This is the step that displays the ad, so a true result means the
                    // interstitial was shown.
                    this.interstitialAd.showAndRender(this.loadedAd);
                    return true;
                }
                message = "AppLovin interstitial not shown - loadedAd is null.";
            } else {
                message = "AppLovin interstitial not shown - mInterstitial is null.";
            }
            Log.w("AppLovinInterstitialHelper ", message);
        }
        return false;
    }

    @Override
    protected final void load() {
        this.interstitialAd = null;
        this.loadedAd = null;
    }

    @Override
    public final String getAdUnitName() {
        return "applovin";
    }

    @Override
    public final void failedToReceiveAd(int errorCode) {
        runPendingAction();
        this.interstitialAd = null;
        this.loadedAd = null;
        onAdLoaded();
    }

    @Override
    protected final void onAdClosed() {
        this.interstitialAd = null;
        this.loadedAd = null;
    }
}
