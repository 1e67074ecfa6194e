/*
 * A centered popup that rates a card pack by id. Rating bar changes rewrite the title label.
 * Confirm sends a non-zero rating to CardPackageDetailVM, which is fetched from the host context
 * as a ViewModelStoreOwner. onCreate observes the ViewModel's scoreStateFlow, and any emission
 * closes the dialog and shows a success toast. An optional feedback row, shown only when
 * isShowEvaluate is true, opens SuggestActivity.
 */
package com.cyvoro.miaocard.widget.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.me.activity.SuggestActivity
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import app.util3.ToastUtils
import app.util3.setVisible
import app.cardpack.CardPackageDetailVM

/**
 * 卡包评分dialog
 */
class CardPackageEvaluateDialog(
    context: Context,
    val cardPackId:Long,
    private val isShowEvaluate:Boolean = false
) : CenterPopupView(context), MaterialRatingBar.OnRatingChangeListener, View.OnClickListener {

    /**
     * The popup closes on an outside touch or the back key and is destroyed when dismissed.
     */
    init {
        addInnerContent()
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isRequestFocus = true
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
        }
    }

    //标题
    private val titleView by lazy { findViewById<TextView>(R.id.txt_title) }
    //评分
    private val ratingBar:MaterialRatingBar by lazy { findViewById<MaterialRatingBar>(R.id.mrb_card) }

    //意见反馈条目
    private val evaluateView:View by lazy { findViewById<View>(R.id.layout_evaluate) }

    /**
     * This shares the ViewModel scoped to the host. The `as` cast throws ClassCastException if the
     * context is not a ViewModelStoreOwner.
     */
    private val viewModel:CardPackageDetailVM by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(CardPackageDetailVM::class.java)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_package_evaluate_layout
    }

    override fun onCreate() {
        super.onCreate()
        ratingBar.setOnRatingChangeListener(this)
        findViewById<View>(R.id.btn_txt_right).setOnClickListener(this)
        findViewById<View>(R.id.btn_txt_left).setOnClickListener(this)
        //根据是否可以进入，来控制意见反馈条目
        evaluateView.setVisible(isShowEvaluate)
        evaluateView.setOnClickListener(this)
        //评分提交成功
        viewModel.scoreStateFlow.observe(this) { onEvaluateSuccess(it) }
    }

    /**
     * The label is chosen in half-star pairs: 0 resets to the default title, then 0.5–1, 1.5–2,
     * 2.5–3, 3.5–4 and 4.5–5 map to five labels from worst to best. Only these exact values match,
     * so a value such as 2.25 keeps the previous label.
     */
    override fun onRatingChanged(ratingBar: MaterialRatingBar?, rating: Float) {
        //评分改变
        if( rating == 0f){
            titleView.text = "评分"
        } else if( rating == 0.5f || rating == 1f){
            titleView.text = "很差"
        } else if( rating == 1.5f || rating == 2f){
            titleView.text = "较差"
        } else if( rating == 2.5f || rating == 3f){
            titleView.text = "一般"
        } else if( rating == 3.5f || rating == 4f){
            titleView.text = "推荐"
        } else if( rating == 4.5f || rating == 5f){
            titleView.text = "力荐"
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            //取消评分
            R.id.btn_txt_left -> dismiss()
            //确认提交
            R.id.btn_txt_right -> {
                //提交评分
                if(ratingBar.rating == 0f){
                    // A zero rating is refused with a toast. Otherwise the dialog stays open until
                    // scoreStateFlow emits a result.
                    ToastUtils.showToast("请评分")
                } else{
                    viewModel.submitScore(cardPackId,ratingBar.rating)
                }
            }

            // Feedback opens only when the context is an Activity, and this dialog stays shown.
            R.id.layout_evaluate->{
                //意见反馈
                (context as? Activity)?.let { SuggestActivity.start(it) }
            }
        }
    }

    /**
     * The emitted score is not used. Any emission closes the dialog.
     */
    private fun onEvaluateSuccess(score: Float?) {
        //提交评分成功
        dismiss()
        ToastUtils.showToast("评分成功")
    }


}
