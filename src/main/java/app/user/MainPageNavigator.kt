/*
 * Opens the "mc_main" route with a Bundle carrying the isNeedSettingPwd flag, passing true as the
 * router's third argument.
 */
package app.user

import android.os.Bundle
import com.cyvoro.common.util.ActivityRouter

object MainPageNavigator {

    /**
     * 跳转home页，并带上mainActivity的一些参数
     */
    fun openMainWithPwdCheck(isNeedSettingPwd: Boolean = false) {
        ActivityRouter.navigate(
            "mc_main", Bundle().apply {
                putBoolean("isNeedSettingPwd", isNeedSettingPwd)
            }, true
        )
    }
}
