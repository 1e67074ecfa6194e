/*
 * A placeholder screen whose title is chosen by the caller. start puts the title under "key_title"
 * in a bundle passed to AppUtils.startActivityWithBundle, and getTitleText reads "key_title" from
 * the intent extras.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.app.Activity
import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import com.cyvoro.miaocard.databinding.ActivityFunctionDevelopingLayoutBinding

class FunctionDevelopingActivity :
    SimpleBaseActivity<BaseViewModel, ActivityFunctionDevelopingLayoutBinding>() {

    companion object {
        fun start(host: Activity, title: String = "") {
            val bundle = Bundle()
            bundle.putString("key_title", title)
            AppUtils.startActivityWithBundle(host, FunctionDevelopingActivity::class.java, bundle)
        }
    }

    override fun getTitleText(): String {
        // If the extra is absent, an empty title is used.
        return intent.getStringExtra("key_title") ?: ""
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }
}
