// Stand-in for Umeng share's UMImage (Umeng share is not served here): an image file to share, with its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public final File file;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
