/*
 * Posts a sync-in-progress message to the view model's progress state.
 */
package app.cardpack

import progress.ProgressInfo

/**
 * 数据同步的弹窗
 */
private fun ShowSyncLoadingDialog(vm: CardPackVM) {
    vm.progressState.post(
        ProgressInfo().apply {
            type = 1
            message = "数据同步中..."
        },
    )
}
