/*
 * Fills the interstitial helper contract with inert methods: each check returns false, getState
 * reports AdState.NONE and load leaves everything unchanged, so no ad ever loads or shows here.
 */
package com.mivorio.dev623844.app676173;

import android.app.Activity;

public final class NoOpInterstitialHelperC extends InterstitialHelperBase {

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
}
