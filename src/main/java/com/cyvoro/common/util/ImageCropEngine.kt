/*
 * Launches the uCrop screen for an image chosen in PictureSelector. onStartCrop builds options
 * from the constructor's aspect ratio, circle flag and optional style, attaches a Glide-backed
 * image engine and starts uCrop from the fragment's activity so the result returns to that
 * fragment under requestCode. buildCropOptions fixes the ratio, hides bottom controls and turns
 * free cropping off, while the circle flag swaps the rectangular frame and grid for a circular
 * dimmed layer. Bar colors come from the style when it sets a status bar color, else from grey and
 * white resources.
 */
package com.cyvoro.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import config.R
import app.util3.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.luck.picture.lib.utils.StyleUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine

/**
 * Luck 图片裁剪引擎，供图片选择器跳转裁剪页使用。
 *
 * 1. 裁剪框是否圆形
 * 2. 比例 X/Y
 */
class ImageCropEngine(
    val style: PictureSelectorStyle? = null,
    val aspectX: Float,
    val aspectY: Float,
    val isCircleDimmedLayer: Boolean = false,
) : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: java.util.ArrayList<String>,
        requestCode: Int,
    ) {
        val options = buildCropOptions()
        val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
        uCrop.withOptions(options)
        uCrop.setImageEngine(GlideCropImageEngine())
        // requireActivity throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        uCrop.start(fragment.requireActivity(), fragment, requestCode)
    }

    /**
     * 构建 UCrop 裁剪选项。
     */
    fun buildCropOptions(): UCrop.Options {
        val options = UCrop.Options()
        options.setToolbarTitle("裁剪")
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        // Circle mode swaps frame and grid for the dimmed circle, e.g. isCircleDimmedLayer true
        // gives frame false, grid false, circle layer true.
        options.setShowCropFrame(!isCircleDimmedLayer)
        options.setShowCropGrid(!isCircleDimmedLayer)
        options.setCircleDimmedLayer(isCircleDimmedLayer)
        options.withAspectRatio(aspectX, aspectY)
        options.isCropDragSmoothToCenter(false)
        options.isForbidCropGifWebp(true)
        options.isForbidSkipMultipleCrop(true)
        options.setMaxScaleMultiplier(100f)

        val s = style
        // A null style and a style whose status bar color is 0 both take the grey and white
        // defaults below.
        if (s != null && s.selectMainStyle.statusBarColor != 0) {
            val selectMainStyle = s.selectMainStyle
            options.isDarkStatusBarBlack(selectMainStyle.isDarkStatusBarBlack)
            val statusBarColor = selectMainStyle.statusBarColor
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor)
                options.setToolbarColor(statusBarColor)
            } else {
                options.setStatusBarColor(AppUtils.getColor(R.color.ps_color_grey))
                options.setToolbarColor(AppUtils.getColor(R.color.ps_color_grey))
            }
            val titleBarStyle = s.titleBarStyle
            // The toolbar widget color follows the title text color, falling back to
            // ps_color_white when that color fails the check.
            if (StyleUtils.checkStyleValidity(titleBarStyle.titleTextColor)) {
                options.setToolbarWidgetColor(titleBarStyle.titleTextColor)
            } else {
                options.setToolbarWidgetColor(AppUtils.getColor(R.color.ps_color_white))
            }
        } else {
            options.setStatusBarColor(AppUtils.getColor(R.color.ps_color_grey))
            options.setToolbarColor(AppUtils.getColor(R.color.ps_color_grey))
            options.setToolbarWidgetColor(AppUtils.getColor(R.color.ps_color_white))
        }
        return options
    }

    /**
     * uCrop 裁剪图片引擎实现（Glide 裁剪引擎）。
     */
    class GlideCropImageEngine : UCropImageEngine {
        /**
         * Loads crop-screen previews through Glide at a fixed 180x180 size, skipping the request
         * when the context can't take one.
         */
        override fun loadImage(context: Context, filePath: String, t: ImageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return
            Glide.with(context).load(filePath).override(180, 180).into(t)
        }

        override fun loadImage(context: Context, url: Uri, maxWidth: Int, maxHeight: Int, call: UCropImageEngine.OnCallbackListener<Bitmap>) {
            // Routes the bitmap through CropBitmapTarget, so uCrop receives one bounded by
            // maxWidth by maxHeight, or null on failure.
            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(CropBitmapTarget(call))
        }

        /**
         * 定制化 Target 用于处理 Bitmap 回调
         */
        class CropBitmapTarget(
            private val listener: UCropImageEngine.OnCallbackListener<Bitmap>?
        ) : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                listener?.onCall(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Failure and clearing both report null, so the listener has to treat null as no
                // bitmap.
                listener?.onCall(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                listener?.onCall(null)
            }
        }
    }
}
