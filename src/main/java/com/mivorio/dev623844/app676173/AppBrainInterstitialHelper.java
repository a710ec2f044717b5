/*
 * Implements the interstitial helper contract with no working ad: readiness, showing, loading and
 * availability all return false, getState reports AdState.NONE, load does nothing, and only
 * getAdUnitName returns a value.
 */
package com.mivorio.dev623844.app676173;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final int getState() {
        return AdState.NONE;
    }

    @Override
    protected final boolean isLoading() {
        return false;
    }

    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    protected final void load() {

    }

    @Override
    public final String getAdUnitName() {
        return "appbrain";
    }
}
