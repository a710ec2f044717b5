/*
 * Shows a swipeable pager of photos bundled as app assets, one PhotoViewerFragment per page, with
 * file names, titles and captions taken from parallel string-array resources. One caption flag,
 * captionsShown, is shared by all pages. It is pushed into fragments as they scroll or are
 * selected, toggled from the options menu, and kept across recreation in the saved-state bundle.
 * The options and long-press menus offer sharing and setting a wallpaper. Sharing copies the asset
 * into the app's files folder and hands it to a chooser through a FileProvider. Setting a
 * wallpaper passes a storage permission check, then either streams the asset into WallpaperManager
 * or saves it under Pictures, registers it with the media store and asks another app to apply it.
 */
package com.mivorio.dev623844.app676173;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery105798_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker serves every instance of this screen; isInterstitialAllowed asks it
     * about the placement named "none".
     */
    private static MivorioActivity.PlacementChecker placementChecker = new MivorioActivity.PlacementChecker();
    /**
     * Both the adapter and the pager are created in onCreate; every menu, page and permission
     * handler dereferences them, so none of those may run earlier.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 by ensureStoragePermission just before any request; onRequestPermissionsResult
     * matches the literal case 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;
    /**
     * While true, onCreate opens the page whose index arrives in the "index_position" intent
     * extra.
     */
    private boolean useIntentIndex = true;
    // context menu options
    private final static int MENUGROUP_WALLPAPER = 0x01;
    private final static int MENUGROUP_NONE = 0x02;
    private final static int MENUGROUP_SHARE = 0x03;
    /**
     * Fallback used when a saved bundle exists but holds no CAPTION_STATE entry.
     */
    private final static boolean captionsDefaultState = true;
    /**
     * Computed once when the activity object is built; it gates the wallpaper menu items and both
     * wallpaper methods.
     */
    private boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
    // whether the share menu option is available
    private boolean shareEnabled = true;
    // whether captions feature is available
    private boolean captionsAvailable = true;
    // for notification when a wallpaper has been successfully set
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true only right before a direct WallpaperManager.setStream call and reset when that call
     * fails, so the receiver shows its success toast only for wallpapers set that way, not for the
     * chooser route.
     */
    private boolean wallpaperPending = false;
    // whether currently displayed photos have captions
    private boolean captionsShown = captionsAvailable;
    /**
     * Stays null until onCreate; the adapter passes the same loader to every fragment it creates.
     */
    private AssetBitmapLoader bitmapLoader = null;
    /**
     * Bundle key written in onSaveInstanceState and read in both onCreate and
     * onRestoreInstanceState.
     */
    private static final String CAPTION_STATE = "CaptionState";

    // save the currently displayed image to the gallery and return its Uri
    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        Uri result = null;

        String path = getPhotoAssetPath(index);
        // An empty result means the index is out of range or its array entry is blank, so nothing
        // is saved and null comes back.
        if (path == "") return result;

        // The relative asset path is parsed only to take its last segment as a file name, e.g.
        // "Gallery105798/gallery_0/sunset.jpg" gives "sunset.jpg".
        Uri sourceUri = Uri.parse(path);
        if (sourceUri == null) return result;

        // process the filename
        String filename = sourceUri.getLastPathSegment();
        // The extension keeps its dot: "sunset.jpg" yields ".jpg".
        String extension = filename.substring(filename.lastIndexOf("."));

        // wallpapers always get a generic name, keeping the original extension when there is one
        if (forWallpaper) {
            // For a wallpaper, "sunset.jpg" becomes the base "wallpaper" with ".jpg", so repeated
            // saves are told apart only by the number uniqueFileName appends.
            if (filename != null && !"".equals(filename)) {
                extension = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            } else {
                filename = "wallpaper";
                extension = ".jpg";
            }
        }
        // if handling a regular image, if the filename is blank, hard-code a nice generic one
        else if (filename == null || "".equals(filename)) {
            filename = "image";
            extension = ".jpg";
        }

        // get the containing folder - the Pictures folder on the SD card
        File destDir;
        // getExternalStoragePublicDirectory exists from API 8 (FROYO); older systems get the same
        // Pictures subfolder built from the storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            destDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator + "Dragon Wallpaper");
        } else {
            destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "Dragon Wallpaper");
        }
        if (!destDir.exists()) {
            // mkdirs also creates any missing parent folders.
            destDir.mkdirs();
        }

        // get a unique filename
        String uniqueFilepath = null;
        String folderpath = destDir.getAbsolutePath();
        if (folderpath != null) {
            uniqueFilepath = uniqueFileName(folderpath, filename, extension);
        }

        // save the asset image as this new file
        if (uniqueFilepath != null) {
            // result is a file Uri; getPath drops the scheme and leaves the absolute path, which
            // setAsWallpaper turns into a File again.
            result = Uri.parse(uniqueFilepath);
            File uniqueFile = null;
            if (result != null) {
                uniqueFile = new File(result.getPath());
            }
            if (uniqueFile != null) {
                try {
                    // openFd only works for assets stored uncompressed in the package; a
                    // compressed asset throws an IOException subclass and lands in the catch
                    // below.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                    copyAssetToFile(afd, uniqueFile);

                    // ask the media scanner to index the new file
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                } catch (IOException e) {
                    e.printStackTrace();
                    // a partial copy is removed, so the media store lookup finds nothing to offer
                    uniqueFile.delete();
                    // setAsWallpaper is the only caller, hence the wallpaper failure text. result
                    // is still returned, but once the file is deleted findOrInsertMediaUri returns
                    // null and no chooser opens.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return result;
    }

    /**
     * Returns a content Uri for the file's row in the external images table, matched on its
     * absolute path in the DATA column. A missing row is inserted when the file exists; otherwise
     * the result is null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        // look up the file in the media store, inserting it if it is missing
        String filename = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        ContentValues cv;
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{filename}, null);
        Uri mediaUri;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) cursor.close();
            if (file.exists()) {
                cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DATA, filename);
                // The inserted row carries only the path; the media scanner broadcast sent by
                // saveImageToGallery can fill in the other columns later.
                mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            } else {
                return null;
            }
        }
        return mediaUri;
    }

    private static String uniqueFileName(String folderPath, String filename, String extension) {
        String name = filename + extension;
        int append = 0;
        File testfile = new File(folderPath, name);
        while (testfile.exists()) {
            append += 1;
            name = filename + append + extension;
            testfile = new File(folderPath, name);
        }
        return "file://" + folderPath + File.separator + name;
    }

    // update whether captions are shown/hidden in a given fragment
    private void applyCaptionState(int index, boolean state, boolean animate) {
        // The bounds check lets onPageScrolled pass position + 1 while on the last page without
        // reaching past the adapter.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // Goes through the adapter's instantiateItem, which returns the fragment already held
            // for that position or builds one, and also refreshes the weak reference kept in
            // fragmentRefs.
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (frag != null) {
                frag.setCaptionState(state, animate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks. Any IOException is rethrown so saveImageToGallery can
     * delete the partial file, and closing the buffered output in the finally block flushes its
     * last bytes.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // create the buffers
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Called repeatedly while a swipe is in progress; position is the left page and position + 1
     * the page coming into view, so both visible pages get the current caption state without
     * animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // update fragment state
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position + 1, captionsShown, false);
    }

    /**
     * The same handler receives both buttons, so it must check which button was pressed, as the
     * handler in ensureStoragePermission does.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, handler)
                .setNegativeButton(android.R.string.cancel, handler);
        builder.create().show();
    }

    // create an intent to send an image to other apps for sharing
    private Intent createShareIntent(int index) {
        // Returns null when sharing is off, the index has no asset, or the copy fails; both
        // callers skip startActivity on null.
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            // create a temporary image file to send to other apps to share
            String path = getPhotoAssetPath(index);
            if (path == "") return null;

            String extension = path.substring(path.lastIndexOf("."));
            // Names the copy after the current time in milliseconds plus the asset's extension,
            // inside getFilesDir().
            String filename = String.valueOf(System.currentTimeMillis()) + extension;
            File imageFile = new File(getFilesDir(), filename);

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // extract the asset into a file in the app's main directory
                is = getAssets().open(path);

                // Starting at 1 makes the loop run at least once; read returns -1 at end of
                // stream, which stops the loop without writing.
                int size = 1;
                byte[] buffer = new byte[1024];
                fos = new FileOutputStream(imageFile);

                while (size > 0) {
                    size = is.read(buffer, 0, 1024);
                    if (size > 0)
                        fos.write(buffer, 0, size);
                }
                // Both streams are closed before the Uri is built, so the file is complete when
                // another app reads it.
                fos.close();
                is.close();

                // convert this to a URI
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", imageFile);
                // The grant lets the receiving app open the content Uri, which it could not read
                // otherwise. getUriForFile above throws IllegalArgumentException when no
                // configured provider path covers the file, and that is caught below.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // Any failure, including the provider lookup, ends with null so no empty share is
                // launched.
                return null;
            }
            return shareIntent;
        }
        return null;
    }

    // create an intent chooser for sharing an image with other apps
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                // Wraps the send intent in a chooser titled with the share_using string, so the
                // user picks the target app each time.
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    // get the path of the photo to display
    private String getPhotoAssetPath(int index) {
        // The file list is read from resources on every call; index positions match the adapter's
        // pages.
        String[] images = getResources().getStringArray(R.array.Gallery105798_photo_files);
        if (index >= 0 && index < images.length) {
            if (!"".equals(images[index])) {
                // "sunset.jpg" becomes "Gallery105798/gallery_0/sunset.jpg"; the same prefix is
                // built in PhotoPagerAdapter.getItem, so both must change together.
                return "Gallery105798/gallery_0/" + images[index];
            }
        }
        return "";
    }

    // set the wallpaper, directly from the asset stream on older devices
    private void setWallpaperFromAsset(int index) {
        // can only set wallpapers if enabled
        if (wallpaperEnabled) {
            // The direct stream is used only below API 9 when WallpaperHelper reports no chooser
            // support; every other case goes through setAsWallpaper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String path = getPhotoAssetPath(index);
                if (path != "") {
                    try {
                        // The flag is raised before setStream because the wallpaper-changed
                        // broadcast may arrive once the stream is applied, and the receiver checks
                        // the flag then.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeded.
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaper(index);
            }
        }
    }

    /**
     * Saves the asset as a public picture, finds or creates its media-store row, then opens a
     * chooser for ACTION_ATTACH_DATA so another app applies it. If no app accepts,
     * WallpaperHelper's fallback is shown or the asset is streamed to WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        // can only set wallpapers if enabled
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(index);
            if (path != "") {
                // wallpaperEnabled is true at this point, so the copy is saved under the generic
                // "wallpaper" name.
                Uri selectedWallpaper = saveImageToGallery(index, wallpaperEnabled);
                File wallpaperFile = new File(selectedWallpaper.getPath());

                // A content Uri from the media store is passed instead of the file Uri, together
                // with the grants below.
                Uri mediaUri = findOrInsertMediaUri(this, wallpaperFile);
                if (mediaUri != null) {
                    // Send intent to Android to set picture as wallpaper
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the image through the content
                    // Uri.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // ActivityNotFoundException means no app takes ACTION_ATTACH_DATA for an
                    // image.
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.isFallbackAvailable()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                // no activity can take the image, so set it from the asset stream
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(path);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    // shows an explanation for why storage permission is required on Android 6.0+
    // and/or requests the permission
    private void ensureStoragePermission() {
        // This code comes back in onRequestPermissionsResult, which acts on case 2 only.
        permissionRequestCode = 2;
        // When already granted, the wallpaper is set at once. Otherwise the request result arrives
        // in onRequestPermissionsResult, which uses the page that is current at that moment.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // permission is not granted yet
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // explain to user why the permission is needed, then request once they're ready
                showConfirmDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Request the permission.
                                    ActivityCompat.requestPermissions(Gallery105798_Content.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // ask for the permission without explanation
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            // permission already granted, so set wallpaper now
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // nested classes
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // handle the broadcast sent when a wallpaper has been set
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * WALLPAPER_CHANGED fires for any wallpaper change. The toast appears only while
         * wallpaperPending is set, and clearing the flag limits it to one toast per direct set.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds pages from three parallel string arrays. It also keeps a weak reference per position
     * so the caption toggle can reach off-screen fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keys are page positions; an entry may hold a cleared reference after its fragment is
         * destroyed, and readers must allow get() to return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // Index i is used in all three arrays, so titles and captions need at least as many
            // entries as the images array that getCount reports.
            Resources res = getResources();
            if (res != null) {
                String[] images = res.getStringArray(R.array.Gallery105798_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery105798_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery105798_photo_captions);
                if (images != null && titles != null && captions != null) {
                    // The current captionsShown is handed over, so a freshly built page starts in
                    // the same caption state as the others.
                    return PhotoViewerFragment.newInstance("Gallery105798/gallery_0/" + images[i], titles[i], captions[i],
                            captionsShown, bitmapLoader);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public final int getCount() {
            // Blank entries still count as pages; getPhotoAssetPath maps them to "", so wallpaper
            // and share do nothing for them.
            String[] images = getResources().getStringArray(R.array.Gallery105798_photo_files);
            return images.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The cast below relies on getItem having produced a PhotoViewerFragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // use a weak reference to not keep fragments in memory permanently
                WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                if (weakRef != null) {
                    // Any older reference for this position is cleared before it is replaced.
                    weakRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        // release the reference to a destroyed fragment
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map keeps the entry, but its cleared reference now yields null.
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    /**
     * Reapplies the shared caption state to the newly selected page, without animation.
     */
    @Override
    public final void onPageSelected(int i) {
        pager.d = null;
        applyCaptionState(i, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        // return the full activity title
        return getString(R.string.Gallery105798_activity_title);
    }

    @Override
    protected final boolean isInterstitialAllowed() {
        return placementChecker.isAllowed(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // Other theme ids from the base class pass through unchanged; e.g. UnpinnedNoImage becomes
        // PinnedNoImage.
        int theme = super.getThemeResId();
        // the photo viewer uses the pinned variant of the detail theme
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void initAdLayout() {
        super.initAdLayout();
        findViewById(R.id.contentAdLayout);
        AdManager.load();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both actions work on the page shown when the menu item is picked.
        int index = pager.getCurrentItem();
        if (index != -1) {
            // Groups tell the items apart because every item uses Menu.NONE as its id; unknown
            // groups fall through to the base class.
            switch (item.getGroupId()) {
                case MENUGROUP_WALLPAPER:
                    // set the selected image as the wallpaper
                    if (wallpaperEnabled) {
                        // Starts the permission flow, which ends in setWallpaperFromAsset once
                        // storage access is granted.
                        ensureStoragePermission();
                    }
                    return true;
                case MENUGROUP_NONE:
                    return true;
                case MENUGROUP_SHARE:
                    if (shareEnabled) {
                        // send the image with other apps
                        Intent shareIntent = createShareChooser(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // A saved bundle takes precedence; a first launch starts from captionsAvailable.
        captionsShown = (savedInstanceState != null)
                ? savedInstanceState.getBoolean(CAPTION_STATE, captionsDefaultState)
                : captionsAvailable;
        // Must come before the adapter is attached, because getItem hands bitmapLoader to each
        // new fragment.
        bitmapLoader = AssetBitmapLoader.create(this);

        // Registered here and unregistered in onDestroy; the pairing matters because unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // 16 dp converted to pixels, e.g. 32 px on a screen with density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The activity itself receives scroll and selection events to keep caption state in sync.
        pager.setOnPageChangeListener(this);

        // A missing or -1 extra leaves the pager on its first page.
        if (useIntentIndex) {
            int intentIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intentIndex = extras.getInt("index_position", -1);
            }
            if (intentIndex != -1) {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(intentIndex, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        AdManager.load();
    }

    // handle user's long click - display a context menu with options for the image
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both items use item id Menu.NONE, so onContextItemSelected tells them apart by group id
        // only.
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are added only for enabled features, so the menu can hold just the header.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(MENUGROUP_WALLPAPER, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(MENUGROUP_SHARE, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items for disabled features are removed from the inflated menu rather than hidden.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // matches, and is always shown in the action bar.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // options menu click handling
        switch (item.getItemId()) {
            // Unlike the context menu, this path does not check wallpaperEnabled itself;
            // onCreateOptionsMenu removes the item when wallpapers are off.
            case R.id.set_as_wallpaper:
                // set the selected image as the wallpaper
                ensureStoragePermission();
                return true;
            case R.id.share:
                // launch an activity for sharing the image
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            case R.id.captions:
                // toggle captions on/off
                captionsShown = !captionsShown;
                // The current page animates its change; the other pages switch silently. With 5
                // pages and page 2 current, page 2 animates and pages 0, 1, 3 and 4 update if
                // their fragments are still alive.
                int currentItem = pager.getCurrentItem();

                // update fragment state
                applyCaptionState(currentItem, captionsShown, true);

                // update the state in off-screen fragments
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Fragments already collected leave a null here and are skipped; pages built
                    // later read captionsShown in getItem.
                    Fragment fragment = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        fragment = weakRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currentItem && frag != null) {
                        frag.setCaptionState(captionsShown, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults, as when the request is interrupted, is treated as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and reads the same key and default that onCreate used, so the flag
        // keeps the saved value.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean(CAPTION_STATE, captionsDefaultState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores the caption flag under CAPTION_STATE for onCreate and onRestoreInstanceState
            // to read back.
            outState.putBoolean(CAPTION_STATE, captionsShown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
