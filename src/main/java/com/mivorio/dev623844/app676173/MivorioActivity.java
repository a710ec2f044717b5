package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the theme and sets the content layout before a
 * subclass looks up its views; the hooks say what each screen shows and whether it may show an
 * interstitial.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Answers whether a screen's interstitial placement lets an ad be shown there; the placement
     * "none" allows none.
     */
    static class PlacementChecker {
        final boolean isAllowed(Activity activity, String placement) {
            return !"none".equals(placement) && !activity.isFinishing();
        }
    }

    protected abstract String getActivityTitle();

    // a detail screen shows the up arrow, which returns to the first of getActivityClassNames()
    protected abstract boolean isDetailActivity();

    public abstract String[] getActivityClassNames();

    protected abstract void setContentLayout();

    protected abstract String getScreenName();

    protected abstract boolean isInterstitialAllowed();

    // public, as the platform's ContextThemeWrapper declares it
    public int getThemeResId() {
        return OptionsMenuHandler.getThemeId(this);
    }

    // subclasses find their ad layout and ask AdManager for an ad
    public void initAdLayout() {
    }

    protected final void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // the screen now shown, for which AdManager requests an interstitial
        InterstitialHelperBase.context = this;
        setContentLayout();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InterstitialHelperBase.context = this;
        initAdLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            Intent up = new Intent().setClassName(this, getActivityClassNames()[0]);
            startActivity(up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
