/*
 * Robolectric tests for setting a photo as wallpaper. Each request copies the photo into a "Dragon
 * Wallpaper" folder under the public Pictures directory. It then starts a chooser around
 * ACTION_ATTACH_DATA that points at a media-store content URI. Every test starts with storage
 * permission granted. One test follows the request with code 2 through denial, a grant and a
 * rationale dialog, and checks that the photo chosen before the request is the one used. Another
 * test removes every chooser target so the wallpaper is set directly.
 */
package com.mivorio.dev623844.app676173;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The copies are checked here: the first copy in a test is wallpaper.jpg and the next one is
     * wallpaper1.jpg.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dragon Wallpaper");

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(STORAGE);
    }

    @Test
    public void viewerMenuSetsTheCurrentPhotoThroughTheChooser() throws Exception {
        Gallery105798_Content viewer = Host.viewer(Host.index(), 1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertChooserFor(viewer, "orange.jpg", "wallpaper.jpg");
        viewer.pager.setCurrentItem(4);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The second copy gets the suffix 1 and leaves the first file as it is.
        assertChooserFor(viewer, "blue.jpg", "wallpaper1.jpg");
    }

    @Test
    public void viewerLongPressSetsTheCurrentPhotoThroughTheChooser() throws Exception {
        Gallery105798_Content viewer = Host.viewer(Host.index(), 0).get();
        // Context menu item 0 is set as wallpaper.
        Host.contextMenu(Host.page(viewer, 0).findViewById(R.id.photo), 0);
        assertChooserFor(viewer, "red.jpg", "wallpaper.jpg");
        viewer.pager.setCurrentItem(3);
        Host.contextMenu(Host.page(viewer, 3).findViewById(R.id.photo), 0);
        assertChooserFor(viewer, "green.jpg", "wallpaper1.jpg");
    }

    @Test
    public void indexLongPressSetsThatPhotoThroughTheChooser() throws Exception {
        Gallery105798 index = Host.index();
        Host.contextMenu(Host.thumbnail(index, 2), 0);
        assertChooserFor(index, "yellow.jpg", "wallpaper.jpg");
        Host.contextMenu(Host.thumbnail(index, 5), 0);
        assertChooserFor(index, "purple.jpg", "wallpaper1.jpg");
    }

    @Test
    public void withoutThePermissionItIsAskedForAndAGrantGoesOnWithThatPhoto() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        Gallery105798 index = Host.index();
        Host.contextMenu(Host.thumbnail(index, 4), 0);
        // Without the permission, the long press asks for it with request code 2 and does no
        // copying yet.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // The system's permission dialog is taken off the queue, so the next check sees only what
        // the app starts.
        shadowOf(index).getNextStartedActivity(); // the system's permission dialog
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        // A denial starts nothing and leaves the folder absent or empty.
        assertFalse(folder.exists() && folder.list().length > 0);

        shadowOf(app).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{GRANTED});
        // After the grant, the app goes on with the photo it held from before the request
        // (thumbnail 4, blue).
        assertChooserFor(index, "blue.jpg", "wallpaper.jpg");

        shadowOf(app).denyPermissions(STORAGE);
        // With a rationale due, the viewer shows an AlertDialog first, and only its positive
        // button sends the request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery105798_Content viewer = Host.viewer(index, 3).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> true);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity();
        shadowOf(app).grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{GRANTED});
        // Green becomes wallpaper1.jpg because the blue copy already holds wallpaper.jpg.
        assertChooserFor(viewer, "green.jpg", "wallpaper1.jpg");
    }

    @Test
    public void withNoChooserTargetTheWallpaperIsSetDirectlyAndTheToastShowsOnce() throws Exception {
        Gallery105798 index = Host.index();
        // A wallpaper change that no request of the app caused shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Host.idleUntil(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());

        // With activity checks on, an intent that nothing resolves cannot start, so the chooser
        // has no target and the wallpaper is set directly.
        shadowOf(app).checkActivities(true);
        Host.contextMenu(Host.thumbnail(index, 0), 0);
        // The system wallpaper has been set straight from the index's request.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Gallery105798_Content viewer = Host.viewer(index, 1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Host.idleUntil(() -> true);
        // one toast from each screen's own request, none for the second broadcast
        assertEquals(2, ShadowToast.shownToastCount());
        // The latest toast must be the success message.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    // the started activity is the chooser around ACTION_ATTACH_DATA for the media URI of the copy
    private void assertChooserFor(Activity activity, String photo, String copy) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data is a media-store URI, not a file path.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        // The copy in the Pictures folder must hold exactly the asset's bytes.
        assertArrayEquals(Host.photo(photo), Host.read(new FileInputStream(new File(folder, copy))));
    }
}
