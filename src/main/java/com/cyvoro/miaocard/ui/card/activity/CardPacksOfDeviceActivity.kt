/*
 * Lists the card packs stored on the connected device and lets the user delete them. The view
 * model loads the packs when the view is created. Its cardPacks data replaces the adapter list,
 * and each value from cardPackCount removes the matching row after a confirmed delete. The
 * activity also registers itself as a GATT callback and closes itself on any disconnect.
 */
package com.cyvoro.miaocard.ui.card.activity

import app.card.adapter.CardPackageInfoAdapter
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.view.View
import app.base.SimpleBaseActivity
import callback.BleGattCallback
import c9.BleManager
import app.cardpack.CardPackInDeviceVM
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.ActivityCardPacksOfDeviceLayoutBinding
import app.util3.RecyclerViewUtils
import app.util3.AppUtils

class CardPacksOfDeviceActivity :
    SimpleBaseActivity<CardPackInDeviceVM, ActivityCardPacksOfDeviceLayoutBinding>(), BleGattCallback {

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, CardPacksOfDeviceActivity::class.java)
        }
    }

    /**
     * Lazy, so the adapter is built on first use in initData. Only clicks on the delete button
     * child view open the confirmation dialog, which is passed that row's cardPackId.
     */
    private val adapter by lazy {
        CardPackageInfoAdapter().apply {
            setOnItemChildClickListener { _, v, p ->
                getItem(p).apply {
                    if (v.id == R.id.btn_delete) showDeleteDialog(cardPackId)
                }
            }
        }
    }

    override fun initData(extra: Bundle?) {
        binding.recyclerView.apply {
            RecyclerViewUtils.linear(this)
            adapter = this@CardPacksOfDeviceActivity.adapter
            RecyclerViewUtils.spacing(this, 10)
        }
        // Registers this activity for connection events so that onDisConnected can finish it.
        BleManager.getInstance().addGattCallback(this, this)
    }

    override fun getLoadLayout(): View = binding.layoutContainer

    override fun onViewCreated() = viewModel.getCardPacksFromDevice()

    override fun getTitleText(): String = "设备卡包"

    override fun initListener() {
        viewModel.cardPacks.observe(this) { updateCardPacks(it) }

        // Each emitted value is treated as the id of a pack that was just deleted on the device.
        viewModel.cardPackCount.observe(this) { removeCardPack(it) }
    }

    /**
     * 显示删除对话框
     */
    private fun showDeleteDialog(cardPackId: Long) {
        MessageDialog.Builder(this)
            .setMessage("确定删除该卡包?")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("删除")
            .setRightBtnClickAction { viewModel.deleteCardPack(cardPackId) }
            .build()
            .show()
    }

    /**
     * 删除卡包数据
     */
    private fun removeCardPack(cardPackCount: Long?) {
        // Removes at most the first row whose cardPackId equals the value, and a null value
        // removes nothing. The break ends the loop over the list that was just changed. For
        // example, rows with ids 3, 7 and 9 and a value of 7 leave rows 3 and 9.
        for (info in adapter.data) {
            if (cardPackCount != null && info.cardPackId == cardPackCount) {
                adapter.remove(info)
                break
            }
        }
    }

    /**
     * 更新卡包列表数据
     */
    private fun updateCardPacks(cardPacks: List<CardPackageInfo>?) = adapter.setList(cardPacks)

    //------------------------------------------设备回调----------------------------------------

    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) = finish()

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {}
}
