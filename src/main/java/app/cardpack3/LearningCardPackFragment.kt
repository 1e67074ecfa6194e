/*
 * Shows the card-pack study plans of one pack type, read from the fragment arguments, in a
 * RecyclerView and keeps the rows current. HomeViewModel.planCardList feeds buildAdapterList,
 * which fills HomeCardAdapter. Row clicks open a detail screen, and child clicks open the pack
 * finder or start a sync. Second-generation devices get a DeviceCmdVM command whose result stamps
 * lastSyncDate; other devices go through the import dialog. Global and scope events remove, update
 * or refresh rows, and they are registered only on the first onRefreshStart. TYPE_ALL loads in
 * onAfterView, while other types reload on every onRefreshStart.
 */
package app.cardpack3

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.base.BaseVbFragment
import card.CardPackageFindFragment
import app.ui.home.HomeCardAdapter
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardPlanAdd
import com.cyvoro.miaocard.bean.card.CardPlanInfo
import com.cyvoro.miaocard.bean.card.PlanCardList
import com.cyvoro.miaocard.databinding.FragmentLearningCardPackLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import com.cyvoro.miaocard.ui.card.activity.MyCardPackDetailActivity
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import app.item.type.ItemTyped
import device.vm.DeviceCmdVM
import app.event2.GlobalEvent
import app.event2.ScopeEvent
import app.event2.observeAllEvents
import app.event2.observeGlobalEvent
import app.event2.viewmodel.EventViewModel
import app.event2.holder.EventHolder
import app.home.HomeViewModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import listener.OnItemClickListener
import app.sync.CardPackSyncViewModel
import app.util3.RecyclerViewUtils
import app.util3.logRaw

/**
 * The base class supplies viewModel and binding, and this class fills in its hooks: onViewReady,
 * initListener, onAfterView, onRefreshStart and onReload2.
 */
class LearningCardPackFragment :
    BaseVbFragment<HomeViewModel, FragmentLearningCardPackLayoutBinding>() {

    /**
     * 卡包类型
     */
    private val cardPackType by lazy { arguments?.getInt(KEY_CARD_PACK_TYPE, 0) ?: 0 }

    /**
     * 适配器
     */
    private val adapter by lazy { HomeCardAdapter() }

    /**
     * 同步对话框
     */
    private val syncDialog by lazy { CardPackSyncViewModel.createViewModel(requireActivity()) }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. Only the my-pack detail screen is launched through it, so edits
     * made there come back here.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                // A missing extra gives null, which updateCardPackInfo ignores.
                val cardPackInfo = it.data?.getParcelableExtra<CardPackageInfo>("key_card_pack_result")
                updateCardPackInfo(cardPackInfo)
            }
        }

    /**
     * Its results are observed in initListener to stamp sync times, and it is also passed to
     * bindViewModelEvents in onViewReady.
     */
    private val syncViewModel by lazy { DeviceCmdVM.obtain(this) }

    /**
     * onRefreshStart can run many times, and this flag keeps the listeners from being registered
     * twice, which would run each handler twice per event.
     */
    private var eventListenersRegistered = false

    /**
     * 构造数据
     */
    private fun buildAdapterList(data: PlanCardList) {
        // Example: studying [A, B] and stopStudy [C] give A, B, add entry, C for TYPE_ALL, and A,
        // B, C for TYPE_MY_PACK. Null or empty lists add nothing.
        val adapterData = arrayListOf<ItemTyped>()
        if (!data.studying.isNullOrEmpty()) {
            adapterData.addAll(data.studying)
        }
        if (cardPackType != TYPE_MY_PACK) {
            adapterData.add(CardPlanAdd())
        }
        if (!data.stopStudy.isNullOrEmpty()) {
            adapterData.addAll(data.stopStudy)
        }
        // setList replaces the whole list, so the indexes used by the update, remove and sync
        // loops refer to this list.
        adapter.setList(adapterData)
    }

    override fun onReload2() {
        loadCardPacks()
    }

    /**
     * 注册事件监听
     */
    private fun registerEventListeners() {
        // 卡包刪除
        EventHolder.provider[EventViewModel::class.java].observe<GlobalEvent<CardPackageInfo>>(
            this,
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false,
        ) { event: GlobalEvent<CardPackageInfo> ->
            when (event.code) {
                // Code 1001 drops the row with the same cardPackId, and code 1003 copies its day
                // counts. Events with null data are ignored by both.
                1001 -> {
                    removeCardPack(event.data)
                }

                1003 -> {
                    updateCardPackStats(event.data)
                }
            }
        }

        // Code 1013 only refreshes sync times; it does not reload the list.
        GlobalEvent.observeGlobalEvent(this) {
            if (it.code == 1013) {
                refreshAdapterData()
            }
        }

        // Observed on the activity scope, so events sent within the hosting activity reach this
        // fragment.
        ScopeEvent.observeAllEvents(requireActivity()) {
            if (it.code == 1010
                || it.code == 3001
                || it.code == 3003
            ) {
                refreshAdapterData()
            }
        }
    }


    private fun loadCardPacks() {
        viewModel.loadPlanCardPackList(cardPackType)
    }

    /**
     * Hands the current rows to the view model; the rows are redrawn when syncDone turns true,
     * which initListener observes.
     */
    fun refreshAdapterData() {
        viewModel.updateLastSyncTime(adapter.data)
    }

    /**
     * Reloads only when isLoadEnabled is false and returns at once otherwise.
     */
    fun refreshIfNeeded() {
        if (isLoadEnabled) {
            return
        }
        loadCardPacks()
    }

    /**
     * 立即同步卡包
     */
    private fun syncCardPack(cardPackId: Long) {
        // Only a selected second-generation device gets the command; otherwise nothing is sent.
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            val syncCmdSetting = UserDeviceManager.getInstance().selectedDeviceInfo
            val mac = syncCmdSetting?.deviceId ?: ""
            syncViewModel.sendSyncCardPack(mac, cardPackId)
        }
    }

    /**
     * 更新卡包信息
     */
    private fun updateCardPackInfo(cardPlanInfo: CardPackageInfo?) {
        if (cardPlanInfo == null) return
        // Linear search by cardPackId that updates and redraws only the first match, then returns;
        // no match leaves the list unchanged.
        for (i in 0..adapter.data.lastIndex) {
            val info = adapter.data[i]
            if (info is CardPlanInfo && cardPlanInfo.cardPackId == info.cardPackId) {
                info.name = cardPlanInfo.name
                info.frontCover = cardPlanInfo.frontCover
                info.defaultImageIndex = cardPlanInfo.defaultImageIndex
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * 更新卡包学习数据
     */
    private fun updateCardPackStats(cardPlanInfo: CardPackageInfo?) {
        if (cardPlanInfo == null) return
        for (i in 0..adapter.data.lastIndex) {
            val info = adapter.data[i]
            if (info is CardPlanInfo && cardPlanInfo.cardPackId == info.cardPackId) {
                (parentFragment as? HomeMainFragment)?.loadStatisticsFailed()
                // Only the row's fields change and the list order stays the same, so index i is
                // still valid for notifyItemChanged.
                info.dayCardNum = cardPlanInfo.dayCardNum
                info.planNum = cardPlanInfo.dayCardNum
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * 删除卡包信息
     */
    private fun removeCardPack(cardPlanInfo: CardPackageInfo?) {
        if (cardPlanInfo == null) return
        for (i in 0..adapter.data.lastIndex) {
            val info = adapter.data[i]
            if (info is CardPlanInfo && cardPlanInfo.cardPackId == info.cardPackId) {
                (parentFragment as? HomeMainFragment)?.loadStatisticsFailed()
                // removeAt drops the row and notifies the adapter, so later rows move up one
                // index.
                adapter.removeAt(i)
                return
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        with(binding.rvCard) {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this) {
                setDivider(8, true)
                setColor(Color.TRANSPARENT)
            }
            RecyclerViewUtils.spacing(this, 10)
            // Qualified with this@ because inside with(binding.rvCard) a plain adapter would
            // resolve to the RecyclerView's own adapter property.
            adapter = this@LearningCardPackFragment.adapter
        }
        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View, position: Int) {
                adapter.getItem(position).let {
                    if (it is CardPlanInfo) {
                        // My packs open through resultLauncher so that edits return to
                        // updateCardPackInfo, while store packs open without waiting for a result.
                        if (cardPackType == TYPE_MY_PACK) {
                            resultLauncher.launch(
                                MyCardPackDetailActivity.createIntent(
                                    requireActivity(),
                                    it.cardPackId,
                                )
                            )
                        } else {
                            CardPackDetailOfStoreActivity.start(requireActivity(), it.cardPackId)
                        }
                    }
                }
            }
        })
        // 监听item点击
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.layout_add_card) {
                // Reached from the add row that buildAdapterList inserts for types other than
                // TYPE_MY_PACK.
                HomeActivity.start(
                    requireContext(),
                    CardPackageFindFragment::class.java,
                )
            } else if (view.id == R.id.layout_card_package_sync) {
                val info = adapter.getItem(position)
                val syncCmdSetting = UserDeviceManager.getInstance().selectedDeviceInfo
                // Null device info fails this check and takes the import-dialog branch.
                if (syncCmdSetting?.isSecondGenerationDevice() == true) {
                    if (info is CardPlanInfo) {
                        syncCardPack(info.cardPackId)
                    }
                } else {
                    if (info is CardPlanInfo) {
                        val simpleCardPacks = viewModel.planCardList.value?.stopStudy
                        // True when the clicked pack is one of the stopped packs in the current
                        // view-model list; matching uses CardPlanInfo equality.
                        val hasMcc = simpleCardPacks?.contains(info) ?: false
                        syncDialog.importCardPack(
                            info.cardPackId,
                            info.name,
                            hasMcc,
                            info.isContainImgResource
                        )
                    }
                }
            }
        }
        bindViewModelEvents(syncViewModel)
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        // TYPE_ALL is skipped here because onAfterView loads it.
        if (cardPackType != TYPE_ALL) {
            loadCardPacks()
        }
        if (!eventListenersRegistered) {
            eventListenersRegistered = true
            registerEventListeners()
        }
    }

    override fun initListener() {
        // Null values are skipped, so the adapter keeps its previous rows.
        viewModel.planCardList.observe(this) {
            it?.let {
                buildAdapterList(it)
            }
        }
        viewModel.syncDone.observe(this) {
            if (it == true) {
                adapter.notifyDataSetChanged()
            }
        }
        syncViewModel.getResults().observe(this) { cmdData ->
            if (cmdData.cmdType == DeviceCmdVM.CmdType.SyncCardPack) {
                // When the data is not a Long, the row update is skipped but the success log is
                // still written.
                val cardPackId = cmdData.data
                if (cardPackId is Long) {
                    for (i in 0..adapter.data.lastIndex) {
                        val info = adapter.data[i]
                        if (info is CardPlanInfo && info.cardPackId == cardPackId) {
                            // Stamps the current time in epoch milliseconds on the first row with
                            // that pack id and redraws only that row.
                            info.lastSyncDate = Date().time
                            adapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
                logRaw("同步命令发送成功")
            }
        }
    }

    override fun onAfterView() {
        if (cardPackType == TYPE_ALL) {
            loadCardPacks()
        }
    }

    companion object {
        const val KEY_CARD_PACK_TYPE = "key_card_pack_type"

        const val TYPE_ALL = 0
        const val TYPE_MY_PACK = 1

        /**
         * The type is stored in the arguments Bundle, which cardPackType reads lazily on first
         * use.
         */
        fun newInstance(type: Int): Fragment {
            val bundle = Bundle()
            val fragment = LearningCardPackFragment()
            bundle.putInt(KEY_CARD_PACK_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
