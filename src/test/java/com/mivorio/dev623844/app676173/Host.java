/*
 * Helpers for the Robolectric tests: building the index, tapping a thumbnail into a viewer,
 * finding grid cells and pager pages, synthetic swipes and long-presses, polling the main looper,
 * and reading photo assets. Nothing is cached; each call acts on the activity or view passed in.
 */
package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Drives the app as a person would under Robolectric: start, tap, long-press, swipe, wait.
final class Host {
    /**
     * Asset folder of the photos, relative to the assets root; photo() appends a file name to it.
     */
    static final String PHOTOS = "Gallery105798/gallery_0/";

    // runs the main looper until the condition holds: the bitmap loader decodes on its own thread
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Idles once before checking. Otherwise it polls up to 300 times at 10 ms, about three
        // seconds, and then fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Gallery105798 index() {
        return Robolectric.buildActivity(Gallery105798.class).setup().get();
    }

    static View thumbnail(Activity index, int position) {
        // getChildAt counts laid-out children, so the position matches the adapter position only
        // while the grid is unscrolled.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    static boolean thumbnailsShown(Activity index) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid does not count as shown.
        return grid.getChildCount() > 0;
    }

    // taps the thumbnail and starts the activity that the tap asked for
    static ActivityController<Gallery105798_Content> viewer(Gallery105798 index, int position) {
        thumbnail(index, position).performClick();
        // The click only records the intent in the shadow, so it is replayed into a new
        // controller. That controller is returned so tests can recreate the viewer.
        Intent started = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery105798_Content.class, started).setup();
    }

    static View page(Gallery105798_Content viewer, int position) {
        // Root view of the fragment that the pager adapter kept for that position.
        return ((PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get()).getView();
    }

    // long-presses the view and picks the item at that place in the context menu
    static void contextMenu(View view, int item) {
        // The long press must be handled; the menu then appears as an AlertDialog list, and the
        // item is picked by its position.
        assertTrue(view.performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    static void swipeLeft(View view) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Starts at 90% of the width and moves left in five steps of 15%, 10 ms apart, to 15%.
        // That is far and fast enough for the pager to go to the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    view.getWidth() * (0.9f - i * 0.15f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, view.getWidth() * 0.15f, y, 0));
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] photo(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name));
    }
}
