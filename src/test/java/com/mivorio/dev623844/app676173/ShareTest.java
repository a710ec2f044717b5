package com.mivorio.dev623844.app676173;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void viewerSharesACopyOfTheCurrentPhotoFromItsMenuAndItsLongPress() throws Exception {
        // Viewer position 1 is orange.jpg; the pages follow the order red, orange, yellow, green,
        // blue, purple.
        Gallery105798_Content viewer = Host.viewer(Host.index(), 1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSent(viewer, "image/*", "orange.jpg");
        viewer.pager.setCurrentItem(4);
        // Context menu item 1 is share; item 0 is set as wallpaper.
        Host.contextMenu(Host.page(viewer, 4).findViewById(R.id.photo), 1);
        assertSent(viewer, "image/*", "blue.jpg");
    }

    @Test
    public void viewerMenuShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Gallery105798_Content viewer = Host.viewer(Host.index(), 1).get();
        // a plain file where the copy's folder should be
        File files = viewer.getFilesDir();
        // With a plain file in place of the files folder, the copy cannot be written.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Null means the failed copy started no activity at all.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void indexSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery105798 index = Host.index();
        Host.contextMenu(Host.thumbnail(index, 2), 1);
        Uri uri = assertSent(index, "image/jpeg", "yellow.jpg");
        // The provider itself reports the JPEG type for the shared URI.
        assertEquals("image/jpeg", resolver.getType(uri));
        Host.contextMenu(Host.thumbnail(index, 5), 1);
        assertSent(index, "image/jpeg", "purple.jpg");

        Uri missing = Uri.parse("content://com.mivorio.dev623844.app676173.provider.FileAssetProvider/"
                + Host.PHOTOS + "missing.jpg");
        // An asset path with no file behind it fails when opened, instead of giving an empty
        // stream.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }

    // the started activity is a chooser around ACTION_SEND whose stream reads as the photo
    private Uri assertSent(Activity activity, String type, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The bytes read through the shared URI must equal the asset's bytes.
        assertArrayEquals(Host.photo(photo), Host.read(resolver.openInputStream(stream)));
        return stream;
    }
}
