/*
 * Lets the user pick a daily card count from a wheel whose entries go up in steps of five and are
 * capped at totalCount. The constructor's count is snapped to the nearest entry at or above it in
 * onCreate, and each wheel change recomputes selectedCount. The Save button dismisses the popup
 * and then reports selectedCount through countAction.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.cncoderx.wheelview.Wheel3DView
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import kotlin.math.ceil
import kotlin.math.min
import app.util3.ClickUtils

class SetDayLearnCardCountDialog @JvmOverloads constructor(
    context: Context,
    count: Int = 0,
    private val totalCount: Int
) : BottomPopupView(context) {

    /**
     * Holds the constructor's value only until onCreate. There it is replaced by the value of the
     * chosen wheel entry.
     */
    private var selectedCount = count
    private var countAction: ((count: Int) -> Unit)? = null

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
            isThreeDrag = false
        }
    }

    override fun onCreate() {
        super.onCreate()
        val imageClose = findViewById<ImageView>(R.id.img_close)
        val textSubmit = findViewById<TextView>(R.id.txt_save)
        val wheelView = findViewById<Wheel3DView>(R.id.wheel_view)

        ViewUtils.setClickFeedback(imageClose)
        ViewUtils.setClickFeedback(textSubmit)

        // Close only dismisses. Save dismisses first and then reports the count.
        ClickUtils.setOnClickListeners(arrayOf(imageClose, textSubmit)) {
            when (it) {
                imageClose -> this@SetDayLearnCardCountDialog.dismiss()
                textSubmit -> {
                    this@SetDayLearnCardCountDialog.dismiss()
                    countAction?.invoke(this@SetDayLearnCardCountDialog.selectedCount)
                }
            }
        }
        // entries in steps of 5, at most 10, the last one capped at totalCount
        val dataList = ArrayList<String>()
        // With totalCount 23, this builds 5, 10, 15 and 20, then 25 reaches 23 and adds "23张" and
        // stops. With totalCount 100, it ends after 50. A totalCount of 0 or less gives a single
        // entry.
        var i = 0
        do {
            i += 1
            val count = i.times(5)
            if (count >= totalCount) {
                dataList.add("${min(count, totalCount)}张")
                break
            }
            dataList.add("${count}张")
        } while (i <= 9)

        wheelView.setEntries(dataList)
        // The count maps to an entry by rounding up: 12 gives ceil(2.4) - 1 = 2, the "15张" entry.
        // An index past the end falls back to the last entry, and a count of 0 or less picks the
        // first.
        val index = when {
            selectedCount <= 0 -> 0
            else -> {
                selectedCount.div(5f).let {
                    ceil(it).toInt() - 1
                }.takeIf {
                    it < wheelView.getItemSize()
                } ?: (wheelView.getItemSize() - 1)
            }
        }

        wheelView.setCurrentIndex(index, false)
        wheelView.setOnWheelChangedListener { wheel, oldIndex, newIndex ->
            this@SetDayLearnCardCountDialog.selectedCount = min((newIndex + 1).times(5), totalCount)
        }
        // The listener is attached after setCurrentIndex, so the snapped value is set here
        // directly. A starting count of 12 becomes 15.
        selectedCount = min((index + 1).times(5), totalCount)
    }

    /**
     * Returns this, so it can be chained when the dialog is built.
     */
    fun setCountAction(action: ((count: Int) -> Unit)?): SetDayLearnCardCountDialog {
        countAction = action
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_day_learn_card_count_layout
    }
}
