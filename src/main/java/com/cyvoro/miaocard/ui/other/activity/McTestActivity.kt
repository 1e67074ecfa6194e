/*
 * A test screen titled "测试" that can be opened without a host activity, since start only needs the
 * class and launches it in a new task. Its nested adapter binds each string item to a row's text
 * and alternates the row icon by adapter position, while initData sets up nothing.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import com.cyvoro.common.widget.list.adapter.ViewBindingHolder
import com.cyvoro.miaocard.databinding.ActivityMcTestLayoutBinding
import com.cyvoro.miaocard.databinding.ItemMcTestLayoutBinding
import com.cyvoro.miaocard.R
import ui.adapter.BaseBindingAdapter

class McTestActivity : SimpleBaseActivity<BaseViewModel, ActivityMcTestLayoutBinding>() {

    companion object {
        @JvmStatic
        fun start() {
            // Static on the companion so Java callers can call McTestActivity.start() directly.
            AppUtils.startActivityNewTask(McTestActivity::class.java)
        }
    }

    override fun getTitleText(): String {
        return "测试"
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    class McTestAdapter : BaseBindingAdapter<String, ItemMcTestLayoutBinding>() {
        // 偶数行显示 QQ 图标，奇数行显示微信图标
        override fun onBindItem(
            binding: ItemMcTestLayoutBinding,
            holder: ViewBindingHolder<ItemMcTestLayoutBinding>,
            item: String
        ) {
            // The icon depends on the row's current adapter position, not on the item, so the same
            // string can show a different icon after rows move.
            if (holder.bindingAdapterPosition % 2 == 0) {
                binding.imageView.setImageResource(R.drawable.ic_logo_qq)
            } else {
                binding.imageView.setImageResource(R.drawable.ic_logo_wechat)
            }
            binding.textView.text = item
        }

    }


}
