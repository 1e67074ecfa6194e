package start

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.share.ShareHelper
import okhttp3.RequestBody.Companion.asRequestBody
import c9.BleManager
import cn.jpush.android.api.JPushInterface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.xmlpull.v1.XmlPullParser
import standin.device.CardDevice
import standin.device.inRange

/**
 * Plays the phone's part for the app under Robolectric: starts the launcher activity from the manifest, runs the
 * main looper so that posted and delayed work happens, starts each activity that the app starts, finishes those
 * that finish, and reads the screen on top (activity, dialog or popup window, visible texts, last toast).
 */
class Phone {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    val log = StringBuilder()
    /** Every activity started, in order (finished ones stay here). */
    val history = ArrayList<Activity>()
    private val pages = java.util.WeakHashMap<WebView, String>()
    /** Each activity started for a result: the activity that started it (then on top) and its intent; the result goes back there. */
    private val resultTo = java.util.IdentityHashMap<Activity, Pair<Activity, Intent>>()
    private var picking: Pair<Activity, Intent>? = null

    val top: Activity? get() = stack.lastOrNull()?.get()

    /** A card device stand-in in the phone's radio range (-Dcard=MAC, -Dcard-name=NAME for another Bluetooth name, e.g. P501-... for a second-generation card): scans find it, and the app connects to it over Robolectric's GATT. */
    val card = System.getProperty("card")?.takeIf { it.isNotBlank() }?.uppercase()
        ?.let { CardDevice(it, System.getProperty("card-name")?.takeIf { n -> n.isNotBlank() } ?: ("MJC-" + it.replace(":", "").takeLast(4)), 0x0102)
            .apply { wifiSetup = name.startsWith("P501") } }
    private val heard = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<Any, Boolean>())
    private var cardSynced = false
    /** Each media player that the app made: the phone's speaker plays those that are started. */
    private val players = java.util.WeakHashMap<MediaPlayer, Unit>()

    init {
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-xxhdpi") // a common phone's screen
        ShadowSystemClock.advanceBy(java.time.Duration.ofDays(1)) // the phone has been on for a day; from now on its clock moves with the steps
        // the phone's media player plays any audio it is given, for a minute (Robolectric decodes none)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players[player] = Unit }
    }

    /** MAIN/LAUNCHER from the manifest, as the home screen starts it. */
    fun launch() {
        card?.let { it.inRange(); it.attach() }
        val wifi = System.getProperty("wifi")?.takeIf { it.isNotBlank() }?.also(::joinWifi)
        online(if (wifi != null) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE)
        val info = launcherActivity()
        start(launcherIntent().setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle()
    }

    /** The phone is on the 2.4 GHz Wi-Fi network [ssid] (-Dwifi=NAME). */
    private fun joinWifi(ssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).apply { setSSID(ssid); setBSSID("02:00:00:00:01:00"); setFrequency(2437); setSupplicantState(SupplicantState.COMPLETED) }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    /** The phone is online over mobile data or its Wi-Fi ([type]): the active network, connected, reaches the internet. */
    private fun online(type: Int) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(cm).setNetworkInfo(type, info)
        shadowOf(cm).setActiveNetworkInfo(info)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(if (type == ConnectivityManager.TYPE_WIFI) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)

    /** The manifest's MAIN/LAUNCHER activity, with its meta-data. */
    private fun launcherActivity() = app.packageManager.queryIntentActivities(launcherIntent(), PackageManager.GET_META_DATA)
        .firstOrNull()?.activityInfo ?: error("no MAIN/LAUNCHER activity in the manifest")

    /** A launcher shortcut (by its shortcutId in the launcher activity's android.app.shortcuts): starts its intent in a cleared task. */
    fun shortcut(shortcutId: String) {
        val info = launcherActivity()
        val xml = app.resources.getXml(info.metaData.getInt("android.app.shortcuts"))
        var id: String? = null
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType != XmlPullParser.START_TAG) continue
            val a = { name: String -> xml.getAttributeValue("http://schemas.android.com/apk/res/android", name) }
            if (xml.name == "shortcut") id = a("shortcutId")
            if (xml.name == "intent" && id == shortcutId) {
                val intent = Intent(a("action")).setClassName(a("targetPackage"), a("targetClass")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                xml.close()
                close()
                start(intent)
                return settle()
            }
        }
        xml.close()
        note("no shortcut '$shortcutId'")
    }

    /** A link opened from another app: ACTION_VIEW, BROWSABLE, to the activity whose intent filter takes it. */
    fun open(uri: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName))
        settle()
    }

    /** The app's task swiped away: every activity finishes (the process, and what it stored, stays). */
    fun close() {
        stack.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        stack.clear()
    }

    private fun start(intent: Intent) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return allow()
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            if (intent.action == Intent.ACTION_GET_CONTENT) picking = top?.let { it to intent } // the system's file picker, answered by `pick`
            log.append("(intent outside the app: ").append(intent).append(")\n"); return
        }
        // singleTask (anywhere in the task, clearing what lies above it) or singleTop (on top): the instance there takes the intent
        val mode = app.packageManager.getActivityInfo(ComponentName(app, cls), 0).launchMode
        val at = stack.indexOfLast { it.get().javaClass == cls && !it.get().isFinishing }
        if (at >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && at == stack.lastIndex)) {
            val covered = at < stack.lastIndex
            while (stack.size > at + 1) stack.removeAt(stack.lastIndex).let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            stack[at].newIntent(intent)
            if (covered) stack[at].restart().resume()
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) close() // the task's activities are finished; the new one is its root
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent)
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty()) // one task: the first activity is its root
        stack.add(controller.setup().also { history.add(it.get()) })
    }

    /** The system's permission dialog, answered "allow": the requested permissions are granted and the result handed back. */
    private fun allow() {
        val a = top ?: return
        val request = shadowOf(a).lastRequestedPermission ?: return
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size))
        // handed back as the system does: the activity's request ends (so it may ask again) and its result callback runs
        ReflectionHelpers.callInstanceMethod<Unit>(a, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, result))
        log.append("(permissions allowed: ").append(request.requestedPermissions.joinToString()).append(")\n")
    }

    /** Runs what the main looper has due, starts started activities and drops finished ones, until nothing moves. */
    fun settle() {
        repeat(50) {
            ShadowLooper.idleMainLooper()
            val wmg = WindowManagerGlobal.getInstance() // a view changed: the phone draws the next frame
            if (wmg.viewRootNames.any { wmg.getRootView(it)?.isLayoutRequested == true })
                ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
            var moved = false
            while (true) { // Robolectric's log gives the newest first: what the app started is taken at once and started in its order
                val started = generateSequence { shadowOf(app).nextStartedActivity?.let { next ->
                    next to history.firstOrNull()?.let { shadowOf(it).nextStartedActivityForResult } } } // the same log, with request codes
                    .toList().asReversed().ifEmpty { null } ?: break
                for ((next, forResult) in started) {
                    val caller = top
                    start(next); moved = true
                    if ((forResult?.requestCode ?: -1) >= 0 && caller != null && top !== caller) resultTo[top!!] = caller to next
                    ShadowLooper.idleMainLooper()
                }
            }
            val done = stack.filter { it.get().isFinishing || it.get().isDestroyed }
            if (done.isNotEmpty()) {
                val wasTop = stack.last() in done
                done.forEach { c ->
                    resultTo.remove(c.get())?.let { (caller, intent) -> // its result, handed back as the phone does: before the finished one is destroyed
                        if (!caller.isDestroyed) shadowOf(caller).receiveResult(intent, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent)
                    }
                    if (!c.get().isDestroyed) c.pause().stop().destroy(); stack.remove(c)
                }
                if (wasTop) stack.lastOrNull()?.restart()?.resume()
                moved = true
            }
            if (loadPages()) moved = true
            if (radio()) moved = true
            if (!moved) return
        }
    }

    /** Robolectric has no web engine: a page that a WebView on screen was told to load is reported loaded, as a phone's would be. */
    private fun loadPages(): Boolean {
        val views = ArrayList<WebView>()
        fun collect(v: View) { if (v is WebView) views.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        (topWindow() ?: top?.window?.decorView)?.let(::collect)
        var loaded = false
        for (web in views) {
            val url = shadowOf(web).lastLoadedUrl ?: continue
            if (pages[web] == url) continue
            pages[web] = url
            shadowOf(web).webViewClient?.let { it.onPageStarted(web, url, null); it.onPageFinished(web, url) }
            loaded = true
        }
        return loaded
    }

    /** The card in range answers: each scan hears it, each connection to it is made, and once connected it asks for its sync. */
    private fun radio(): Boolean {
        val c = card ?: return false
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice(c.mac)
        var moved = false
        adapter.bluetoothLeScanner?.let { scanner ->
            for (callback in shadowOf(scanner).scanCallbacks) if (heard.add(callback)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0)); moved = true
            }
        }
        for (gatt in shadowOf(device).bluetoothGatts) if (heard.add(gatt)) { shadowOf(gatt).notifyConnection(c.mac); moved = true }
        val connected = BleManager.getInstance().isConnectedByMac(c.mac)
        if (connected && !cardSynced) { c.requestSync(); moved = true }
        cardSynced = connected
        return moved
    }

    /** Lets [ms] milliseconds pass on the main looper's clock and in real time (timers off the main looper, worker threads). */
    fun waitMs(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100L)
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(step)
            settle()
            left -= step
        }
    }

    /** Runs delayed work that falls due within [ms], printing each new screen that comes up. */
    fun runDelayed(ms: Long, out: StringBuilder) {
        var last = screenKey()
        var passed = 0L
        while (passed < ms) {
            waitMs(100); passed += 100
            val key = screenKey()
            if (key != last) { out.append("-- after ").append(passed).append(" ms\n").append(screen()); last = key }
        }
    }

    private fun screenKey() = (top?.javaClass?.name ?: "") + "|" + (topWindow()?.let { System.identityHashCode(it) } ?: 0)

    /** The root view of the window on top, when it is not the top activity's own window. */
    private fun topWindow(): View? {
        val a = top ?: return null
        val tokens = setOf(a.window.attributes.token, a.window.decorView.windowToken)
        val wmg = WindowManagerGlobal.getInstance()
        return wmg.viewRootNames.mapNotNull { wmg.getRootView(it) }.lastOrNull {
            val lp = it.layoutParams as? WindowManager.LayoutParams
            it.isShown && it !== a.window.decorView && lp != null && lp.token != null && lp.token in tokens
        }
    }

    private fun topDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.window?.decorView === topWindow() }

    /**
     * The view with this id name, or else the text view showing this text (a list item without an id), that the user
     * sees: on the screen (the pager's current page, inside its list's frame) and on top where views overlap.
     */
    fun find(idName: String): View? = roots(idName).firstNotNullOfOrNull { root -> matches(root, idName).firstOrNull(::seen) }

    /** The view as [find] finds it, or else one that lies below the screen scrolled to first, as a user would: its list brings it in, or is swiped down to it. */
    private fun reach(idName: String): View? {
        find(idName)?.let { return it }
        for (root in roots(idName)) {
            for (v in matches(root, idName).filter { it.isShown }.toList()) { // laid out below the screen: its list brings it in
                v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true); settle()
                if (seen(v)) return v
            }
            for (list in views(root).filter { seen(it) && it.canScrollVertically(1) }.toList()) { // not laid out yet: the list is swiped down to it
                var swipes = 0
                while (list.canScrollVertically(1) && swipes++ < 50) {
                    list.scrollBy(0, list.height * 2 / 3); settle()
                    matches(root, idName).firstOrNull(::seen)?.let { return it }
                }
            }
        }
        return null
    }

    private fun idOf(idName: String) = if (idName.all(Char::isDigit)) 0 else app.resources.getIdentifier(idName, "id", app.packageName).takeIf { it != 0 }
        ?: app.resources.getIdentifier(idName, "id", "android") // a number is a text (getIdentifier reads it as an id)

    /** Where [idName] is looked for: a text in the window on top; an id there, then in the activity under it. */
    private fun roots(idName: String) =
        if (idOf(idName) == 0) listOfNotNull(topWindow() ?: top?.window?.decorView) else listOfNotNull(topWindow(), top?.window?.decorView)

    private fun matches(root: View, idName: String): Sequence<View> {
        val id = idOf(idName)
        return views(root).filter { if (id == 0) it is TextView && it.text?.toString() == idName else it.id == id }
    }

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /**
     * The user sees [v]: shown, with a part inside the screen and the frames around it, and the middle of that part under
     * no view drawn over it. A box without a size of its own (a container of the plain layouts) counts where it stands.
     */
    private fun seen(v: View): Boolean {
        val r = android.graphics.Rect()
        if (!v.isShown) return false
        if (v.width == 0 || v.height == 0) {
            val at = IntArray(2).also(v::getLocationInWindow)
            var frame = v.parent as? View
            while (frame != null) {
                if (!frame.getGlobalVisibleRect(r) || at[0] + v.width / 2 !in r.left..r.right || at[1] + v.height / 2 !in r.top..r.bottom) return false
                frame = frame.parent as? View
            }
            return true
        }
        if (!v.getGlobalVisibleRect(r)) return false
        var child = v
        while (true) {
            val parent = child.parent as? ViewGroup ?: return true
            val at = parent.indexOfChild(child)
            for (i in 0 until parent.childCount) {
                val w = parent.getChildAt(i) // drawn over child: a higher z, or the same z and later
                if (w !== child && (w.z > child.z || w.z == child.z && i > at) && covers(w, r.centerX(), r.centerY())) return false
            }
            child = parent
        }
    }

    /** [w], or a view in it, shows at the point: visible there, and clickable or with a background that shows. */
    private fun covers(w: View, x: Int, y: Int): Boolean {
        val r = android.graphics.Rect()
        if (w.visibility != View.VISIBLE || w.alpha == 0f || !w.getGlobalVisibleRect(r) || !r.contains(x, y)) return false
        if (w.isClickable || (w.background?.opacity ?: android.graphics.PixelFormat.TRANSPARENT) != android.graphics.PixelFormat.TRANSPARENT) return true
        return w is ViewGroup && (0 until w.childCount).any { covers(w.getChildAt(it), x, y) }
    }

    fun click(idName: String) {
        val v = reach(idName) ?: return if ((topWindow() ?: top?.window?.decorView)?.let { link(it, idName) } == true) settle() else note("no view '$idName' on the screen")
        if (!v.isEnabled) return note("'$idName' is not enabled: the tap does nothing")
        var target = v // a tap lands on the innermost clickable view under it, as on a phone
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick(); settle()
    }

    /** A link in a text (a ClickableSpan over exactly [text], e.g. 《用户协议》 in an agreement line), tapped: false if none is on the screen. */
    private fun link(v: View, text: String): Boolean {
        if (!v.isShown) return false
        val t = (v as? TextView)?.text as? android.text.Spanned
        t?.getSpans(0, t.length, android.text.style.ClickableSpan::class.java)
            ?.firstOrNull { t.substring(t.getSpanStart(it), t.getSpanEnd(it)) == text }?.let { it.onClick(v); return true }
        return v is ViewGroup && (0 until v.childCount).any { link(v.getChildAt(it), text) }
    }

    fun type(idName: String, text: String) {
        val view = reach(idName)
        if (view is WebView) { // no web engine runs the editor page's script: its input report (the page's JavaScript interface onChange) carries the text
            val page = shadowOf(view).getJavascriptInterface("RE") ?: return note("no editor page on '$idName'")
            page.javaClass.getMethod("onChange", String::class.java).apply { isAccessible = true }.invoke(page, text); return settle()
        }
        if (view is RatingBar) { // the user's finger lifts where the bar fills up to the rating (a touch fills a star past the finger)
            val filled = text.toFloat() / view.numStars - ReflectionHelpers.getField<Float>(view, "mTouchProgressOffset") / view.max
            val x = view.paddingLeft + (view.width - view.paddingLeft - view.paddingRight) * filled.coerceAtLeast(0f)
            val t = android.os.SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                MotionEvent.obtain(t, t, action, x, view.height / 2f, 0).also { view.dispatchTouchEvent(it); it.recycle() }
            return settle()
        }
        if (view is NumberPicker) { // a wheel turned to the entry showing the text (or to that number), reported as the user's turn is
            val value = view.displayedValues?.indexOf(text)?.takeIf { it >= 0 }?.plus(view.minValue) ?: text.toIntOrNull() ?: return note("no '$text' on '$idName'")
            ReflectionHelpers.callInstanceMethod<Unit>(view, "setValueInternal",
                ClassParameter.from(Int::class.javaPrimitiveType, value), ClassParameter.from(Boolean::class.javaPrimitiveType, true))
            return settle()
        }
        val v = view as? TextView ?: return note("no text field '$idName' on the screen")
        v.requestFocus(); v.text = text; settle()
    }

    /** The SMS with a verify code that the app's server (-Dapp.server) texted to [mobile] arrives; its code is typed into [idName]. */
    fun sms(idName: String, mobile: String) {
        val reply = operator("admin/sms?mobile=$mobile") ?: return note("no -Dapp.server: no SMS arrives")
        val code = Regex("\"data\"\\s*:\\s*\"(\\w+)\"").find(reply)?.groupValues?.get(1) ?: return note("no SMS for $mobile")
        type(idName, code)
    }

    /** The staff tools code for [flag] that the app's own share tools (ShareHelper) draw on another phone, read by the camera and put into [idName]. */
    fun code(idName: String, flag: String) {
        val qr = ShareHelper.createFlagBitmap(flag.toInt())
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val source = com.google.zxing.RGBLuminanceSource(qr.width, qr.height, pixels)
        type(idName, com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(source))).text)
    }

    /** The operator's side of the server stand-in (README, "The server"): `admin/...?k=v&...`, its reply noted. */
    fun server(call: String) {
        val reply = operator(call) ?: return note("no -Dapp.server: no server to call")
        note("server " + call.substringBefore('?') + ": " + reply)
    }

    /** A call on the server stand-in's operator side (-Dapp.server), its values sent encoded (a value `@FILE` posts that file of this machine, multipart): the reply, or null without a server. */
    private fun operator(call: String): String? {
        val server = System.getProperty("app.server") ?: return null
        val values = call.substringAfter('?', "").split('&').filter { it.isNotEmpty() }.map { it.substringBefore('=') to it.substringAfter('=', "") }
        if (values.any { it.second.startsWith("@") }) {
            val form = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            values.forEach { (k, v) -> if (v.startsWith("@")) java.io.File(v.substring(1)).let { form.addFormDataPart(k, it.name, it.asRequestBody()) } else form.addFormDataPart(k, v) }
            val post = okhttp3.Request.Builder().url("$server/${call.substringBefore('?')}").post(form.build()).build()
            return okhttp3.OkHttpClient().newCall(post).execute().use { it.body!!.string() }
        }
        val query = values.joinToString("&") { it.first + "=" + java.net.URLEncoder.encode(it.second, "UTF-8") }
        return java.net.URL("$server/${call.substringBefore('?')}?$query").readText()
    }

    /** The phone's push channel: the pushes that the server (-Dapp.server) holds for the app's JPush alias reach the JPush stand-in, which hands them to the app. */
    fun push() {
        if (JPushInterface.isPushStopped(app)) return note("push stopped: the channel brings nothing")
        val alias = JPushInterface.currentAlias() ?: return note("no push alias set: the channel brings nothing")
        val reply = operator("push/pull?alias=$alias") ?: return note("no -Dapp.server: no push channel")
        @Suppress("UNCHECKED_CAST")
        val held = com.google.gson.Gson().fromJson(reply, Map::class.java)["data"] as? List<Map<String, String?>> ?: return note("push: $reply")
        held.forEach { JPushInterface.receive(app, it["msgId"], it["title"], it["message"], it["alert"], it["extras"]) }
        note("push: ${held.size} received")
        settle()
    }

    private fun notifications() = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications

    /** The notification showing [text] (its title or text) tapped in the notification shade: its intent is sent, and an auto-cancel one is removed. */
    fun notification(text: String) {
        val shown = notifications().firstOrNull { n ->
            listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).any { n.notification.extras.getCharSequence(it)?.toString() == text }
        } ?: return note("no notification '$text'")
        shown.notification.contentIntent?.send()
        if (shown.notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
            (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(shown.tag, shown.id)
        settle()
    }

    /** An app the user has on the phone (its package, e.g. com.tencent.mm), as the app's installed checks find it. */
    fun app(packageName: String) {
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().also { it.packageName = packageName })
    }

    /** A file the user has on the phone: [path] in its shared storage (e.g. Music/unit1.mp3), holding [text] (`\n` a new line) or else 1 KB of bytes. */
    fun file(path: String, text: String) {
        val f = java.io.File(android.os.Environment.getExternalStorageDirectory(), path)
        f.parentFile?.mkdirs()
        if (text.startsWith("@")) java.io.File(text.substring(1)).copyTo(f, true) // a file of this machine, as it is
        else if (text.isEmpty()) f.writeBytes(ByteArray(1024) { it.toByte() }) else f.writeText(text.replace("\\n", "\n"))
    }

    /** The system's file picker that the app opened: the user picks [path] in the shared storage, handed back as a file's uri. */
    fun pick(path: String) {
        val (caller, request) = picking ?: return note("no file picker open")
        picking = null
        val f = java.io.File(android.os.Environment.getExternalStorageDirectory(), path)
        val uri = Uri.fromFile(f)
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { f.inputStream() }
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }

    fun back() {
        val dialog = topDialog()
        val window = topWindow()
        when {
            dialog != null -> dialog.onBackPressed()
            window != null -> WindowManagerGlobal.getInstance().removeView(window, true)
            top is ComponentActivity -> (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            else -> top?.onBackPressed()
        }
        settle()
    }

    private fun note(s: String) { log.append("(").append(s).append(")\n") }

    /** The screen on top: activity, dialog or popup, visible texts with their view id names, last toast. */
    fun screen(): String {
        val sb = StringBuilder()
        if (log.isNotEmpty()) { sb.append(log); log.setLength(0) }
        val a = top
        sb.append("activity: ").append(a?.javaClass?.name ?: "(none)").append('\n')
        val window = topWindow()
        if (window != null) {
            val d = topDialog()
            sb.append(if (d != null) "dialog: " + d.javaClass.name else "popup: " + window.javaClass.name).append('\n')
            texts(window, sb)
        } else a?.window?.decorView?.let { texts(it, sb) }
        notifications().forEach { n ->
            sb.append("notification: ").append(n.notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                .append(n.notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n')
        }
        players.keys.filter { shadowOf(it).state == ShadowMediaPlayer.State.STARTED }
            .forEach { sb.append("sound: playing ").append(ReflectionHelpers.getField<String>(shadowOf(it).dataSource, "dataSource")).append('\n') }
        ShadowToast.getTextOfLatestToast()?.let { sb.append("toast: ").append(it).append('\n') }
        return sb.toString()
    }

    private fun texts(v: View, sb: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && seen(v)) {
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-") else "-"
            val text = v.text?.toString().orEmpty()
            val shown = when {
                text.isNotEmpty() -> text
                v is EditText && v.hint != null -> "(hint) " + v.hint
                else -> null
            }
            if (shown != null || v.id != View.NO_ID) {
                sb.append("  ").append(id).append(": ").append(shown ?: "")
                if (v is CompoundButton) sb.append(if (v.isChecked) " [x]" else " [ ]")
                sb.append('\n')
            }
        }
        if (v is WebView) shadowOf(v).lastLoadedUrl?.let { sb.append("  (page) ").append(it).append('\n') }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), sb)
    }
}
