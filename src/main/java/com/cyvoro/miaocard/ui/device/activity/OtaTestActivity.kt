/*
 * A test screen whose click handler only checks whether one fixed update file exists in the
 * external storage root and logs the answer; start opens it from another activity.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import com.cyvoro.miaocard.databinding.ActivityOtaTestLayoutBinding
import java.io.File

class OtaTestActivity : SimpleBaseActivity<BaseViewModel, ActivityOtaTestLayoutBinding>() {

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * The view argument is ignored; the only effect is the debug log line.
     */
    fun onClick(view: View) {
        val file =
            File(Environment.getExternalStorageDirectory(), "update_267f54100edd63cb6795d5ef7edb9511.ufw")
        file.exists()
        Log.d("zhouXX", "file isExist:" + file.exists())
    }

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, OtaTestActivity::class.java)
        }
    }
}
