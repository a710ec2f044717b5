/*
 * Robolectric tests, run with native graphics, for how photos are loaded and drawn. A thumbnail
 * task sets its drawable only while the view's tag still names its path. The asset loader hands
 * back a drawable it already holds at once, and otherwise answers later through the callback.
 * Decoding scales a bitmap down to fit the given limits, and the layout root records the canvas
 * limits. Two tests set static fields of TextureLimits and InterstitialHelperBase before they
 * assert, because those fields keep their values from one test to the next.
 */
package com.mivorio.dev623844.app676173;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aThumbnailIsSetOnlyWhileItsViewStillWaitsForThatPath() {
        ImageView view = new ImageView(app);
        BitmapDrawable drawable = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // The tag names the path the view now waits for, so a task for red.jpg that finishes after
        // the view has moved on to other.jpg must leave the view empty.
        view.setTag("other.jpg");
        new ThumbnailLoadTask(view, "red.jpg").onLoaded(drawable);
        assertNull(view.getDrawable());
        view.setTag("red.jpg");
        new ThumbnailLoadTask(view, "red.jpg").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
    }

    @Test
    public void aLoadedAssetComesBackAtOnceAndAnUnreadableOneGivesNoCallback() throws Exception {
        AssetBitmapLoader loader = AssetBitmapLoader.create(app);
        List<String> loaded = new ArrayList<>();
        // A missing asset returns null and never calls back; the assertion after the idle shows
        // that only the red callback arrived.
        assertNull(loader.load(Host.PHOTOS + "missing.jpg", drawable -> loaded.add("missing")));
        // The first load of a photo returns null, so its drawable can only come through the
        // callback; the idle below gives that callback time to run.
        assertNull(loader.load(Host.PHOTOS + "red.jpg", drawable -> loaded.add("red")));
        Host.idleUntil(() -> loaded.contains("red"));
        assertEquals(List.of("red"), loaded);

        // The loader now holds red.jpg, so it returns the drawable directly, at the asset's 96
        // pixel width.
        BitmapDrawable cached = loader.load(Host.PHOTOS + "red.jpg", drawable -> loaded.add("again"));
        assertEquals(96, cached.getBitmap().getWidth());
        // Idling with no condition lets any queued callback run; the unchanged list shows that a
        // direct answer skips the callback.
        Host.idleUntil(() -> true);
        assertEquals(List.of("red"), loaded);
    }

    @Test
    public void everyLoadIsAnsweredWhileTheLoaderThreadWorksThroughTheQueue() throws Exception {
        // the six photos in turn, so that loads go on queueing while the thread takes earlier ones
        String[] photos = {"red.jpg", "orange.jpg", "yellow.jpg", "green.jpg", "blue.jpg", "purple.jpg"};
        // Each round makes a fresh loader and 3000 loads that cycle through the six photos, so i =
        // 7 asks for orange.jpg.
        for (int round = 0; round < 20; round++) {
            AssetBitmapLoader loader = AssetBitmapLoader.create(app);
            // A one-element array, because the lambdas can only capture effectively final locals.
            int[] answered = {0};
            for (int i = 0; i < 3000; i++) {
                // Each load counts once, either now when it returns a drawable or later through
                // its callback, so the total reaches exactly 3000 only if no load is lost or
                // answered twice.
                if (loader.load(Host.PHOTOS + photos[i % 6], drawable -> answered[0]++) != null) {
                    answered[0]++;
                }
            }
            Host.idleUntil(() -> answered[0] == 3000);
        }
    }

    @Test
    public void decodingKeepsWithinTheLimits() throws Exception {
        ByteArrayOutputStream large = new ByteArrayOutputStream();
        Bitmap.createBitmap(3000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, large);
        // The 3000×500 image must fit within 1024×1024; halving it would still leave 1500, so the
        // expected 750×125 is a quarter of each side.
        Bitmap decoded = TextureLimits.decodeBitmap(new ByteArrayInputStream(large.toByteArray()), 1024, 1024);
        assertEquals(750, decoded.getWidth());
        assertEquals(125, decoded.getHeight());

        // The 96×64 asset is already inside the limits and keeps its size.
        Bitmap small = TextureLimits.decodeBitmap(app.getAssets().open(Host.PHOTOS + "red.jpg"), 1024, 1024);
        assertEquals(96, small.getWidth());
        assertEquals(64, small.getHeight());
    }

    @Test
    public void theLayoutRootRecordsTheCanvasLimitsOnAnAcceleratedDrawAndStopsDrawing() {
        // Zero limits count as unknown, so getMaxWidth answers with FALLBACK_SIZE.
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
        assertEquals(TextureLimits.FALLBACK_SIZE, TextureLimits.getMaxWidth());

        MaxTextureSizeLinearLayout root = new MaxTextureSizeLinearLayout(app, null);
        // A canvas backed by a bitmap is not hardware accelerated, so nothing is recorded and the
        // root keeps drawing.
        root.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertFalse(TextureLimits.isMaxSizeKnown());
        assertFalse(root.willNotDraw());

        // This canvas claims hardware acceleration and 4096×3072 limits; one draw records those
        // limits and turns the root's drawing off.
        root.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
            public boolean isHardwareAccelerated() { return true; }
            public int getMaximumBitmapWidth() { return 4096; }
            public int getMaximumBitmapHeight() { return 3072; }
        });
        assertEquals(4096, TextureLimits.getMaxWidth());
        assertEquals(3072, TextureLimits.getMaxHeight());
        assertTrue(root.willNotDraw());
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndItsOptionsTakeEffect() {
        // ManifestParser builds the GlideModule classes declared in the manifest's meta-data, and
        // exactly one is expected.
        List<GlideModule> modules = new ManifestParser(app).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(app);
        modules.get(0).applyOptions(app, builder);
        // GlideBuilder keeps decodeFormat private, so the test reads it by reflection.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(builder, "decodeFormat"));
    }

    @Test
    public void theAudioReceiverRecordsTheFirstPausedItemWhileAudioIsPending() {
        AudioItem first = new AudioItem();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Both flags are static, so they are reset here before the receiver is checked.
        InterstitialHelperBase.lastAudioItem = null;
        InterstitialHelperBase.audioPending = false;
        // While no audio is pending, a paused item is not recorded.
        receiver.onReceive(app, paused(first));
        assertNull(InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.audioPending = true;
        // With audio pending, the first paused item is kept and the flag is cleared, so the second
        // item is ignored.
        receiver.onReceive(app, paused(first));
        receiver.onReceive(app, paused(new AudioItem()));
        assertSame(first, InterstitialHelperBase.lastAudioItem);
        assertFalse(InterstitialHelperBase.audioPending);
    }

    // the receiver's action and extra keys are hidden (empty), so the broadcast is made by hand
    private static Intent paused(AudioItem item) {
        // Both getters are overridden to answer the paused state and the item for any key,
        // whatever names the receiver asks for.
        return new Intent("") {
            public String getStringExtra(String name) { return "Paused"; }
            public <T extends Parcelable> T getParcelableExtra(String name) { return (T) item; }
        };
    }
}
