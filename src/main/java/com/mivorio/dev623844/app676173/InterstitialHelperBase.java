/*
 * Abstract base for an interstitial ad helper: subclasses supply loading, showing, availability
 * and an AdState value, and the base decides when one pending Runnable runs. show stores the
 * Runnable and runs it at once when the state is DISABLED or RUN_BEFORE_AD, or when no ad is
 * available. Otherwise it waits for onAdLoaded (state RUN_ON_LOAD) or onAdFailed (RUN_ON_FAILURE
 * or RUN_ON_LOAD). Each of these paths notifies AdManager. Static fields, shared by every
 * instance, track an audio item that a broadcast receiver captures when playback pauses.
 */
package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    static Context context;
    static boolean audioPending;
    static AudioItem lastAudioItem;
    static LocalBroadcastManager localBroadcastManager;
    /**
     * Holds at most one action; a later show replaces one that has not run yet.
     */
    private Runnable pendingAction;
    boolean interstitialEnabled = true;

    // remembers the audio item that was paused while audio was pending
    static AudioServiceReceiver audioReceiver;
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null && "".equals(intent.getAction())) {
                PlayerStates.PlayerState state=PlayerStates.PlayerState.valueOf(
                        intent.getStringExtra(""));
                switch (state) {
                    case Paused:
                        // Only the first Paused report after audioPending is raised stores the
                        // item, because the flag is cleared here.
                        if (audioPending) {
                            lastAudioItem = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so a later load, failure or show call cannot run the same
            // action again.
            pendingAction = null;
        }
    }

    protected abstract boolean isReady();
    protected abstract boolean showInterstitial(Activity owner);
    protected abstract boolean isLoading();
    protected abstract boolean isAvailable();
    protected abstract void load();
    protected abstract int getState();

    public String getAdUnitName() {
        return "developer_forgot_about_this_one";
    }

    // subclasses override this to handle the ad being closed
    protected void onAdClosed() {}

    protected final void onAdLoaded() {
        if (getState() == AdState.RUN_ON_LOAD) {
            runPendingAction();
        }
        AdManager.onInterstitialStateChanged();
    }

    protected final void onAdFailed() {
        if (getState() == AdState.RUN_ON_FAILURE || getState() == AdState.RUN_ON_LOAD) {
            runPendingAction();
        }
        AdManager.onInterstitialStateChanged();
    }

    /**
     * Returns whether an ad was available. When the state is DISABLED the action runs here and is
     * cleared, so the second check below finds nothing left to run but still notifies AdManager.
     */
    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getState() == AdState.DISABLED) {
            runPendingAction();
            AdManager.onInterstitialStateChanged();
        }

        boolean isAvailable = isAvailable();
        if (!isAvailable || getState() == AdState.RUN_BEFORE_AD) {
            runPendingAction();
            AdManager.onInterstitialStateChanged();
        }
        return isAvailable;
    }
}
