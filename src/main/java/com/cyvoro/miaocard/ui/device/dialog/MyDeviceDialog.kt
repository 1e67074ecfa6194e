/*
 * Shows a popup under its anchor that lists the user's bound devices, followed by an extra row for
 * adding one. From there the user can switch the selected device, connect or disconnect a
 * first-generation device, or open the add-device and device-manager screens. The list comes from
 * the cached UserDeviceManager.bindDevices, or from DeviceListVM2.requestBindingDeviceList, whose
 * loadingState drives showLoading, showError and showDevices. Each of those first sets the heights
 * of the popup content and of layoutMyDevice, then lets LoadSir swap in the matching state view.
 * BLE connect and disconnect callbacks and a device-version event redraw the rows and the update
 * badge.
 */
package com.cyvoro.miaocard.ui.device.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import c9.BleManager
import app.event2.viewmodel.EventViewModel
import callback.BleGattCallback
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.DeviceVersion
import com.cyvoro.miaocard.bean.LoadingState
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.device.activity.AddDeviceActivity
import com.cyvoro.miaocard.ui.device.activity.DeviceManagerActivity
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.common.CommonVM
import app.common.MacFormatter
import app.event2.GlobalEvent
import app.event2.holder.EventHolder
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import kotlinx.coroutines.Dispatchers
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.logRaw
import device.vm.DeviceListVM2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter

@SuppressLint("SetTextI18n")
class MyDeviceDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Places the popup 1px below its anchor, opening downward, with no dimmed shadow background.
     */
    init {
        popupInfo = PopupInfo().apply {
            offsetY = 1
            hasShadowBg = false
            popupPosition = PopupPosition.Bottom
        }
    }

    /**
     * These views are looked up on first use, which happens from onCreate onward, once the layout
     * from getImplLayoutId is in place.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val layoutMyDevice by lazy { findViewById<FrameLayout>(R.id.layout_my_device) }
    private val layoutTitle by lazy { findViewById<View>(R.id.layout_title) }
    private val viewUnRead by lazy { findViewById<View>(R.id.view_un_read) }
    private val smartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) }
    // 额外的空间
    private val extraSpace by lazy { DensityUtils.dp(32) }
    private val adapter by lazy { DeviceAdapter() }
    /**
     * Wraps layoutMyDevice with loading, empty (custom layout) and error state views. A reload
     * from a state view requests the list again, and the result comes back through loadingState.
     */
    private val loadService by lazy {
        LoadSir.Builder().addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(R.layout.state_my_device_empty_layout, showBackground = false)
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(layoutMyDevice, object : Callback.OnReloadListener {
                override fun onReload(v: View) {
                    viewModel.requestBindingDeviceList()
                }
            })
    }
    /**
     * The context is cast to ViewModelStoreOwner, so the popup must be created from one. A
     * ViewModelProvider on that owner returns the same DeviceListVM2 instance that other users of
     * the owner get.
     */
    private val viewModel by lazy { ViewModelProvider(context as ViewModelStoreOwner)[DeviceListVM2::class.java] }

    override fun getMaxHeight(): Int {
        // Worked example: an app height of 2340px gives a cap of 1560px.
        return XPopupUtils.getAppHeight(context) * 2 / 3
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_my_device_layout
    }

    override fun onCreate() {
        // After the base setup, the title is pushed below the status bar by the status-bar height
        // plus 10dp. The safe cast skips this when the title's params carry no margins.
        super.onCreate()
        (layoutTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = XPopupUtils.getStatusBarHeight() + DensityUtils.dp(10)
        // Only pull-to-refresh is enabled. onLoadingStateChanged ends the spinner for the success,
        // loading and failure states.
        smartRefreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            RefreshUtils.setOnRefresh(this) {
                viewModel.requestBindingDeviceList()
            }
        }
        recyclerView.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this)
            adapter = this@MyDeviceDialog.adapter
        }
        // A type-1 row is the add row: it opens AddDeviceActivity when the context is an Activity,
        // and dismisses either way. Any other row becomes the selected device.
        adapter.setOnItemClickListener { adapter, view, position ->
            val info = this@MyDeviceDialog.adapter.getItem(position)
            if (info.itemType == 1) {
                if (context is Activity) {
                    AddDeviceActivity.start(context as Activity)
                }
                dismiss()
            } else {
                val mac = info.deviceId
                // Compared case-insensitively with the row's deviceId. Picking the
                // already-selected device only closes the popup.
                val deviceMac = UserDeviceManager.getInstance().selectedDeviceMac
                // 设备未变化
                if (mac.equals(deviceMac, ignoreCase = true)) {
                    dismiss()
                    return@setOnItemClickListener
                }
                // Any current BLE link is dropped before the new selection is stored, so no link
                // stays open to a device that is no longer selected.
                if (BleManager.getInstance().isConnected()) {
                    BleManager.getInstance().disconnect()
                }
                UserDeviceManager.getInstance().selectedDeviceInfo = info
                dismiss()
            }
        }
        // Only txt_connect_state is registered as a child view, so this runs for the
        // connect/disconnect label of first-generation rows.
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (BleManager.getInstance().isConnected()) {
                    val device = BleManager.getInstance().connectedDevice
                    // The connected address, passed through stripColons, is compared with the
                    // row's deviceId ignoring case. A match means the label read as disconnect, so
                    // the link is closed and nothing else happens.
                    val mac = MacFormatter.stripColons(device.mac)
                    if (mac.equals(this@MyDeviceDialog.adapter.getItem(position).deviceId, ignoreCase = true)) {
                        BleManager.getInstance().disconnect()
                        return
                    }
                    // A link to a different device is closed before a connection to this row's
                    // device is started.
                    BleManager.getInstance().disconnect()
                }
                // The row's deviceId is normalized and passed to AddDeviceActivity. This only
                // happens when the context is an Activity.
                if (context is Activity) {
                    MacFormatter.normalizeMac(this@MyDeviceDialog.adapter.getItem(position).deviceId).apply {
                        // A MAC that normalizes to empty shows a message and is dropped, so the activity is
                        // never started with it.
                        if (this.isEmpty()) {
                            logRaw("无效的MAC")
                            return
                        }
                        AddDeviceActivity.start(context as Activity, this)
                    }
                }
            }
        })
        // 点击设备管理
        ClickUtils.setOnDebouncedClickListeners(findViewById<View>(R.id.layout_device_manager)) {
            // Debounced, so repeated taps don't open the device manager several times.
            DeviceManagerActivity.start()
            dismiss()
        }
        // 监听加载状态和设备版本
        observeEvents()
        // 监听蓝牙连接状态
        BleManager.getInstance().addGattCallback(this, object : BleGattCallback {

            // The badge depends on whether a device is connected, so it is rechecked here.
            // Rebinding all rows resets any label that read as disconnect.
            @SuppressLint("NotifyDataSetChanged")
            override fun onDisConnected(isActive: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                refreshUpdateBadge()
                // 更新连接状态
                adapter.notifyDataSetChanged()
            }

            // Rebinding all rows lets the newly connected device's row show the disconnect label.
            @SuppressLint("NotifyDataSetChanged")
            override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                // 更新连接状态
                adapter.notifyDataSetChanged()
            }
        })

        // 获取列表数据
        if (UserDeviceManager.getInstance().bindDevices.isNullOrEmpty()) {
            // With no cached bound devices, the loading view is shown and the list is requested.
            // The result arrives through loadingState.
            showLoading()
            viewModel.requestBindingDeviceList()
        } else {
            // A cached list is shown straight away without calling requestBindingDeviceList.
            // Pull-to-refresh fetches it again.
            showDevices(UserDeviceManager.getInstance().bindDevices)
        }
    }

    /**
     * Both observers use the popup as their lifecycle owner, and a null loading state is ignored.
     * The global event is keyed by the GlobalEvent and DeviceVersion class names, and it is
     * delivered on Main.immediate while at least STARTED.
     */
    private fun observeEvents() {
        // 获取列表数据
        viewModel.loadingState.observe(this) { onLoadingStateChanged(it ?: return@observe) }
        // 设备版本变化时刷新更新提示
        EventHolder.provider[EventViewModel::class.java].observe(
            this,
            GlobalEvent::class.java.name + "_" + DeviceVersion::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: GlobalEvent<DeviceVersion> ->
            refreshUpdateBadge()
        }
    }

    /**
     * 显示空数据
     */
    private fun showEmpty() {
        // The height is the larger of half the screen width plus 120dp and 360dp, and then getMaxHeight()
        // caps it. For example, at 1080px width and density 3 this gives max(540 + 360, 1080) =
        // 1080px.
        val popHeight = Math.max(DensityUtils.getScreenWidth() / 2 + DensityUtils.dp(120), DensityUtils.dp(360))
        // The height keeps what getMaxHeight allows.
        getPopupContentView().layoutParams.height = Math.min(popHeight, getMaxHeight())
        // The list area is the content height minus the status bar, 18dp and extraSpace. Worked
        // example at density 3 with a 72px status bar: 1080 - 72 - 54 - 96 = 858px.
        layoutMyDevice.layoutParams.height = getPopupContentView().layoutParams.height - XPopupUtils.getStatusBarHeight() - DensityUtils.dp(18) - extraSpace
        loadService.loadLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        loadService.showCallback(EmptyCallback2::class.java)
        // This listener is set on the empty layout's add button each time the empty state is
        // shown. The button opens AddDeviceActivity when possible and then closes the popup.
        ClickUtils.setOnDebouncedClickListeners(loadService.loadLayout.findViewById<View>(R.id.btn_add)) {
            if (it.id == R.id.btn_add) {
                if (context is Activity) {
                    AddDeviceActivity.start(context as Activity)
                }
                dismiss()
            }
        }
    }

    /**
     * 显示错误数据
     */
    private fun showError() {
        // Uses the same sizing as the empty state. A reload from the error view goes through
        // loadService's reload listener.
        val popHeight = Math.max(DensityUtils.getScreenWidth() / 2 + DensityUtils.dp(120), DensityUtils.dp(360))
        getPopupContentView().layoutParams.height = Math.min(popHeight, getMaxHeight())
        layoutMyDevice.layoutParams.height = getPopupContentView().layoutParams.height - XPopupUtils.getStatusBarHeight() - DensityUtils.dp(18) - extraSpace
        loadService.loadLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        loadService.showCallback(ErrorCallback2::class.java)
    }

    /**
     * 显示Loading
     */
    private fun showLoading() {
        // Returns early when loading is already on screen, so repeated loading events neither
        // resize the popup nor re-show the view.
        if (loadService.currentCallback == LoadingCallback::class.java) {
            return
        }
        val popHeight = Math.max(DensityUtils.getScreenWidth() / 2 + DensityUtils.dp(120), DensityUtils.dp(360))
        getPopupContentView().layoutParams.height = Math.min(popHeight, getMaxHeight())
        // Like the empty and error states, this subtracts extraSpace.
        layoutMyDevice.layoutParams.height = getPopupContentView().layoutParams.height - XPopupUtils.getStatusBarHeight() - DensityUtils.dp(18) - extraSpace
        loadService.loadLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        loadService.showCallback(LoadingCallback::class.java)
    }

    /**
     * 显示设备列表
     */
    private fun showDevices(bindingDevices: List<BindingDeviceInfo>?) {
        // The badge is rechecked on every display of the list, including the empty case.
        refreshUpdateBadge()
        // A null or empty list falls through to the empty state.
        if (bindingDevices == null || bindingDevices.isEmpty()) {
            showEmpty()
        } else {
            // The rows are copied into a new list, so appending the add row leaves the
            // UserDeviceManager list unchanged.
            val listInfo = ArrayList<BindingDeviceInfo>()
            listInfo.addAll(bindingDevices)
            // 增加添加按钮项目
            BindingDeviceInfo("", "", "", 0, "", 0, false).apply {
                // Type 1 selects the add-row layout in DeviceAdapter and the add branch of the
                // item click listener. Its other fields are left blank or zero.
                itemType = 1
                listInfo.add(this)
            }
            // Device rows count 86dp each and the add row 70dp. Worked example: 3 devices make 4
            // items, so 3*86 + 70 = 328dp.
            val totalHeight = (listInfo.size - 1) * DensityUtils.dp(86) + DensityUtils.dp(70)
            // The popup height is capped at getMaxHeight(), which is two thirds of the app height. The list
            // area below gets whatever is left after the status bar, 18dp and extraSpace.
            getPopupContentView().layoutParams.height = Math.min(XPopupUtils.getStatusBarHeight() + totalHeight + extraSpace + DensityUtils.dp(18), getMaxHeight())
            // Worked example at density 3: 328dp is 984px, the status bar is 72px, extraSpace is
            // 96px and 18dp is 54px. The content height is min(1206, cap); under a 1560px cap it
            // is 1206, so the list gets min(984, 1206 - 72 - 96 - 54) = 984px.
            layoutMyDevice.layoutParams.height =
                Math.min(totalHeight, getPopupContentView().layoutParams.height - XPopupUtils.getStatusBarHeight() - extraSpace - DensityUtils.dp(18))
            loadService.loadLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Hides the state views, then replaces the adapter data with the list that includes
            // the add row.
            loadService.showSuccess()
            adapter.setList(listInfo)
        }
    }

    /**
     * 刷新更新显示
     */
    private fun refreshUpdateBadge() {
        // The badge is hidden first and shown only if one of the checks below finds an update.
        ViewUtils.setVisible(viewUnRead, false)
        if (BleManager.getInstance().isConnected()) {
            val versionInfo = CommonVM.getVersionInfo()
            val bleConnectInfo = BleManager.getInstance().connectInfo
            if (versionInfo != null && bleConnectInfo != null) {
                // isDigitsOnly returns true for an empty string, hence the separate empty check. A
                // value such as "1.0.5" skips the firmware comparison and falls through to the
                // bound-device check.
                if (!TextUtils.isEmpty(versionInfo.versionNumber) && TextUtils.isDigitsOnly(versionInfo.versionNumber)) {
                    val binVersion = Integer.parseInt(versionInfo.versionNumber)
                    val deviceVersion = bleConnectInfo.versionCode
                    // Worked example: a versionNumber of "105" against a versionCode of 103 shows
                    // the badge.
                    if (deviceVersion < binVersion) {
                        ViewUtils.setVisible(viewUnRead, true)
                        return
                    }
                }
            }
        }
        // Without a connected newer firmware, any bound device flagged isNeedUpdate shows the
        // badge.
        val bindDevices = UserDeviceManager.getInstance().bindDevices
        if (bindDevices.isNullOrEmpty()) {
            return
        }
        // 查找需要更新的设备
        for (item in bindDevices) {
            if (item.isNeedUpdate) {
                ViewUtils.setVisible(viewUnRead, true)
                return
            }
        }
    }

    override fun onShow() {
        // This assumes attachPopupContainer has MarginLayoutParams and getPopupContentView() has
        // FrameLayout.LayoutParams. Either cast throws otherwise.
        val frameLayoutParams = attachPopupContainer.layoutParams as ViewGroup.MarginLayoutParams
        // The container takes the popup's measured size with no top margin. The content is pinned
        // to the top and capped at getMaxHeight.
        frameLayoutParams.width = this.measuredWidth
        val implLayoutParams = (getPopupContentView().layoutParams as FrameLayout.LayoutParams).apply {
            frameLayoutParams.height = this@MyDeviceDialog.measuredHeight
            isShowUp = false
            frameLayoutParams.topMargin = 0
            gravity = Gravity.TOP
            // When getMaxHeight() returns 0, the measured height is kept uncapped.
            if (getMaxHeight() != 0) {
                height = Math.min(getPopupContentView().measuredHeight, getMaxHeight())
            }
        }

        attachPopupContainer.layoutParams = frameLayoutParams
        getPopupContentView().layoutParams = implLayoutParams
        // Posted, so remeasuring and revealing the content run after the current message, once the
        // new layout params are set.
        attachPopupContainer.post {
            prepareShow()
            getPopupContentView().visibility = View.VISIBLE
        }

        // Taps and long taps on the popup's own view, outside the content, close it when
        // dismiss-on-touch-outside is set. The long-click listener returns false, so it does not
        // consume the event.
        this@MyDeviceDialog.apply {
            setOnLongClickListener {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss()
                }
                false
            }
            setOnClickListener {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss()
                }
            }
        }
    }

    private fun onLoadingStateChanged(it: LoadingState) {
        // 3 is success, 0 is loading and 4 is failure; any other state does nothing. Success reads
        // the list from UserDeviceManager, not from the state object.
        when (it.state) {
            3 -> {
                // 成功
                smartRefreshLayout.finishRefresh()
                showDevices(UserDeviceManager.getInstance().bindDevices)
            }
            0 -> {
                // loading
                smartRefreshLayout.finishRefresh()
                // 已有数据不应该loading
                if (adapter.itemCount == 0) {
                    showLoading()
                }
            }
            4 -> {
                // 失败
                smartRefreshLayout.finishRefresh()
                // When rows are already on screen, a failure only shows a message and the error view is
                // not shown.
                if (adapter.itemCount == 0) {
                    showError()
                } else {
                    logRaw("加载数据失败")
                }
            }
            else -> {}
        }
    }

    /**
     * Remeasures the popup through the library's doMeasure, then requests a new layout and a
     * redraw.
     */
    fun prepareShow() {
        doMeasure()
        requestLayout()
        invalidate()
    }

    /**
     * Type 0 is a device row and type 1 is the add row. txt_connect_state is the only child view
     * whose clicks reach the dialog's child click listener.
     */
    class DeviceAdapter : BaseMultiItemQuickAdapter<BindingDeviceInfo, BaseViewHolder>() {

        init {
            addItemType(0, R.layout.item_my_device_layout)
            addItemType(1, R.layout.item_my_device_add_layout)
            addChildClickViewIds(R.id.txt_connect_state)
        }

        /**
         * Only device rows are bound. The add row is a static layout.
         */
        override fun convert(holder: BaseViewHolder, item: BindingDeviceInfo) {
            if (holder.itemViewType == 0) {
                bindDevice(holder, item)
            }
        }


        /**
         * Every bind sets the image, visibility, label and name. Rows are recycled, so nothing may
         * be left over from an earlier item.
         */
        private fun bindDevice(holder: BaseViewHolder, item: BindingDeviceInfo) {
            val imgDevice = holder.getView<ImageView>(R.id.img_device)
            val txtDeviceName = holder.getView<TextView>(R.id.txt_device_name)
            val txtConnectState = holder.getView<TextView>(R.id.txt_connect_state)
            val groupOnline = holder.getView<View>(R.id.group_on_line_state)
            var name: String
            if (item.isSecondGenerationDevice()) {
                // 第二代
                imgDevice.setImageResource(R.drawable.ic_mjc_pic_2)
                ViewUtils.setVisible(txtConnectState, false)
                ViewUtils.setVisible(groupOnline, true)
                val viewDeviceState = holder.getView<View>(R.id.view_device_state)
                val txtDeviceState = holder.getView<TextView>(R.id.txt_device_state)
                // onLineStatus 0 means online and any other value offline. The same color is
                // applied to the status dot and to the text.
                val color = if (item.onLineStatus == 0) {
                    txtDeviceState.text = "在线"
                    AppUtils.getColor(R.color.colorAppGreen)
                } else {
                    txtDeviceState.text = "离线"
                    AppUtils.getColor(R.color.font_color_explain)
                }
                viewDeviceState.setBackgroundColor(color)
                txtDeviceState.setTextColor(color)
                name = "妙记卡M60"
            } else {
                // 第一代
                imgDevice.setImageResource(R.drawable.ic_mjc_pic)
                ViewUtils.setVisible(txtConnectState, true)
                ViewUtils.setVisible(groupOnline, false)
                // Reset to the connect label first. It switches to the disconnect label only if
                // the connected address, with colons stripped, matches this row's deviceId.
                txtConnectState.text = "连接"
                if (BleManager.getInstance().isConnected()) {
                    val device = BleManager.getInstance().connectedDevice
                    if (device != null) {
                        val connectAddress = MacFormatter.stripColons(device.mac)
                        if (connectAddress.equals(item.deviceId, ignoreCase = true)) {
                            // 该设备已连接
                            txtConnectState.text = "断开连接"
                        }
                    }
                }
                name = "妙记卡M10"
            }
            // A non-empty deviceName from the server replaces the generation's default name.
            name = if (item.deviceName.isNullOrEmpty()) name else item.deviceName ?: ""
            txtDeviceName.text = name
        }
    }
}
