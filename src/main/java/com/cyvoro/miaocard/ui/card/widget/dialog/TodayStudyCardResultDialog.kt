/*
 * A bottom popup that shows the day's study result for one card pack: how many cards were
 * forgotten, remembered and familiar, a reward image chosen by the largest of those counts, and
 * the list of studied cards. beforeShow asks CardStudyViewModel for the study data and the pack
 * score. onCreate observes the view model's LiveData, switching a LoadSir overlay on stateLayout
 * between loading, content and error. On success the reward image scales in from zero, and the
 * shimmer starts once that animation has run. The close icon opens a confirm dialog, and the
 * choice made there sets finishOnDismiss, which doAfterDismiss reads to decide whether to finish
 * the hosting Activity.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import app.card.adapter.CardInfoAdapter
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.common.widget.shimmer.ShimmerFrameLayout
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.TodayStudyInfo
import com.cyvoro.miaocard.widget.dialog.CardPackageEvaluateDialog
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import kotlin.math.max
import app.storage2.CardPackStore
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.study.model.CardStudyViewModel

/**
 * cardPackId defaults to 0 and is passed unchanged to every view model and CardPackStore call.
 */
class TodayStudyCardResultDialog(
    context: Context,
    val cardPackId: Long = 0
) : BottomPopupView(context) {

    private val forgetCountView: TextView by lazy { findViewById(R.id.txt_forget_count) }

    private val rememberCountView: TextView by lazy { findViewById(R.id.txt_remember_count) }

    private val familiarCountView: TextView by lazy { findViewById(R.id.txt_familiar_count) }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val stateLayout: View by lazy { findViewById(R.id.layout_state) }

    private val adapter by lazy { CardInfoAdapter() }
    private val incentiveImage: ImageView by lazy { findViewById(R.id.img_study_incentive) }
    private val shimmerLayout: ShimmerFrameLayout by lazy { findViewById(R.id.layout_study_incentive) }
    /**
     * Built on first access, which is in onCreate, and registered on stateLayout so the loading,
     * empty and error views cover only that area. Retries go through ReloadListener.
     */
    private val loadService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(
                getViewProvider(),
                ReloadListener(this)
            )
    }

    /**
     * The context must be a ViewModelStoreOwner or this cast throws. The ViewModel belongs to that
     * owner, so its LiveData may already hold a value when onCreate starts observing it.
     */
    private val viewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(CardStudyViewModel::class.java)
    }

    init {
        // popup configuration
        popupInfo = PopupInfo().apply {
            enableDrag = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            isMoveUpToKeyboard = false
            isRequestFocus = true
            hasShadowBg = true
            isThreeDrag = false
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_today_study_card_result_layout

    /**
     * A retry re-requests the same pack's data that beforeShow requested first.
     */
    private class ReloadListener(private val dialog: TodayStudyCardResultDialog) :
        Callback.OnReloadListener {
        override fun onReload(v: View) {
            dialog.viewModel.requestTodayCardPackStudyData(dialog.cardPackId)
        }
    }


    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Runs after the popup has been dismissed, and finishes the host only when the context is
        // an Activity.
        if (finishOnDismiss && context is Activity) {
            (context as? Activity)?.finish()
        }
    }

    /**
     * Starts true, so dismissing by back press or by an outside touch also finishes the Activity.
     * Only the right button of the confirm dialog clears it.
     */
    private var finishOnDismiss: Boolean = true
    override fun onCreate() {
        super.onCreate()

        val imgClose = findViewById<View>(R.id.img_close)
        ViewUtils.expandTouchArea(imgClose, DensityUtils.dp2px(20))
        imgClose.setOnClickListener {
            showRepeatConfirm()
        }

        // The image starts at zero scale so that playIncentiveAnimation can grow it to full size.
        incentiveImage.scaleX = 0f
        incentiveImage.scaleY = 0f
        loadService.showCallback(LoadingCallback::class.java)
        findViewById<View>(R.id.view_dash).apply {
            //解决虚线显示
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            val dash = GradientDrawable().apply {
                shape = GradientDrawable.LINE
                // A 0.5dp line drawn as 2dp dashes with 1dp gaps, in the common separator colour.
                setStroke(
                    DensityUtils.dp2pxFloat(0.5f).toInt(), AppUtils.getColor(R.color.config_color_separator_common),
                    DensityUtils.dp2px(2).toFloat(),
                    DensityUtils.dp2px(1).toFloat()
                )
            }
            background =
                dash
        }
        recyclerView.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            adapter = this@TodayStudyCardResultDialog.adapter
        }

        // State 0 means loading, 1 success and 2 error. Any other value leaves the overlay as it
        // is.
        viewModel.todayStudyLiveData.observe(this) {
            when (it.state) {
                0 -> {
                    loadService.showCallback(LoadingCallback::class.java)
                }

                1 -> {
                    loadService.showSuccess()
                    // If the data is null, the counts and the list keep their earlier contents,
                    // but the animation still plays.
                    bindStudyInfo(it.data as TodayStudyInfo?)
                    playIncentiveAnimation()
                }

                2 -> {
                    loadService.showCallback(ErrorCallback2::class.java)
                }
            }
        }

        viewModel.scoreLiveData.observe(this) {
            // The evaluation dialog opens only when the emitted score is null and CardPackStore
            // reports that this pack should be evaluated.
            if (it == null && CardPackStore.shouldShowEvaluate(cardPackId)) {
                CardPackageEvaluateDialog(
                    context,
                    cardPackId,
                    true
                ).show()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // The study data is requested first, then the score, and only then is the store entry for
        // the pack refreshed.
        viewModel.requestTodayCardPackStudyData(cardPackId)
        viewModel.requestCardPackScore(cardPackId)
        CardPackStore.refresh(cardPackId)
    }


    private fun bindStudyInfo(todayStudyInfo: TodayStudyInfo?) {
        todayStudyInfo?.run {
            forgetCountView.text = "$forgetCardNum"
            rememberCountView.text = "$rememberCardNum"
            familiarCountView.text = "$knowCardNum"
            // On a tie, the `when` below favours know over remember over forget, because it checks
            // knowCardNum first. For example, forget 5, remember 5, know 2 gives a max of 5, which
            // matches rememberCardNum and picks ic_study_incentive_2. All zeros match knowCardNum
            // and pick ic_study_incentive_3.
            val maxValue = max(max(forgetCardNum, rememberCardNum), knowCardNum)
            incentiveImage.setImageResource(
                when (maxValue) {
                    knowCardNum -> R.drawable.ic_study_incentive_3
                    rememberCardNum -> R.drawable.ic_study_incentive_2
                    else -> R.drawable.ic_study_incentive_1
                }
            )
            // The list replaces the adapter's previous contents.
            adapter.setList(todayStudyInfo.cards)
        }
    }

    private fun playIncentiveAnimation() {
        incentiveImage.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(260)
            .setInterpolator(OvershootInterpolator(1.4f))
            .start()

        // The delay equals the 260 ms scale duration, so the shimmer starts as the overshoot
        // settles.
        postDelayed(::startShimmerDelayed, 260)
    }


    /**
     * Cancels the running scale animation, stops the shimmer and cancels the view model's job for
     * today's data, so nothing keeps running once the popup is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        incentiveImage?.animate()?.cancel()
        shimmerLayout.stopShimmer()
        viewModel.cancelTodayJob()
    }

    /**
     * Both buttons dismiss this popup. Back press and outside touch are disabled on the confirm
     * dialog, so the user has to choose a button.
     */
    private fun showRepeatConfirm() {
        MessageDialog.Builder(context)
            .setTitle("再来一组")
            .setMessage("学有余力，再来一组")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setLeftBtnClickAction {
                finishOnDismiss = true
                dismiss()
            }
            .setRightBtnText("确定")
            .setRightBtnClickAction {
                finishOnDismiss = false
                dismiss()
            }
            .setDismissOnBackPressed(false)
            .setDismissOnTouchOutside(false)
            .build()
            .show()
    }

    private fun getViewProvider() = stateLayout

    private fun startShimmerDelayed() {
        shimmerLayout.startShimmer()
    }

    /**
     * Lets the popup grow to the full screen height minus the status bar.
     */
    override fun getMaxHeight(): Int = XPopupUtils.getScreenHeight(context) - XPopupUtils.getStatusBarHeight()

}
