/*
 * Bottom popup shown when a card pack study session ends. It opens on a loading state, and each
 * time it is shown it requests the pack's completion data and starts the badge and ribbon
 * animations. The study view model's LiveData then drives the loading, success or error state and
 * fills in the card count, study time and any saved rating. The user can rate the pack or open the
 * suggestion screen. The popup can only be closed through its close button, and closing it also
 * finishes the host activity.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.callback.EmptyCallback
import app.callback.ErrorCallback
import app.callback.LoadingCallback
import app.cardpack.CardPackageViewModel
import com.airbnb.lottie.LottieAnimationView
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.common.widget.shimmer.ShimmerFrameLayout
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackStudyCompleteData
import com.cyvoro.miaocard.ui.me.activity.SuggestActivity
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import app.study.model.CardStudyViewModel
import app.util3.AppUtils.getColor
import app.util3.DensityUtils.dp2px
import app.util3.DensityUtils.dp2pxFloat
import app.util3.logRaw

class StudyCardPackCompleteDialog(
    context: Context,
    val cardPackId: Long
) : BottomPopupView(context) {

    private val imgStudyIncentive: ImageView by lazy { findViewById(R.id.img_study_incentive) }
    private val layoutStudyIncentive: ShimmerFrameLayout by lazy { findViewById(R.id.layout_study_incentive) }
    private val txtCardRememberCount: TextView by lazy { findViewById(R.id.txt_card_remember_count) }
    private val txtStudyTime: TextView by lazy { findViewById(R.id.txt_study_time) }
    private val lottieRibbon: LottieAnimationView by lazy { findViewById(R.id.lottie_ribbon) }
    private val layoutState: View by lazy { findViewById(R.id.layout_state) }
    private val mrbCardPack: MaterialRatingBar by lazy { findViewById(R.id.mrb_card_pack) }

    /**
     * Wraps layoutState in a loading, empty and error switcher. Its reload handler asks for the
     * completion data again, and the observer in onCreate redraws the state when the result
     * arrives.
     */
    private val loadState: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(layoutState, object : Callback.OnReloadListener {
                override fun onReload(view: View?) {
                    packViewModel.requestCardPackCompleteData(cardPackId)
                }
            })
    }

    /**
     * Both view models come from the host context's ViewModelStore, so the dialog shares them with
     * the activity. The cast throws if the context is not a ViewModelStoreOwner.
     */
    private val packViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[CardStudyViewModel::class.java]
    }

    private val ratingViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[CardPackageViewModel::class.java]
    }

    // Skips the rating callback fired when the saved rating is restored
    private var ignoreRating = false

    /**
     * Outside touches, the back key and dragging cannot dismiss the popup, so the close button is
     * the only way out. A duration of 1 makes the show and hide animations effectively instant.
     */
    init {
        popupInfo = PopupInfo()
        popupInfo.enableDrag = false
        popupInfo.isDestroyOnDismiss = true
        popupInfo.animationDuration = 1
        popupInfo.isDismissOnTouchOutside = false
        popupInfo.isDismissOnBackPressed = false
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.isRequestFocus = true
        popupInfo.hasShadowBg = true
        popupInfo.isThreeDrag = false
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_study_card_pack_complete_layout

    override fun onCreate() {
        super.onCreate()
        val btnClose = findViewById<View>(R.id.img_close)
        ViewUtils.expandTouchArea(btnClose, dp2px(20))
        btnClose.setOnClickListener { dismiss() }
        // Loading is shown before any data arrives. The badge starts at scale 0 so that
        // startIncentiveAnimation grows it from nothing.
        loadState.showCallback(LoadingCallback::class.java)
        imgStudyIncentive.scaleX = 0f
        imgStudyIncentive.scaleY = 0f

        val viewDash = findViewById<View>(R.id.view_dash)
        // Uses a software layer so the dashed stroke on the line drawable is drawn as dashes.
        viewDash.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        viewDash.background = GradientDrawable().apply {
            shape = GradientDrawable.LINE
            // Draws a 0.5dp-wide line made of 2dp dashes with 1dp gaps.
            setStroke(
                dp2pxFloat(0.5f).toInt(),
                getColor(R.color.config_color_separator_common),
                dp2px(2).toFloat(),
                dp2px(1).toFloat()
            )
        }

        // While ignoreRating is set, one rating callback is consumed and the flag is cleared.
        // Every other change is sent to the server as the pack's score.
        mrbCardPack.setOnRatingChangeListener { _, rating ->
            if (ignoreRating) ignoreRating = false else ratingViewModel.scoreCardPackage(cardPackId, rating)
        }
        findViewById<View>(R.id.layout_evaluate).setOnClickListener {
            if (context is Activity) {
                SuggestActivity.start(context as Activity)
            }
        }

        ratingViewModel.scoreStateFlow.observe(this) {
            logRaw("评分成功")
        }
        // State 0 means loading, 1 means success and 2 means error. Any other value leaves the
        // current state unchanged.
        packViewModel.studyCompleteLiveData.observe(this) {
            when (it.state) {
                0 -> loadState.showCallback(LoadingCallback::class.java)
                1 -> {
                    loadState.showSuccess()
                    bindPackData(it.data as CardPackStudyCompleteData?)
                }
                2 -> loadState.showCallback(ErrorCallback::class.java)
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // The data is requested on every show, not only once in onCreate.
        packViewModel.requestCardPackCompleteData(cardPackId)
        startIncentiveAnimation()
        lottieRibbon.playAnimation()
        ViewUtils.setVisible(lottieRibbon, true)
    }

    /**
     * Finishing the host activity means that closing the dialog also leaves the screen.
     */
    override fun doAfterDismiss() {
        super.doAfterDismiss()
        if (context is Activity) {
            (context as Activity).finish()
        }
    }

    /**
     * Stops the badge animator, the shimmer and the Lottie ribbon so they do not keep running
     * after the popup is removed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imgStudyIncentive?.animate()?.cancel()
        layoutStudyIncentive.stopShimmer()
        lottieRibbon.cancelAnimation()
    }

    /**
     * Limits the popup to the screen height minus the status bar.
     */
    override fun getMaxHeight(): Int = XPopupUtils.getScreenHeight(context) - XPopupUtils.getStatusBarHeight()

    private fun bindPackData(data: CardPackStudyCompleteData?) {
        if (data != null) {
            txtCardRememberCount.text = data.cardNum.toString()
            // Shows one decimal place only when there is a fractional part. For example, 3.0
            // becomes "3" and 2.46 becomes "2.5". The decimal separator follows the default
            // locale.
            txtStudyTime.text = if (data.totalTime - data.totalTime.toInt() > 0) String.format("%.1f", data.totalTime) else data.totalTime.toInt().toString()
        }
        (packViewModel.scoreLiveData.value as Float?)?.let {
            if (it != 0f) ignoreRating = true
            mrbCardPack.setRating(it)
        }
    }

    private fun startIncentiveAnimation() {
        // The badge scales up over 260ms with an overshoot of 1.4. The shimmer is posted for 260ms
        // so that it starts as the scaling ends.
        imgStudyIncentive.animate().scaleX(1f).scaleY(1f).setDuration(260).setInterpolator(OvershootInterpolator(1.4f)).start()
        postDelayed({ layoutStudyIncentive.startShimmer() }, 260)
    }

}
