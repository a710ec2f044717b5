package com.mivorio.dev623844.app676173;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The largest bitmap that the screen can draw, and decoding that keeps within it. The limits are
 * 0 until the first hardware-accelerated canvas or GLES sets them.
 */
public final class TextureLimits {
    // what OpenGL ES devices support at the least in practice, used while the limits are unknown
    static final int FALLBACK_SIZE = 2048;
    static int maxWidth;
    static int maxHeight;

    static boolean isMaxSizeKnown() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return isMaxSizeKnown() ? maxWidth : FALLBACK_SIZE;
    }

    static int getMaxHeight() {
        return isMaxSizeKnown() ? maxHeight : FALLBACK_SIZE;
    }

    /**
     * Decodes the stream, downsampled by the smallest power of two that fits the bitmap within
     * both limits; null where the data is no image.
     */
    static Bitmap decodeBitmap(InputStream stream, int maxWidth, int maxHeight) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (divideUp(options.outWidth, options.inSampleSize) > maxWidth
                || divideUp(options.outHeight, options.inSampleSize) > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int divideUp(int size, int divisor) {
        return (size + divisor - 1) / divisor;
    }
}
