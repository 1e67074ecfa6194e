// Stand-in for ucrop (not served here): no crop screen; start() crops the source to the options'
// aspect ratio around its centre, writes it to the destination and hands the result to the
// fragment as the crop screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {

    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    /**
     * Unlike ucrop, which opens its crop screen through the fragment and delivers the result
     * later, this stub crops on the calling thread and calls the fragment's onActivityResult
     * before start() returns.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        try {
            Bitmap src;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                src = BitmapFactory.decodeStream(in);
            }
            if (src == null) throw new IllegalArgumentException("Cannot decode " + source);
            int w = src.getWidth(), h = src.getHeight();
            if (options.aspectX > 0 && options.aspectY > 0) {
                float ratio = options.aspectX / options.aspectY;
                // For a 400x300 source with a 1:1 ratio, 400/300 exceeds 1, so w becomes 300 and
                // the crop starts at x = 50, y = 0.
                if (w / (float) h > ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
            }
            Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            try (OutputStream os = context.getContentResolver().openOutputStream(destination)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            data.putExtra(MediaStore.EXTRA_OUTPUT, destination)
                    .putExtra("com.yalantis.ucrop.CropAspectRatio", w / (float) h)
                    .putExtra("com.yalantis.ucrop.ImageWidth", w)
                    .putExtra("com.yalantis.ucrop.ImageHeight", h);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, RESULT_ERROR, data);
        }
    }

    /** Crop screen settings; only the aspect ratio changes what start() writes. */
    public static class Options {
        float aspectX;
        float aspectY;
        public String toolbarTitle;
        public boolean hideBottomControls, freeStyleCrop, showCropFrame = true, showCropGrid = true,
                circleDimmedLayer, dragSmoothToCenter, forbidCropGifWebp, forbidSkipMultipleCrop, darkStatusBarBlack;
        public float maxScaleMultiplier;
        public int statusBarColor, toolbarColor, toolbarWidgetColor;

        public void setToolbarTitle(String title) { toolbarTitle = title; }
        public void setHideBottomControls(boolean hide) { hideBottomControls = hide; }
        public void setFreeStyleCropEnabled(boolean enabled) { freeStyleCrop = enabled; }
        public void setShowCropFrame(boolean show) { showCropFrame = show; }
        public void setShowCropGrid(boolean show) { showCropGrid = show; }
        public void setCircleDimmedLayer(boolean circle) { circleDimmedLayer = circle; }
        public void withAspectRatio(float x, float y) { aspectX = x; aspectY = y; }
        public void isCropDragSmoothToCenter(boolean smooth) { dragSmoothToCenter = smooth; }
        public void isForbidCropGifWebp(boolean forbid) { forbidCropGifWebp = forbid; }
        public void isForbidSkipMultipleCrop(boolean forbid) { forbidSkipMultipleCrop = forbid; }
        public void setMaxScaleMultiplier(float multiplier) { maxScaleMultiplier = multiplier; }
        public void isDarkStatusBarBlack(boolean black) { darkStatusBarBlack = black; }
        public void setStatusBarColor(int color) { statusBarColor = color; }
        public void setToolbarColor(int color) { toolbarColor = color; }
        public void setToolbarWidgetColor(int color) { toolbarWidgetColor = color; }
    }
}
