/*
 * Opens PictureSelector for a single image and hands one file path back through ImagePickCallback.
 * The square and crop entry points only fix the aspect ratio or circle flag and funnel into
 * startPicker. startPicker builds one style from createStyle and shares it with both the selector
 * UI and ImageCropEngine, wires GlideImageEngine, ImageCropEngine and ImageCompressEngine, and
 * registers GalleryResultCallback. That callback takes the compressed path, or else the cropped
 * one, from the first result.
 */
package com.cyvoro.common.util

import android.content.Context
import android.graphics.Color
import config.R
import app.util3.AppUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.AlbumWindowStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle

/**
 * 图片选择助手
 * 封装 PictureSelector：样式配置、裁剪、选择回调
 */
object PictureHelper {

    /**
     * 获取默认样式
     */
    fun createStyle(): PictureSelectorStyle {
        val pictureSelectorStyle = PictureSelectorStyle()
        // 底部导航栏 预览字体颜色
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.setBottomPreviewSelectTextColor(Color.parseColor("#F6AA12"))
        bottomNavBarStyle.setCompleteCountTips(false)
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.selectBackground = R.drawable.mc_checkbox_selector
        selectMainStyle.selectTextColor = Color.parseColor("#F6AA12")
        selectMainStyle.selectText = AppUtils.getString2(R.string.ps_completed)
        val albumStyle = AlbumWindowStyle()
        pictureSelectorStyle.bottomBarStyle = bottomNavBarStyle
        pictureSelectorStyle.selectMainStyle = selectMainStyle
        pictureSelectorStyle.albumWindowStyle = albumStyle
        return pictureSelectorStyle
    }

    /**
     * 打开图片选择器（带裁剪，1:1 比例）
     */
    fun startSquareCropPicker(
        context: Context,
        listener: OnPermissionsInterceptListener? = null,
        callback: ImagePickCallback
    ) {
        // Goes through startCropPicker, so the crop frame stays rectangular.
        startCropPicker(context, 1f, 1f, listener, callback)
    }

    /**
     * 打开图片选择器（带裁剪）
     * @param aspectX 裁剪宽度比例
     * @param aspectY 裁剪高度比例
     * @param listener 权限拦截器
     * @param callback 图片选择回调
     */
    fun startCropPicker(
        context: Context,
        aspectX: Float = 1f,
        aspectY: Float = 1f,
        listener: OnPermissionsInterceptListener? = null,
        callback: ImagePickCallback
    ) {
        // Always passes circle mode off, so circular cropping is reached only through
        // startSquarePicker or startPicker.
        startPicker(context, aspectX, aspectY, false, listener, callback)
    }

    fun startSquarePicker(
        context: Context,
        circleDimmedLayer: Boolean,
        listener: OnPermissionsInterceptListener? = null,
        callback: ImagePickCallback
    ) {
        startPicker(
            context = context,
            aspectX = 1f,
            aspectY = 1f,
            circleDimmedLayer = circleDimmedLayer,
            listener = listener,
            callback = callback
        )
    }

    /**
     * 打开图片选择器（单选，可配置裁剪框样式）
     */
    fun startPicker(
        context: Context,
        aspectX: Float = 1f,
        aspectY: Float = 1f,
        circleDimmedLayer: Boolean,
        listener: OnPermissionsInterceptListener? = null,
        callback: ImagePickCallback
    ) {
        // The same style instance feeds the selector UI and the crop engine, so the crop screen's
        // bar colors derive from it.
        val style = createStyle()
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideImageEngine())
            .setCropEngine(ImageCropEngine(style, aspectX, aspectY, circleDimmedLayer))
            .setCompressEngine(ImageCompressEngine())
            .setSelectorUIStyle(style)
            .isDisplayTimeAxis(false)
            .isDirectReturnSingle(false)
            .isPreviewImage(false)
            .isPageSyncAlbumCount(true)
            .isPreviewZoomEffect(true)
            .setPermissionsInterceptListener(listener)
            .forResult(GalleryResultCallback(callback))
    }

    /**
     * 相册选择结果回调
     */
    private class GalleryResultCallback(private val callback: ImagePickCallback) :
        OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            // A null or empty result returns without calling back, and only the first item is
            // used, e.g. three items yield the first.
            val first = result?.takeIf { it.isNotEmpty() }?.get(0) ?: return
            // Prefers compressPath; a null or empty one falls back to cutPath, e.g. null
            // compressPath with a set cutPath yields cutPath.
            val path = first.compressPath.takeUnless { it.isNullOrEmpty() } ?: first.cutPath
            // When both paths are empty the callback is not called at all.
            if (!path.isNullOrEmpty()) {
                callback.onPicked(path)
            }
        }

        /**
         * Cancelling does nothing, so the callback hears nothing when the user backs out.
         */
        override fun onCancel() {
        }
    }
}
