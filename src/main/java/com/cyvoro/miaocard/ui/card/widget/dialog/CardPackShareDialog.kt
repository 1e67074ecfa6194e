/*
 * Shows a full-screen popup that lays out a card package summary (name, card count, learner count,
 * rating, cover, tags, invite text and QR code) inside one content view, and turns that view into
 * an image file for sharing. onCreate fills every view from cardPackInfo and wires the close and
 * share buttons. A share button first checks that the target app is installed, then share draws
 * the content view into a bitmap on the main thread. It writes the bitmap to a cache file on the
 * IO dispatcher, sends a media-scanner broadcast and hands the file and target to onShareAction.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyvoro.common.util.AppUtils
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.common.util.FileUtils
import com.cyvoro.common.util.UriUtils
import com.cyvoro.common.util.ViewEffectUtils
import com.cyvoro.common.util.ViewUtils2
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import app.card.adapter.CardPackageTagAdapter
import app.base.application
import app.util3.divider
import app.util3.dp
import app.util3.getResColor
import app.util3.logRaw
import app.util3.setDebounceClicks
import app.util3.setVisible
import app.util3.withSpacing
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import app.share.ShareHelper
import social.Initializer
import social.LoginPlatform
import app.common.CachePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

/**
 * Desc 卡包分享弹窗
 */
class CardPackShareDialog @JvmOverloads constructor(
    context: Context,
    private val cardPackInfo: CardPackageInfo? = null,
    private val onShareAction: ((File, media: SHARE_MEDIA) -> Unit)? = null
) :
    FullScreenPopupView(context) {
    /**
     * Centers the popup and requests focus, and destroys it on dismiss. It uses a 1 ms animation
     * and ignores outside touches, so only the back key or the close button dismisses it. There is
     * no status bar and no corner radius.
     */
    init {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isRequestFocus = true
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = false
            isDismissOnBackPressed = true
            hasStatusBar = false
            borderRadius = 0
        }
    }
    /**
     * Resolved on first use and reused, so the gradient setup and every later capture act on the
     * same view. It must not be read before the layout is inflated in onCreate.
     */
    private val shareContentLazy = lazy { findViewById<View>(R.id.layout_share_content) }
    /**
     * Height is capped at the app height and width is the screen width, so the popup fills the
     * window.
     */
    override fun getMaxHeight(): Int {
        return XPopupUtils.getAppHeight(context)
    }

    override fun getPopupWidth(): Int {
        return XPopupUtils.getScreenWidth(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_pack_share_layout
    }

    /**
     * The lint suppression covers the texts below, which are built by string concatenation rather
     * than from resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        Initializer.init(application)
        val imgClose = findViewById<View>(R.id.img_close)
        //设置分享内容渐变背景
        getShareContentView().background = GradientDrawable().apply {
            // The four-colour gradient runs from bottom-right to top-left. Because it is the
            // content view's own background, it ends up in the captured share image.
            setColors(
                intArrayOf(
                    Color.parseColor("#B8DBD0"),
                    Color.parseColor("#FFFEF0"),
                    Color.parseColor("#DFFFE2"),
                    Color.parseColor("#EEF5F5")
                )
            )
            setGradientType(GradientDrawable.LINEAR_GRADIENT)
            setOrientation(GradientDrawable.Orientation.BR_TL)
        }
        val cardNameTxt = findViewById<TextView>(R.id.txt_card_name)
        val cardTotalTxt = findViewById<TextView>(R.id.txt_card_total)
        val rateTxt = findViewById<TextView>(R.id.txt_rate)
        val cardLearnedCountTxt = findViewById<TextView>(R.id.txt_card_learned_count)
        val coverTitleLayout = findViewById<View>(R.id.layout_cover_title)
        val coverImg = findViewById<ImageView>(R.id.img_card_thumb)
        val coverBigTitle = findViewById<TextView>(R.id.txt_cover_big_title)
        val coverSmallTitle = findViewById<TextView>(R.id.txt_cover_small_title)
        val ratingBar = findViewById<MaterialRatingBar>(R.id.mrb_card)
        val tagsRv = findViewById<RecyclerView>(R.id.rv_card_package_tag)
        val selfIntro = findViewById<TextView>(R.id.txt_share_desc)
        val qrImg = findViewById<ImageView>(R.id.img_qr_code)
        //设置卡包详情背景
        ViewUtils2.setBackground(
            findViewById<View>(R.id.layout_card_package_info),
            ViewUtils2.Builder()
                .cornerRadius(8.dp)
                .strokeWidth(4.dp)
                .solidColor(getResColor(R.color.config_color_10_black))
        )

        // When cardPackInfo is null none of these views are filled, yet the share buttons are
        // still wired and capture the unfilled layout.
        cardPackInfo?.let {
            cardNameTxt.text = it.name
            // For example, a totalCardNum of 30 gives "共30张", and a usedNum of 120 gives "120人已学".
            cardTotalTxt.text = "共" + it.totalCardNum + "张"
            cardLearnedCountTxt.text = it.usedNum.toString() + "人已学"
            // Stars are capped at 5 but the text shows the raw value, so a starNum of 5.5 draws
            // five stars next to "5.5".
            ratingBar.rating = min(5f, it.starNum)
            rateTxt.text = it.starNum.toString()
            // With no cover URL the title overlay is hidden and the default cover is shown with
            // 4dp rounded corners.
            if (it.frontCover.isNullOrEmpty()) {
                coverTitleLayout.setVisible(false)
                Glide.with(context).load(R.drawable.ic_card_package_cover_default)
                    .transform(RoundedCorners(4.dp)).into(coverImg)
            } else {
                // The titles are only filled here; whether the overlay shows is decided after the
                // cover finishes loading.
                if (it.isShowImgTitle) {
                    coverBigTitle.text = it.imgBigTitle.orEmpty()
                    coverSmallTitle.text = it.imgSmallTitle.orEmpty()
                }
                Glide.with(context).load(it.frontCover)
                    .placeholder(R.drawable.ic_card_package_cover_default)
                    .error(R.drawable.ic_card_package_cover_default)
                    .transform(RoundedCorners(4.dp))
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The overlay appears only after a successful load, and only if
                            // isShowImgTitle is set. On failure the listener leaves its visibility
                            // as the layout had it.
                            coverTitleLayout.setVisible(it.isShowImgTitle)
                            // Returning false lets Glide put the drawable into coverImg itself;
                            // the listener only adjusts the overlay.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(coverImg)
            }
            // Inside this lambda, it is the adapter's tag view, shadowing the card package. Each
            // tag gets 7dip text and 6dp of horizontal padding.
            val tagsAdapter = CardPackageTagAdapter {
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
                it.setPadding(6.dp,0,6.dp,0)
            }
            tagsRv.apply {
                // The row is horizontal with scrolling disabled, so tags that do not fit are
                // clipped rather than scrollable.
                layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }
                }.apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                setHasFixedSize(true)
            }.divider {
                setEdgeVisible(true)
                setDivider(6, true)
                setColor(0)
            }.withSpacing(6.dp).setAdapter(tagsAdapter)
            tagsAdapter.setList(it.tags)
            // Reads cardPackInfo?.name again, which here equals it.name, because this block only
            // runs when cardPackInfo is non-null.
            selfIntro.text = "我正在学习${cardPackInfo?.name}卡包，快来跟我一起体验高效记忆法吧！"
            // Posting waits until qrImg has been measured, so its width is non-zero. The code is
            // square, with its side equal to the width minus 4dp. For example, 300px minus 12px at
            // density 3 gives 288×288.
            qrImg.post {
                qrImg.setImageBitmap(
                    ShareHelper.createQrCode(
                        it.cardPackId,
                        (qrImg.width - 4.dp),
                        (qrImg.width - 4.dp),
                        true
                    )
                )
            }
        }


        ViewEffectUtils.applyPressEffect(imgClose)
        val qqShare = findViewById<View>(R.id.img_qq_share)
        val wxShare = findViewById<View>(R.id.img_wechat_share)
        val wxCircleShare = findViewById<View>(R.id.img_wechat_circle_share)
        ViewEffectUtils.applyPressEffects(qqShare, wxShare, wxCircleShare)
        // One debounced listener serves all four buttons and branches on the clicked view's id.
        setDebounceClicks(imgClose, qqShare, wxShare, wxCircleShare) {
            when (it.id) {
                R.id.img_close -> dismiss()
                R.id.img_qq_share -> {
                    // A missing app only shows a message: nothing is captured or written. Both WeChat
                    // targets check the same package.
                    if (!isPlatformInstalled(LoginPlatform.QQ)) {
                        logRaw("QQ未安装，请先安装应用")
                        return@setDebounceClicks
                    }
                    share(SHARE_MEDIA.QQ)
                }
                R.id.img_wechat_share -> {
                    if (!isPlatformInstalled(LoginPlatform.WECHAT)) {
                        logRaw("微信未安装，请先安装应用")
                        return@setDebounceClicks
                    }
                    share(SHARE_MEDIA.WEIXIN)
                }
                R.id.img_wechat_circle_share -> {
                    if (!isPlatformInstalled(LoginPlatform.WECHAT)) {
                        logRaw("微信未安装，请先安装应用")
                        return@setDebounceClicks
                    }
                    share(SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            }
        }
    }


    /**
     * Runs in the popup's lifecycle scope. The capture happens on the main thread, only the file
     * write moves to IO, and the broadcast and callback run back on the main dispatcher.
     */
    private fun share(media: SHARE_MEDIA) {
        lifecycleScope.launchWhenCreated {
            val view = getShareContentView()
            val bitmap = captureBitmap(view)
            val file = withContext(Dispatchers.IO) {
                return@withContext try {
                    // Each share builds its file name from this prefix, the value
                    // CacheNameUtil.create returns and ".jpg".
                    val fileName = CacheNameUtil.create("mj_share_card_pack") + ".jpg"
                    val photoDir = CachePaths.getQrImagePath()
                    val file = File(photoDir)
                    // mkdir creates only the last directory level, so the parent of the cache path
                    // must already exist or the write below throws and yields null.
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val photoFile = File(file, fileName)
                    //如果存在文件就删除文件
                    if (FileUtils.isFileExists(photoFile)) {
                        FileUtils.delete(photoFile)
                    }
                    val fout = FileOutputStream(photoFile)
                    // The bitmap is written as lossless PNG; the quality value of 100 does not
                    // affect PNG output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
                    fout.flush()
                    fout.close()
                    photoFile
                } catch (e: Exception) {
                    // Any exception while creating the directory, deleting or writing becomes
                    // null, and then no broadcast or callback follows.
                    null
                }
            }
            file?.let {
                val uri = UriUtils.getUriForFile(it)
                // The broadcast asks the media scanner to index the new file through the URI from
                // UriUtils.
                application.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                // The caller receives the written file and the chosen target and performs the
                // actual share.
                onShareAction?.invoke(it, media)
            }
        }

    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw.
     * ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 view needs about 8.3 MB.
     */
    private fun captureBitmap(view: View): Bitmap {

        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun getShareContentView(): View {
        return shareContentLazy.value
    }

    /**
     * Uses the package name from the platform's LoginPlatform entry, so both WeChat buttons test
     * the same app.
     */
    private fun isPlatformInstalled(platform: LoginPlatform): Boolean {
        val packageName = platform.packageName
        return AppUtils.isInstalled(packageName)
    }
}
