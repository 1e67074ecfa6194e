/*
 * Startup task that registers three route keys with activity classes and gives PictureAppMaster an
 * adapter that supplies the application context and a picture selector engine. Only if privacy
 * agreement is stored does it also run Initializer.init and crash-report setup.
 */
package app.init

import app.initializer.AppInitTask

import android.content.Context
import com.cyvoro.common.util.ActivityRouter
import com.cyvoro.common.util.CrashReportHelper
import com.cyvoro.common.util.PictureSelectorEngineImpl
import com.cyvoro.miaocard.ui.card.activity.BrowseCardPackActivity
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.user.activity.LoginActivity
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine
import app.base.getApplication
import social.Initializer
import app.user.PrivacyManager

class RouteAndPictureTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "8"
    }

    override fun run(name: String) {
        // These are the same keys and classes that RouteRegisterTask registers.
        ActivityRouter.register("mc_login", LoginActivity::class.java)
        ActivityRouter.register("mc_main", HomeActivity::class.java)
        ActivityRouter.register(
            "mc_browse_card_pack",
            BrowseCardPackActivity::class.java
        )

        PictureAppMaster.getInstance().setApp(PictureAppAdapter())

        // Without stored agreement, both initializations are skipped for this run, and nothing in
        // this task retries them.
        if (PrivacyManager.loadPrivacyAgreed()) {
            Initializer.init(getApplication())
            CrashReportHelper.initCrash()
        }
    }

    /**
     * Returns the application for every context request and builds a new PictureSelectorEngineImpl
     * on each engine request.
     */
    private class PictureAppAdapter : IApp {
        override fun getAppContext(): Context = getApplication()
        override fun getPictureSelectorEngine(): PictureSelectorEngine = PictureSelectorEngineImpl()
    }
}
