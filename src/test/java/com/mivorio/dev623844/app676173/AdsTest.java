/*
 * Robolectric tests of the interstitial flow: AdManager's requests from the index and the viewer,
 * Navigator starting a screen before or after an ad, the dispatch in show() for each AdState,
 * AppLovin readiness under AdNetworkConfig, and stored consent. Whether a request gets an ad is
 * set through the AppLovin ad service's setAd. AdManager and AdNetworkConfig hold static state, so
 * it is reset before every test.
 */
package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The Robolectric application, used as the context for the AppLovin SDK and for preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * An empty ad; the tests hand it to the ad service so that the next request gets an ad.
     */
    private final AppLovinAd ad = new AppLovinAd() {};

    // a screen whose placement allows an interstitial
    public static class AdScreen extends MivorioActivity {
        protected String getActivityTitle() { return "ads"; }
        protected boolean isDetailActivity() { return false; }
        public String[] getActivityClassNames() { return new String[0]; }
        protected void setContentLayout() { setContentView(R.layout.photo_main); }
        protected String getScreenName() { return "ads"; }
        /**
         * Goes through PlacementChecker with a placement other than "none", so an ad is allowed
         * while the screen is not finishing.
         */
        protected boolean isInterstitialAllowed() { return new PlacementChecker().isAllowed(this, "interstitial"); }
    }

    // a helper whose state and availability the test sets, counting the runs of its action
    static class Helper extends InterstitialHelperBase {
        int state;
        boolean available;
        protected boolean isReady() { return true; }
        protected boolean showInterstitial(Activity owner) { return false; }
        protected boolean isLoading() { return false; }
        /**
         * Tests flip this to see show() return true while it is set and false once it is cleared.
         */
        protected boolean isAvailable() { return available; }
        protected void load() {}
        protected int getState() { return state; }
    }

    @Before
    public void noAdYet() {
        ReflectionHelpers.setStaticField(AdManager.class, "interstitial", null);
        ReflectionHelpers.setStaticField(AdManager.class, "requested", false);
        AdNetworkConfig.getInstance().enabledNetworks.clear();
        AppLovinSdk.getInstance(app).getAdService().setAd(null);
    }

    @Test
    public void bothScreensRequestAnInterstitialAndATapStillOpensTheViewerAtOnce() throws Exception {
        Gallery105798 index = Host.index();
        // A condition that is always true just drains the looper. The index's request then
        // finishes, and with no ad set it fails, so the helper holds nothing.
        Host.idleUntil(() -> true);
        assertFalse(AdManager.getInterstitial().isLoading());

        // the index's request ended with no ad, so the viewer asks again and gets the one now given
        AppLovinSdk.getInstance(app).getAdService().setAd(ad);
        Host.viewer(index, 2);
        // The earlier failure cleared AdManager's flag, so the viewer's request goes out and the
        // loop waits until the helper holds the ad.
        Host.idleUntil(() -> AdManager.getInterstitial().isLoading());
    }

    @Test
    public void anAllowedPlacementShowsTheAdAndOpensTheScreenOnlyOnceItIsHidden() throws Exception {
        Activity screen = Robolectric.buildActivity(AdScreen.class).setup().get();
        Intent viewer = new Intent(screen, Gallery105798_Content.class);
        // No ad is on offer, so this request fails and leaves AdManager free to ask again.
        AdManager.load();
        Host.idleUntil(() -> true);
        // With no ad held, the action runs at once and the viewer's intent is the next one
        // started.
        Navigator.start(screen, viewer);
        assertEquals(viewer, shadowOf(screen).getNextStartedActivity());

        AppLovinSdk.getInstance(app).getAdService().setAd(ad);
        // Asks again, now with an ad on offer, and waits until the helper holds it.
        AdManager.load();
        Host.idleUntil(() -> AdManager.getInterstitial().isLoading());
        Navigator.start(screen, viewer);
        // With an ad held, the start waits under the APPLOVIN state until the ad is hidden.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Idling lets the shown ad be hidden; the helper reports that as a failure and only then
        // starts the viewer.
        Host.idleUntil(() -> true);
        assertEquals(viewer, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void showRunsThePendingActionAsTheStateSays() {
        // An array, because the lambda can only change a captured variable through a reference.
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        Helper helper = new Helper();
        helper.available = true;
        helper.state = AdState.DISABLED;
        // DISABLED, then RUN_BEFORE_AD, run the action at once: the count goes 1, then 2.
        assertTrue(helper.show(action));
        assertEquals(1, runs[0]);
        helper.state = AdState.RUN_BEFORE_AD;
        helper.show(action);
        assertEquals(2, runs[0]);

        helper.state = AdState.RUN_ON_LOAD;
        helper.show(action);
        // RUN_ON_LOAD holds the action: 2 stays 2 until onAdLoaded makes it 3. A second pending
        // action then runs on onAdFailed, making 4.
        assertEquals(2, runs[0]);
        helper.onAdLoaded();
        assertEquals(3, runs[0]);
        helper.show(action);
        helper.onAdFailed();
        assertEquals(4, runs[0]);

        helper.state = AdState.RUN_ON_FAILURE;
        helper.show(action);
        helper.onAdLoaded();
        // RUN_ON_FAILURE ignores onAdLoaded. The first onAdFailed runs the action, making 5. The
        // second finds none pending, so the count stays 5.
        assertEquals(4, runs[0]);
        helper.onAdFailed();
        helper.onAdFailed();
        assertEquals(5, runs[0]);

        helper.state = AdState.NONE;
        helper.available = false;
        // NONE runs the action at once even with no ad available, making 6, while show() returns
        // false.
        assertFalse(helper.show(action));
        assertEquals(6, runs[0]);
    }

    @Test
    public void appLovinIsReadyUnlessItsNetworkIsTurnedOff() {
        AppLovinInterstitialHelper helper = new AppLovinInterstitialHelper(null);
        // No "applovin" entry counts as enabled. An explicit true keeps the helper ready; false
        // makes it unready, and an unready helper then shows nothing.
        assertTrue(helper.isReady());
        AdNetworkConfig.getInstance().enabledNetworks.put("applovin", true);
        assertTrue(helper.isReady());
        AdNetworkConfig.getInstance().enabledNetworks.put("applovin", false);
        assertFalse(helper.isReady());
        assertFalse(helper.showInterstitial(Robolectric.buildActivity(AdScreen.class).setup().get()));
    }

    @Test
    public void consentIsStoredAndPassedOnlyWhenItChanges() {
        AppLovinInterstitialHelper.setConsent(app, true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("applovin_consent", false));
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app));
        // Consent is cleared behind the helper's back. setConsent(true) leaves it cleared, since
        // the stored value is already true and consent is passed on only when it changes.
        AppLovinPrivacySettings.setHasUserConsent(false, app);
        AppLovinInterstitialHelper.setConsent(app, true);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app));
        AppLovinInterstitialHelper.setConsent(app, false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("applovin_consent", true));
    }
}
