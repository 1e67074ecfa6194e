/*
 * Runs a debug screen for the currently connected BLE device: it shows the device's name and MAC,
 * a live info line fed by the notify listener, and a scrolling on-screen log fed by BleManager's
 * logger. A floating DebugEntryView added in onCreate opens a popup list, and the tapped position
 * goes to dispatchCmd, which builds a command object, attaches listeners or parsers, and queues it
 * through BleManager or CommandQueue. The custom-send button turns hex text from the input field
 * into a CustomCommand. Card-pack sync and review mode go through CardPackSyncVM, whose status
 * LiveData drives the ProgressDialog set up in initParams. The activity registers itself as a GATT
 * callback so a disconnect closes it, and onDestroy swaps the on-screen logger for one that writes
 * to the app's log helpers.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.SimpleBaseActivity
import c9.BleManager
import callback.BleGattCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.lxj.xpopup.XPopup
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ble.manager.CommandQueue
import com.cyvoro.miaocard.databinding.ActivityBleInfoLayoutBinding
import com.cyvoro.miaocard.widget.dialog.ProgressDialog
import app.device.command.CardPackFileRequest
import app.device.command.QueryCardPackExistCommand
import commands.CustomCommand
import app.device.command.DeleteCardPackCall
import app.device.command.QueryDeviceInfoCommand
import app.device.command.StudyTaskCommand
import app.device.command.SyncBookTitleCommand
import app.device.command.SyncDeviceStatusCommand
import app.device.command.UnbindDeviceCommand
import debug.DebugEntryView
import log.BleLogger
import app.common.PermissionHelper
import e9.Command
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.logDebug
import app.util3.logError
import app.util3.logInfo
import app.util3.logRaw
import app.util3.logVerbose
import app.util3.logWarn
import app.util3.ClickUtils.setOnClickListeners
import device.vm.CardPackSyncVM
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @desc 蓝牙调试辅助类
 */
class BleDebugActivity : SimpleBaseActivity<CardPackSyncVM, ActivityBleInfoLayoutBinding>(),BleGattCallback {
    companion object{
        /**
         * Opens this screen from the given activity with no extras, so everything shown comes from
         * BleManager's current connection.
         */
        fun start(activity: Activity) {
            AppUtils.startActivityTo(
                activity, BleDebugActivity::class.java)
        }
    }

    /**
     * Used only inside blocks posted to the main thread, so one shared instance is enough for
     * stamping log entries.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Built lazily on first use, which happens in initData when the RecyclerView is set up.
     */
    private val logAdapter by lazy { LogAdapter() }
    /**
     * Created on first access, which happens when the view model reports state 1 or 2.
     */
    private val progressDialog by lazy { ProgressDialog(this) }

    override fun initData(bundle: Bundle?) {
        // connectedDevice can be null; the safe calls then put the text "null" into the label
        // instead of throwing.
        val device = BleManager.getInstance().connectedDevice
        binding.txtBleName.text = "name:${device?.name},mac:${device?.mac}"
        // Marking both text views selected lets a marquee ellipsize scroll without focus, if the
        // layout sets one.
        binding.txtBleName.isSelected = true
        binding.txtBleInfo.isSelected = true
        // Bound with this activity as owner; each notification replaces the whole info line with
        // MAC, battery percent, MTU and version.
        BleManager.getInstance().bindNotifyListener(this) {
            binding.txtBleInfo.text ="mac:${it.mac},电量:${it.battery}%,mtu:${it.mtu},version:${it.version}"
        }
        binding.rvLog.run {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            RecyclerViewUtils.spacing(this,10)
            // The adapter keeps this layout manager so addLog can scroll to the newest entry after
            // each insert.
            logAdapter.layoutManager = (layoutManager as LinearLayoutManager)
            adapter = logAdapter
        }
        // Posting to the root view runs the adapter change on the main thread, whichever thread
        // calls the logger; the time is taken when the posted block runs.
        BleManager.getInstance().setLogger { priority, tag, msg ->
            binding.root.post {
                logAdapter.addLog(LogEntry(priority, tag, msg, dateFormat.format(Date())))
            }
        }
        // Registers this activity for connection events; onDisConnected depends on this to close
        // the screen.
        BleManager.getInstance().addGattCallback(this,this)
    }

    /**
     * 触发设备操作
     */
    fun dispatchCmd(cmd:Int){
        // The position from the popup list picks the branch with the same number, for example the
        // first entry (0) runs queryDeviceInfo; values with no branch do nothing.
        when(cmd){
            0->{
                queryDeviceInfo()
            }
            1->{
                syncDeviceState()
            }
            2->{
                syncBookTitle()
            }
            3->{
                setStudyTask()
            }
            4->{
                syncStudyProgress()
            }
            5->{
                //检查卡包是否存在
                checkCardPack()
            }
            6->{
                //删除卡包
                deleteCardPack()
            }
            7->{
                //解绑
                unbind()
            }
            8->{
                //同步卡包数据
                syncData()
            }
            9->{
                //复习模式设置
                showReviewDialog()
            }
            10->{
                clearLog()
            }
            11->{
                //清除日志
                logAdapter.data.clear()
                logAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 显示cmd指令列表
     */
    fun showCmdList(){
        // The popup is destroyed on dismiss, so each call builds a new one; the click lambda
        // ignores the text and passes only the index on.
        XPopup.Builder(this)
            .isDestroyOnDismiss(true).dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCenterList("Cmd列表",arrayOf(
                "查询设备信息","同步设备状态","同步书本标题","设置学习任务","准备开始传输卡包","卡包是否存在","删除卡包","解绑","发送文件","获取学习列表","发送SD卡文件(根目录app_ble_test.bin)","清除日志")
            ) { position, text -> dispatchCmd(position) }.show()
    }

    /**
     * 同步书本标题
     */
    fun syncBookTitle(){
        // Title and number are fixed test values; every call sends the same data.
        val cmd = SyncBookTitleCommand(8,"人教版英语一起1年级下册")
        cmd.setListener(object : Command.Listener{
            override fun onEvent(
                cmd: Command?,
                exception: BleException?
            ) {
                logDebug("同步下发书本标题命令发送失败", "zhouK")
            }

            override fun onProgress(
                cmd: Command?,
                current: Int,
                total: Int,
                data: ByteArray?
            ) {
                logDebug("同步下发书本标题命令发送成功", "zhouK")
            }
        })
        // The parser receives the decoded reply and only writes it to the debug log.
        cmd.setParser{
            logDebug("同步卡包名称:${it}_-_", "zhouKK")
        }
        // Queued through BleManager; syncDeviceState and unbind go through CommandQueue instead.
        BleManager.getInstance().addCommand(cmd)
    }

    /**
     * 检测卡包是否存在
     */
    fun checkCardPack(){
        //检查卡包是否存在
        val checkCardPackCommand = QueryCardPackExistCommand(8,"")
        // The reply is only logged through BleLogger, so the result shows up in the on-screen log
        // through the logger hook set in initData.
        checkCardPackCommand.setParser{
            BleLogger.log("zhouKK", "卡包是否存在：${it}")
        }
        BleManager.getInstance().addCommand(checkCardPackCommand)
    }

    /**
     * 发送cmd命令
     */
    fun sendCmdFromInput(){
        // The input is read as a hex string. Empty text is rejected before any conversion, and
        // anything that decodes to fewer than 2 bytes is rejected: "A5" gives 1 byte and is
        // refused, "A501" gives 2 bytes and is sent.
        val cmd = EditTextUtils.getText(binding.etCmd)
        if(cmd.isEmpty()){
            logRaw("请输入数据")
            return
        }else{
            val data = HexUtil.hexStringToBytes(cmd)
            if(data.size<2){
                logRaw("请输入正确的命令数据")
                return
            }else{
                // Inside apply, `this` is the new command, so the listener is attached before the
                // same object is queued.
                CustomCommand(data).apply {
                    setListener(object : Command.Listener{
                        override fun onEvent(
                            cmd: Command?,
                            exception: BleException?
                        ) {
                            logRaw("发送失败")
                        }

                        override fun onProgress(
                            cmd: Command?,
                            current: Int,
                            total: Int,
                            data: ByteArray?
                        ) {
                            logRaw("发送成功")
                        }
                    })
                    BleManager.getInstance().addCommand(this)
                }
            }
        }
    }

    /**
     * 删除卡包
     */
    fun deleteCardPack(){
        val delCardPackCommand = DeleteCardPackCall(8)
        delCardPackCommand.setParser{
            BleLogger.log("zhouKK","删除卡包结果：${it}")
        }
        BleManager.getInstance().addCommand(delCardPackCommand)
    }


    /**
     * 同步学习进度
     */
    fun syncStudyProgress(){
        // Arguments are fixed; the listener only writes fixed debug messages and never reads
        // current, total or the data.
        val command = CardPackFileRequest(8,10)
        command.setListener(object : Command.Listener{
            override fun onEvent(
                cmd: Command?,
                exception: BleException?
            ) {
                logDebug("同步学习进度命令发送失败","zhouK")
            }

            override fun onProgress(
                cmd: Command?,
                current: Int,
                total: Int,
                data: ByteArray?
            ) {
                logDebug("同步学习进度命令发送成功","zhouK")
            }
        })
        BleManager.getInstance().addCommand(command)
    }

    /**
     * 查询设备信息
     */
    fun queryDeviceInfo(){
        // No listener or parser is attached, so any reply is visible only through BleManager's own
        // logging.
        val command = QueryDeviceInfoCommand()
        BleManager.getInstance().addCommand(command)
    }

    /**
     * 设置学习任务
     */
    fun setStudyTask(){
        val start = StudyTaskCommand(8,0,3000,50,0)
        // The uuid is logged before queueing so this request can be matched with later log lines.
        logDebug("学习任务命令：${start.uuid}","zhouKK")
        start.setListener(object : Command.Listener{
            override fun onEvent(
                cmd: Command?,
                exception: BleException?
            ) {
                logDebug("设置学习任务命令发送失败","zhouK")
            }

            override fun onProgress(
                cmd: Command?,
                current: Int,
                total: Int,
                data: ByteArray?
            ) {
                logDebug("设置学习任务命令发送成功","zhouK")
            }
        })
        start.setParser{
            logDebug("设置学习任务：${it}","zhouKK")
        }
        BleManager.getInstance().addCommand(start)
    }

    /**
     * 同步设备状态
     */
    fun syncDeviceState(){
        // The reply count, retry count (the largest Int) and need-reply flag are all set before
        // submitting, so the queue sees the final configuration.
        val cmd = SyncDeviceStatusCommand(0)
        cmd.setReplyCount(30)
        cmd.setRetries(Int.MAX_VALUE)
        cmd.setNeedsReply(true)
        cmd.setListener(object : Command.Listener {
            // Only onProgress is overridden here; it writes a success line and a separator to
            // BleLogger.
            override fun onProgress(cmd: Command, current: Int, total: Int, data: ByteArray) {
                BleLogger.log("zhouK", "同步设备状态发送成功")
                BleLogger.log("zhouK", "------------------------------\n ")
            }
        })
        CommandQueue.getInstance().submitCommand(cmd)
    }

    /**
     * 同步卡包数据
     */
    fun syncData(){
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The sync is handed to PermissionHelper as its callback rather than being called
        // directly, so it runs only when the helper invokes it.
        PermissionHelper.requestPermissions(this, "同步数据", permissions) {
            viewModel.syncCardPack(492,"测试卡包")
        }
    }

    /**
     * 复习模式设置
     */
    fun showReviewDialog(){
        // Two thirds of the screen width, using integer math: a 1080 px screen gives 720 px.
        val popupWidth: Int = DensityUtils.getScreenWidth() * 2 / 3
        XPopup.Builder(this)
            .popupWidth(popupWidth)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(true)
            .asBottomList(null, arrayOf("忘记", "模糊","熟悉")
            ) { position, text ->
                val mode = when(position){
                    // The first item (position 0) and any unexpected position map to mode 0;
                    // positions 1 and 2 keep their index as the mode.
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                // The chosen mode is sent for a fixed card-pack id through the view model, whose
                // progress then comes back through status.
                viewModel.sendCardPackSync(492,mode)
            }
            .show()
    }

    /**
     * 取消绑定
     */
    fun unbind(){
        // Submitted through CommandQueue, like syncDeviceState; the listener only logs fixed
        // texts.
        val unbindCommand = UnbindDeviceCommand()
        unbindCommand.setListener(object : Command.Listener{
            override fun onEvent(
                cmd: Command?,
                exception: BleException?
            ) {
                logDebug("解绑失败","zhouK")
            }

            override fun onProgress(
                cmd: Command?,
                current: Int,
                total: Int,
                data: ByteArray?
            ) {
                logDebug("解绑成功","zhouK")
            }
        })
        CommandQueue.getInstance().submitCommand(unbindCommand)
    }

    fun clearLog(){

    }

    override fun onDataLoaded() {
        // Only one view is registered, so the when matches just the send button.
        setOnClickListeners(binding.btnSendCmdCustom){
            when(it){
                binding.btnSendCmdCustom ->{
                    //点击发送命令
                    sendCmdFromInput()
                }
            }
        }
    }

    override fun onDisConnected(
        isActive: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        // Any disconnect, whether active or not, closes the screen no matter what the status is.
        finish()
    }

    override fun onConnectSuccess(
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {

    }

    override fun onConnectFail(device: BleDevice?, exception: BleException?) {

    }

    override fun onStartConnect() {
        super.onStartConnect()

    }

    fun onScanFinished() {

    }

    override fun initParams() {
        super.initParams()
        // Each state code drives one dialog phase: 1 shows loading, 2 starts syncing, 3 moves the
        // bar, 4 and 5 show the result and 6 closes it; other codes are ignored.
        viewModel.status.observe(this){
            when(it.state){
                1->{
                    //加载框
                    progressDialog.showLoading(it.message)
                    progressDialog.show()
                }
                2->{
                    //进度条：同步中
                    if (!progressDialog.isShow()) {
                        progressDialog.show()
                    }
                    // Resetting to 0 without animation first makes a new sync start from an empty
                    // bar, not from the last value.
                    progressDialog.setProgress(0,false)
                    progressDialog.showSyncing(it.message)
                    progressDialog.setStrokeWidth(it.strokeWidth)
                    progressDialog.setProgress(it.current,true)
                }
                3->{
                    //进度条：更新进度
                    progressDialog.setProgress(it.current,true)
                }
                4->{
                    //成功提示
                    progressDialog.showSuccess(it.message)
                }
                5->{
                    //失败提示
                    progressDialog.showFailure(it.message)
                }
                6->{
                    //关闭进度条
                    progressDialog.dismiss()
                }
                else->{

                }
            }
        }
    }

    /**
     * Priority uses android.util.Log levels; convert colors an entry only by checking for the
     * error level.
     */
    data class LogEntry(val priority:Int, val tag: String, val msg: String, val time: String) {
        override fun toString(): String {
            return "Log(priority=$priority, tag=$tag, msg=$msg, time=$time)"
        }
    }

    class LogAdapter : BaseQuickAdapter<BleDebugActivity.LogEntry, BaseViewHolder>(R.layout.item_log_layout){
        var layoutManager: LinearLayoutManager? = null
        /**
         * Color for every non-error entry; errors use red instead.
         */
        private var textColor = Color.parseColor("#666666")
        fun addLog(log:LogEntry){
            // 数据量达到上限时
            if (itemCount == 1000) {
                // 删除最早的一条数据
                data.removeAt(0)
            }
            data.add(log)
            // The whole list is redrawn on every add.
            notifyDataSetChanged()
            // Scrolls to the last index so the newest entry stays in view; nothing happens if no
            // layout manager was set.
            layoutManager?.scrollToPositionWithOffset(itemCount - 1, Int.MIN_VALUE) //滚动到最新一条
        }

        override fun convert(
            holder: BaseViewHolder,
            item: LogEntry
        ) {
            holder.getView<TextView>(R.id.txt_log).apply {
                text = "${item.time}:${item.msg}"
                // 6 is Log.ERROR, so only error messages are drawn red.
                if(6 == item.priority){
                    setTextColor(Color.RED)
                }else{
                    setTextColor(textColor)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content: ViewGroup = findViewById(android.R.id.content)
        // The floating entry view is added on top of the window content at wrap-content size;
        // tapping it opens the command list.
        val liveExit = DebugEntryView(this)
        liveExit.setOnClickListener {
            //执行操作
            showCmdList()
        }
        content.addView(liveExit, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Replaces the logger that posts into this activity's views. Each of the five standard
        // priorities goes to the matching log helper, null messages are dropped, and any other
        // priority is ignored because the when has no else branch.
        BleManager.getInstance().setLogger { priority, tag, msg ->
            when(priority){
                Log.VERBOSE -> {
                    msg?.let { logVerbose(it,"zhouK") }
                }
                Log.DEBUG -> {
                    msg?.let { logDebug(it,"zhouK") }
                }
                Log.INFO -> {
                    msg?.let { logInfo(it,"zhouK") }
                }
                Log.WARN -> {
                    msg?.let { logWarn(it,"zhouK") }
                }
                Log.ERROR -> {
                    msg?.let { logError(it,"zhouK") }
                }
            }
        }
    }
}
