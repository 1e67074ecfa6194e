package com.cyvoro.common.util

import com.luck.picture.lib.basic.IBridgeLoaderFactory
import com.luck.picture.lib.engine.CompressEngine
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ExtendLoaderEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.luck.picture.lib.engine.SandboxFileEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.engine.VideoPlayerEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * The engines the picture picker falls back on when it is restored without its builder: Glide for
 * images and the app's compressor. null leaves the picker's own default in place.
 */
class PictureSelectorEngineImpl : PictureSelectorEngine {
    override fun createImageLoaderEngine(): ImageEngine = GlideImageEngine()

    override fun createCompressEngine(): CompressEngine? = null

    override fun createCompressFileEngine(): CompressFileEngine = ImageCompressEngine()

    override fun createLoaderDataEngine(): ExtendLoaderEngine? = null

    override fun createVideoPlayerEngine(): VideoPlayerEngine<*>? = null

    override fun onCreateLoader(): IBridgeLoaderFactory? = null

    override fun createSandboxFileEngine(): SandboxFileEngine? = null

    override fun createUriToFileTransformEngine(): UriToFileTransformEngine? = null

    override fun createLayoutResourceListener(): OnInjectLayoutResourceListener? = null

    override fun getResultCallbackListener(): OnResultCallbackListener<LocalMedia>? = null
}
