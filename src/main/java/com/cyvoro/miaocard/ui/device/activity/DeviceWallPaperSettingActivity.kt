/*
 * Lets the user pick a wallpaper from a grid and send it to the device given in the intent extra.
 * Second-generation devices get a DeviceCmdVM.changeWallpaper command with the MAC and the
 * selected item, and a toast confirms the result. Other devices need a live BLE connection and
 * up-to-date firmware first. For them, the image is then fetched to a file with Glide and passed
 * to syncWallPaperToDevice, whose uploadState drives a ProgressDialog. On that path the activity
 * registers as a GATT callback and closes when the device disconnects.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.databinding.ActivityDeviceWallPaperSettingLayoutBinding
import com.cyvoro.miaocard.widget.dialog.ProgressDialog
import com.lxj.xpopup.util.ImageDownloadTarget
import java.io.File
import adapter.WallpaperAdapter
import app.base.SimpleBaseActivity
import c9.BleManager
import app.util3.dismissLoading
import app.util3.AppUtils.getString2
import app.util3.RecyclerViewUtils
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.showLoading
import app.util3.ToastUtils.showToast
import app.util3.AppUtils.startActivityWithBundle
import app.util.FirmwareCheck
import callback.BleGattCallback
import com.bumptech.glide.request.transition.Transition
import device.vm.DeviceCmdVM
import device.vm.DeviceWallPaperSettingVM

class DeviceWallPaperSettingActivity : SimpleBaseActivity<DeviceWallPaperSettingVM, ActivityDeviceWallPaperSettingLayoutBinding>(), BleGattCallback {

    private val adapter by lazy { WallpaperAdapter() }

    private val progressDialog by lazy {
        ProgressDialog(this)
    }

    /**
     * This is null when start was given a null device. Then every isSecondGenerationDevice == true
     * check is false, and the BLE path is used.
     */
    private val deviceInfo: MjcDeviceInfo? by lazy {
        intent.getParcelableExtra(EXTRA_DEVICE_INFO)
    }

    private val wallPaperHelper: DeviceCmdVM by lazy {
        DeviceCmdVM.obtain(this)
    }

    override fun getTitleText(): String {
        return getString(R.string.title_wall_paper_setting)
    }

    override fun initData(bundle: Bundle?) {
        binding.recyclerView.apply {
            // A 3-column grid with a spacing of 10 between cells.
            layoutManager = GridLayoutManager(this@DeviceWallPaperSettingActivity, 3)
            adapter = this@DeviceWallPaperSettingActivity.adapter
            RecyclerViewUtils.spacing(this, 10)
        }
        // Only one path is wired. Second-generation devices observe the command view model. Other
        // devices register this activity as a GATT callback, so onDisConnected can close the
        // screen.
        if (deviceInfo?.isSecondGenerationDevice == true)
            observeViewModel(wallPaperHelper)
        else
            BleManager.getInstance().addGattCallback(this, this)
    }

    override fun getLoadLayout(): View {
        return binding.layoutContainer
    }

    override fun onViewCreated() {
        viewModel.getWallPaperList()
    }

    override fun onDataLoaded() {
        // The debounced listener is attached only here, so the sync button does nothing before
        // onDataLoaded runs.
        setOnDebouncedClickListeners(
            binding.btnSync
        ) {
            if (it == binding.btnSync) {
                showConfirmDialog()
            }
        }
    }

    override fun onReload() {
        viewModel.getWallPaperList()
    }

    /**
     * The BLE sync cannot go on without a connection, so the screen is closed instead of leaving
     * the user on it.
     */
    override fun onDisConnected(isConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        finish()
    }

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
    }

    /**
     * Only the right button ("设置") runs applyWallPaper. Cancel just closes the dialog.
     */
    private fun showConfirmDialog() {
        MessageDialog.Builder(this)
            .setMessage("确认设置该图片为设备壁纸?")
            .setLeftBtnText(getString2(R.string.common_cancel))
            .setRightBtnText("设置")
            .setRightBtnClickAction {
                applyWallPaper()
            }
            .build()
            .show()
    }

    /**
     * Second-generation devices skip the connection and firmware checks. For the others, the
     * checks run in order: connection first, then firmware, then the download. Each failed check
     * stops with a toast.
     */
    private fun applyWallPaper() {
        if (deviceInfo?.isSecondGenerationDevice == true) {
            deviceInfo?.run {
                wallPaperHelper.changeWallpaper(mac, adapter.getSelectedItem())
            }
            return
        }
        //  判断设备是否连接中
        if (!BleManager.getInstance().isConnected()) {
            showToast("设备未连接")
            return
        }
        //  判断固件是否需要升级
        if (!isFirmwareSupported()) {
            showToast("妙记卡固件版本低,请先升级固件")
            return
        }
        //  开始中
        adapter.getSelectedItem()
            .let {
                // Glide's asFile loads the selected image into a local File. Loading is shown when
                // the load starts and hidden on either outcome. Only a successful load reaches
                // syncWallPaperToDevice.
                Glide.with(this).asFile().load(it)
                    .into(object : ImageDownloadTarget() {
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            this@DeviceWallPaperSettingActivity.dismissLoading()
                            //  拿到文件上传
                            viewModel.syncWallPaperToDevice(resource)
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            this@DeviceWallPaperSettingActivity.showLoading()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            this@DeviceWallPaperSettingActivity.dismissLoading()
                            showToast("获取图片失败")
                        }
                    })
            }
    }

    private fun isFirmwareSupported(): Boolean {
        return !FirmwareCheck.needsUpdate()
    }

    override fun initListener() {
        viewModel.wallPapers.observe(this) {
            adapter.setList(it)
        }
        // The type codes drive the dialog. 1 shows a loading message, 2 starts a sync, 3 updates
        // progress, 4 and 5 show success or failure, and 6 closes the dialog.
        viewModel.uploadState.observe(this) {
            when (it.type) {
                1 -> {
                    progressDialog.showLoading(it.message)
                    progressDialog.show()
                }

                2 -> {
                    //  开始同步
                    if (!progressDialog.isShow) {
                        progressDialog.show()
                    }
                    // Progress is reset to 0 without animation before the new value is set. This
                    // way a repeated sync starts from zero rather than from the previous run's
                    // progress.
                    progressDialog.setProgress(0, false)
                    progressDialog.showSyncing(it.message)
                    progressDialog.setStrokeWidth(it.strokeWidth)
                    progressDialog.setProgress(it.progress, true)
                }

                3 -> progressDialog.setProgress(it.progress, true)
                4 -> progressDialog.showSuccess(it.message)
                5 -> progressDialog.showFailure(it.message)
                6 -> progressDialog.dismiss()
            }
        }
        // Results are observed only for second-generation devices. Only ChangeWallpaper gets a
        // toast, and other command types are ignored.
        if (deviceInfo?.isSecondGenerationDevice == true) {
            wallPaperHelper.getResults().observe(this) {
                when (it.cmdType) {
                    DeviceCmdVM.CmdType.ChangeWallpaper -> {
                        showToast("命令发送成功")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_DEVICE_INFO = "key_device_info"

        /**
         * The extra is added only when deviceInfo is non-null, which is why the deviceInfo
         * property above can be null.
         */
        fun start(activity: Activity, deviceInfo: MjcDeviceInfo?) {
            val bundle = Bundle().apply {
                if (deviceInfo != null) {
                    putParcelable(EXTRA_DEVICE_INFO, deviceInfo)
                }
            }
            startActivityWithBundle(activity, DeviceWallPaperSettingActivity::class.java, bundle)
        }
    }
}
