package com.mivorio.dev623844.app676173;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Asks Glide to prefer ARGB_8888 decoding, which uses 4 bytes per pixel, over a smaller
        // format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
