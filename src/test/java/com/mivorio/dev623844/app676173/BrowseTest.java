/*
 * Robolectric tests of browsing: the index grid of square thumbnails under the title, a tap
 * opening the viewer at that photo, a swipe to the next page, the caption toggle across pages and
 * recreation, and the up arrow back to the index. Each test reaches its screens through Host, and
 * it waits for thumbnail and photo decodes before reading drawables.
 */
package com.mivorio.dev623844.app676173;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Test
    public void gridShowsEverySquareThumbnailUnderTheTitle() throws Exception {
        Gallery105798 index = Host.index();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Six cells are expected once the grid is laid out.
        assertEquals(6, grid.getChildCount());
        Host.idleUntil(() -> Host.thumbnailsShown(index));
        ImageView first = Host.thumbnail(index, 0).findViewById(R.id.thumbnail);
        // Square thumbnails: the cell's layout width equals its height.
        assertEquals(first.getLayoutParams().width, first.getLayoutParams().height);
        assertEquals("Gallery", index.getSupportActionBar().getTitle());
    }

    @Test
    public void tapOpensTheViewerOnThatPhotoAndASwipeMovesOn() throws Exception {
        Gallery105798_Content viewer = Host.viewer(Host.index(), 2).get();
        // The tap's intent carries position 2, so the pager opens on that page.
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Yellow", text(viewer, 2, R.id.title));
        assertEquals("A yellow placeholder photo", text(viewer, 2, R.id.caption));
        // The photo decodes off the main thread; wait until a drawable is set.
        Host.idleUntil(() -> ((ImageView) Host.page(viewer, 2).findViewById(R.id.photo)).getDrawable() != null);

        Host.swipeLeft(viewer.pager);
        assertEquals(3, viewer.pager.getCurrentItem());
        assertEquals("Green", text(viewer, 3, R.id.title));

        // Started without the tap's intent, the viewer falls back to the first page.
        Gallery105798_Content plain = Robolectric.buildActivity(Gallery105798_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void captionToggleHidesAndShowsCaptionsAndSurvivesRecreation() {
        ActivityController<Gallery105798_Content> controller = Host.viewer(Host.index(), 2);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // One toggle reaches both the current page and its neighbour, which the adapter already
        // holds.
        assertEquals(View.GONE, captions(controller.get(), 2));
        assertEquals(View.GONE, captions(controller.get(), 3));

        controller.recreate();
        // After recreation the hidden state comes back from the fragment arguments. Toggling again
        // shows captions on page 2 and on page 1 too.
        assertEquals(View.GONE, captions(controller.get(), 2));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(controller.get(), 2));
        assertEquals(View.VISIBLE, captions(controller.get(), 1));
    }

    @Test
    public void upReturnsToTheIndex() {
        Gallery105798_Content viewer = Host.viewer(Host.index(), 1).get();
        // DISPLAY_HOME_AS_UP is set because the viewer is a detail screen.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // Up starts the first of the viewer's activity class names, here the index, with
        // CLEAR_TOP, and finishes the viewer.
        assertEquals(Gallery105798.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Text of the view with that id on the pager page at that position.
     */
    private static String text(Gallery105798_Content viewer, int position, int id) {
        return ((TextView) Host.page(viewer, position).findViewById(id)).getText().toString();
    }

    private static int captions(Gallery105798_Content viewer, int position) {
        return Host.page(viewer, position).findViewById(R.id.captions).getVisibility();
    }
}
