package com.mivorio.dev623844.app676173;

/**
 * What InterstitialHelperBase.show() does with its pending action: NONE and DISABLED run it at
 * once, RUN_BEFORE_AD before the ad, RUN_ON_LOAD once an ad loads or fails, RUN_ON_FAILURE once
 * the ad fails or is closed.
 */
public final class AdState {
    static final int NONE = 0;
    static final int DISABLED = 1;
    static final int RUN_BEFORE_AD = 2;
    static final int RUN_ON_LOAD = 3;
    static final int RUN_ON_FAILURE = 4;
    // AppLovin reports a hidden ad through onAdFailed, so the action runs after the ad
    static final int APPLOVIN = RUN_ON_FAILURE;
}
