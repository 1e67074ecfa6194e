/*
 * Shows a list of share tools as checkable rows and turns the rows the user picks into one bitmask
 * that is handed to ShareHelper. Tapping a row toggles that tool's bit in the adapter's
 * checkedFlags and redraws the list. initData must run first to attach the adapter, and
 * onDataLoaded then wires the two buttons. The upload-log button opens its confirm dialog whatever
 * is selected, but the share button only does so once at least one bit is set.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.share.ShareHelper
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.RecyclerViewUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.logRaw
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.util.AttrUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityShareToolsLayoutBinding
import com.cyvoro.miaocard.widget.dialog.ShareConfirmDialog
import com.lxj.xpopup.widget.CheckView

/**
 * 分享工具
 */
class ShareToolsActivity : SimpleBaseActivity<BaseViewModel, ActivityShareToolsLayoutBinding>() {

    companion object {
        fun start(host: Activity) {
            AppUtils.startActivityTo(host, ShareToolsActivity::class.java)
        }
    }

    override fun getTitleText(): String {
        return "分享工具"
    }

    /**
     * Each tool owns one distinct bit, so any selection fits in a single Int joined with OR; the
     * bits are not contiguous, for example 0x8 belongs to no item.
     */
    sealed class ShareItem(val name: String, val flag: Int) {
        class UpgradeFirmwareItem : ShareItem("升级固件", 0x2)
        class BatchUpgradeItem : ShareItem("批量升级", 0x4)
        class ShareCardItem : ShareItem("分享卡包", 0x10)
        class AboutItem : ShareItem("关于工具", 0x20)
        class WebCacheItem : ShareItem("Web缓存", 0x80)
        class RateAppItem : ShareItem("应用评分", 0x200)
        class FileMd5Item : ShareItem("文件MD5", 0x400)
    }

    /**
     * Row order comes from this array, not from the flag values, so FileMd5Item (0x400) is shown
     * fourth.
     */
    private val items: Array<ShareItem> = arrayOf(
        ShareItem.UpgradeFirmwareItem(),
        ShareItem.BatchUpgradeItem(),
        ShareItem.WebCacheItem(),
        ShareItem.FileMd5Item(),
        ShareItem.ShareCardItem(),
        ShareItem.RateAppItem(),
        ShareItem.AboutItem(),
    )

    /**
     * Lazy, so the adapter is built and filled with items the first time it is touched, when
     * initData attaches it.
     */
    private val adapter: ShareItemAdapter by lazy {
        ShareItemAdapter().apply {
            setList(items.toList())
        }
    }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    class ShareItemAdapter : BaseQuickAdapter<ShareItem, BaseViewHolder>(R.layout.item_text_check_layout),
        OnItemClickListener {

        /**
         * Bitmask of the checked tools; 0 means nothing is checked, which the share button
         * refuses.
         */
        var checkedFlags: Int = 0

        init {
            setOnItemClickListener(this)
        }

        override fun convert(holder: BaseViewHolder, item: ShareItem) {
            holder.setText(R.id.txt_item, item.name)
            val checkView: CheckView = holder.getView(R.id.check_view)
            checkView.setColor(AttrUtils.getColor(context, android.R.attr.colorPrimary))
            // A row's check shows only when its bit is in the mask, e.g. checkedFlags 0x14 shows
            // ShareCardItem (0x10 and 0x14 = 0x10) but hides UpgradeFirmwareItem (0x2 and 0x14 =
            // 0).
            ViewUtils.setVisible(checkView, item.flag and checkedFlags != 0)
        }

        // 切换该工具对应的选中位
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = getItem(position)
            // The infix and binds tighter than !=, so this tests the item's bit; e.g. 0x14 tapped
            // on BatchUpgradeItem (0x4) clears it to 0x10, and tapped again sets it back to 0x14.
            checkedFlags = if (checkedFlags and item.flag != 0) {
                checkedFlags and item.flag.inv()
            } else {
                checkedFlags or item.flag
            }
            // Every row is redrawn because convert reads the shared mask for all rows.
            notifyDataSetChanged()
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerView
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.divider(recyclerView) {
            setMargin(16, 16)
            setDivider(1, false)
            setColor(getColor(R.color.config_color_separator))
            // Assigning the adapter here is what first creates it through the lazy delegate.
            recyclerView.adapter = adapter
        }
        RecyclerViewUtils.spacing(recyclerView, 20)
    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(binding.txtUploadLog, binding.txtShare) {
            when (it) {
                binding.txtUploadLog -> {
                    ShareConfirmDialog(this@ShareToolsActivity, "上传日志", {
                        ShareHelper.createUploadLogBitmap()
                    }, {
                        ShareHelper.verifyUploadLog()
                    }).showDialog()
                }
                binding.txtShare -> {
                    // With no tool checked only a log line is written and no dialog opens.
                    if (adapter.checkedFlags == 0) {
                        logRaw("请选择分享工具")
                    } else {
                        ShareConfirmDialog(this@ShareToolsActivity, "分享", {
                            // Both lambdas read checkedFlags when the dialog calls them, so they
                            // use the mask the adapter holds at that moment.
                            ShareHelper.createFlagBitmap(adapter.checkedFlags)
                        }, {
                            ShareHelper.verifyFlag(adapter.checkedFlags)
                        }).showDialog()
                    }
                }
            }
        }
    }

}
