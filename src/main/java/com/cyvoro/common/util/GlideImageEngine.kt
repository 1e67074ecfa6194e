package com.cyvoro.common.util

import android.content.Context
import android.widget.ImageView
import config.R
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

/**
 * Glide 图片加载引擎（PictureSelector 图片加载实现）
 */
class GlideImageEngine : ImageEngine {

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Skips the load when assertValidRequest rejects the context. Each load method below does
        // the same.
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .u()
            .load(url)
            .override(180, 180)
            .H0(0.5f)
            .Q0(h5.l_2(), h5.e0_2(8))
            .y0(R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .h()
            .y0(R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView?) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .into(imageView!!)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, width: Int, height: Int) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .override(width, height)
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        Glide.with(context).R()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).T()
    }
}
