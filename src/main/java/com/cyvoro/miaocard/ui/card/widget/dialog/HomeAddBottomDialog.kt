/*
 * Bottom sheet offered from the home screen for creating content, built fresh for each showing
 * because it is destroyed on dismiss. onCreate() colours part of a hint text and puts one
 * debounced handler on three action rows. It also fills two 4-column grids of icon-and-label items
 * through MenuAdapter. Every tap dismisses the sheet first and then acts. The first grid forwards
 * the view and position to menuListener. The second grid goes through openCxbPage(), which either
 * opens a page or asks the user to bind an account. Actions that need an Activity do nothing when
 * context is not one.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.UserSession
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.RecyclerViewUtils
import app.util3.logRaw
import card.CardPackageFindFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.cxb.activity.CxbStageActivity
import com.cyvoro.miaocard.ui.cxb.activity.CxbSubscribeActivity
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.miaocard.ui.me.activity.UserAccountListActivity
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 底部创建菜单弹窗
 */
class HomeAddBottomDialog(context: Context) : BottomPopupView(context) {
    /**
     * Receives the tapped view and its position in the four-item card-type grid, 0 to 3 in
     * dataList order.
     */
    private var menuListener: OnItemClickListener? = null
    private var ankiCallback: (() -> Unit)? = null

    /**
     * isDestroyOnDismiss means a dismissed instance is torn down, so create a new dialog rather
     * than showing one again.
     */
    init {
        popupInfo = PopupInfo().apply {
            enableDrag = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            isMoveUpToKeyboard = false
            isRequestFocus = true
            hasShadowBg = true
        }
    }

    fun setMenuListener(listener: OnItemClickListener?): HomeAddBottomDialog {
        this.menuListener = listener
        return this
    }

    fun setAnkiCallback(callback: (() -> Unit)?): HomeAddBottomDialog {
        this.ankiCallback = callback
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_home_add_layout
    }

    /**
     * Each Pair holds a drawable resource id (first) and a label (second). The array is copied
     * into a mutable list for the adapter.
     */
    class MenuAdapter(menus: Array<Pair<Int, String>>) :
        BaseQuickAdapter<Pair<Int, String>, BaseViewHolder>(
            R.layout.item_menu_text_img, menus.toMutableList()
        ) {
        override fun convert(holder: BaseViewHolder, item: Pair<Int, String>) {
            holder.setText(R.id.txt_menu, item.second)
                .setImageResource(R.id.img_menu, item.first)

        }
    }


    override fun onCreate() {
        super.onCreate()
        val txtWeb = findViewById<TextView>(R.id.txt_creator_web)
        val ssb = SpannableStringBuilder("登录tools.web.example体验批量制卡")
        // 网址部分着色
        val colorSpan = ForegroundColorSpan(AppUtils.getColor(R.color.colorAppBlue))
        // Offsets 2 to 19 cover the 17 characters that follow the two leading characters; end 19
        // is exclusive, so the text after it stays uncoloured.
        ssb.setSpan(colorSpan, 2, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        txtWeb.text = ssb


        // All three views share one debounced handler. dismiss() is called before the branch for every
        // id.
        ClickUtils.setOnDebouncedClickListeners(
            arrayOf(
                findViewById(R.id.layout_add_card_pack),
                findViewById(R.id.layout_anki),
                findViewById(R.id.layout_copy)
            )
        ) { view: View ->
            dismiss()
            // Only the three ids registered above can reach this when; the sheet is already
            // dismissed in every branch.
            when (view.id) {
                R.id.layout_add_card_pack -> {
                    HomeActivity.start(context, CardPackageFindFragment::class.java)
                }

                R.id.layout_anki -> {
                    ankiCallback?.invoke()
                }

                R.id.layout_copy -> {
                    val cmb =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The same string serves as both the clip label and the copied text.
                    val clipData = ClipData.newPlainText(
                        "https://tools.web.example", "https://tools.web.example"
                    )
                    cmb.setPrimaryClip(clipData)
                    logRaw("复制成功")
                }
            }
        }

        // 菜单
        val dataList = arrayOf<Pair<Int, String>>(
            Pair(R.drawable.ic_question_answer, "问答"),
            Pair(R.drawable.ic_fill_in_blank, "填空"),
            Pair(R.drawable.ic_english_word, "单词"),
            Pair(R.drawable.ic_ancient_poems, "古诗词"),
        )
        val recyclerView = findViewById<RecyclerView>(R.id.rv_add_card)
        // Four columns place all four card types on one row.
        RecyclerViewUtils.grid(recyclerView, 4)
        val adapter = MenuAdapter(dataList).apply {
            // Dismisses before forwarding, so the listener runs while the sheet is closing;
            // nothing is forwarded beyond the dismissal when menuListener is null.
            setOnItemClickListener { _, view, position ->
                this@HomeAddBottomDialog.dismiss()
                menuListener?.onItemClick(view, position)
            }
        }
        recyclerView.adapter = adapter

        //词汇宝
        val dataList2 = arrayOf<Pair<Int, String>>(
            Pair(R.drawable.ic_cxb_subscribe, "词汇宝订阅"),
            Pair(R.drawable.ic_cxb_stage, "词汇宝阶段"),
        )
        val recyclerViewCxb = findViewById<RecyclerView>(R.id.rv_chb)
        // Same 4-column grid; the two items fill half a row.
        RecyclerViewUtils.grid(recyclerViewCxb, 4)
        val adapterChb = MenuAdapter(dataList2).apply {
            setOnItemClickListener { _, _, position ->
                this@HomeAddBottomDialog.dismiss()
                // position 0 or 1 follows dataList2 order and is mapped to a page by
                // openCxbPage().
                openCxbPage(position)
            }
        }
        recyclerViewCxb.adapter = adapterChb


    }

    /**
     * Positions other than 0 and 1 do nothing.
     */
    private fun openCxbPage(position: Int) {
        when (position) {
            // 订阅
            0 -> {
                // The bind prompt appears only when the user is both logged out and unbound. For
                // example, a logged-in user without a bound account goes straight to the page.
                if (UserSession.isLoggedIn().not() && UserSession.isAccountBound.not()) {
                    showAccountBindDialog()
                } else {
                    // With a non-Activity context, nothing opens even though the sheet has already
                    // closed.
                    if (context is Activity) {
                        CxbSubscribeActivity.start(context as Activity)
                    }
                }

            }
            // 阶段
            1 -> {
                if (UserSession.isLoggedIn().not() && UserSession.isAccountBound.not()) {
                    showAccountBindDialog()
                } else {
                    if (context is Activity) {
                        CxbStageActivity.start(context as Activity)
                    }
                }

            }

        }
    }

    /**
     * Does nothing when context is not an Activity. Otherwise the right button opens the account
     * list, and the left button only closes the message dialog.
     */
    private fun showAccountBindDialog() {
        if (context is Activity) {
            MessageDialog.Builder(context)
                .setTitle("提示")
                .setMessage("未绑定第三方账号，前往绑定？")
                .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
                .setRightBtnText("前往绑定")
                .setRightBtnClickAction {
                    UserAccountListActivity.start(context as Activity)
                }
                .build()
                .show()
        }
    }

}
