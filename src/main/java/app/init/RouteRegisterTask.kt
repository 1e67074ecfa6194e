/*
 * Startup task that maps the keys mc_login, mc_main and mc_browse_card_pack to their activity
 * classes through ActivityRouter.
 */
package app.init

import app.initializer.AppInitTask

import com.cyvoro.common.util.ActivityRouter
import com.cyvoro.miaocard.ui.card.activity.BrowseCardPackActivity
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.user.activity.LoginActivity

/**
 * 注册路由
 */
class RouteRegisterTask : AppInitTask(TASK_ID, false) {

    companion object {
        /**
         * MainTaskFactory maps ID "5" here. This is the only AppInitTask subclass shown that
         * passes false as the second constructor argument.
         */
        const val TASK_ID: String = "5"
    }

    override fun run(name: String) {
        ActivityRouter.register("mc_login", LoginActivity::class.java)
        ActivityRouter.register("mc_main", HomeActivity::class.java)
        ActivityRouter.register(
            "mc_browse_card_pack",
            BrowseCardPackActivity::class.java
        )
    }
}
