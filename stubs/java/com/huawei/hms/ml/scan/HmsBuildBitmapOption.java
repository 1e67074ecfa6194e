// Stand-in for the HMS scan kit's HmsBuildBitmapOption (not served here): colours, margin and logo of a built code image.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.Color;

public class HmsBuildBitmapOption {
    public final int bitmapColor;
    public final int backgroundColor;
    public final int margin;
    public final Bitmap logo;

    HmsBuildBitmapOption(Creator c) {
        bitmapColor = c.bitmapColor;
        backgroundColor = c.backgroundColor;
        margin = c.margin;
        logo = c.logo;
    }

    public static class Creator {
        int bitmapColor = Color.BLACK;
        int backgroundColor = Color.WHITE;
        int margin = 1;
        Bitmap logo;

        public Creator setBitmapColor(int color) { bitmapColor = color; return this; }

        public Creator setBitmapBackgroundColor(int color) { backgroundColor = color; return this; }

        public Creator setBitmapMargin(int margin) { this.margin = margin; return this; }

        public Creator setQRLogoBitmap(Bitmap logo) { this.logo = logo; return this; }

        public HmsBuildBitmapOption create() { return new HmsBuildBitmapOption(this); }
    }
}
