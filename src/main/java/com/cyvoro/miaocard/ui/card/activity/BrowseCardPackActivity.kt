/*
 * Hosts the card pack discovery fragment in layout_content and turns the back button into a
 * press-twice exit that closes every activity ActivityTracker holds.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.os.Bundle

import app.activity.ActivityTracker
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.logRaw

import card.CardPackageFindFragment

import com.cyvoro.common.util.ClickThrottle
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityBrowseCardPackLayoutBinding

class BrowseCardPackActivity : SimpleBaseActivity<BaseViewModel, ActivityBrowseCardPackLayoutBinding>() {

    override fun initData(bundle: Bundle?) {
        // 加载发现卡包 Fragment
        supportFragmentManager.beginTransaction().apply {
            // newInstance receives true, and replace swaps out anything already in layout_content.
            replace(R.id.layout_content, CardPackageFindFragment.newInstance(true))
            commit()
        }
    }

    override fun onBackPressed() {
        // 双击退出
        if (!ClickThrottle.isFastClick()) {
            logRaw(getString(R.string.home_exit_hint))
            return
        }
        // The task goes to the background first, and all tracked activities finish 300 ms later.
        moveTaskToBack(false)
        binding.root.postDelayed({
            ActivityTracker.getInstance().finishAll()
        }, 300L)
    }
}
