/*
 * Collects stateless Android helpers in one singleton: showing and hiding the soft keyboard,
 * toggling the window fullscreen flag, checking orientation, launching activities, converting JSON
 * with one shared Gson, and reading resources. Many helpers use appContext rather than a caller's
 * context, so they need no activity but always see application-level resources. The launch helpers
 * start from an Activity, a Fragment or appContext; the ones that start from appContext set
 * FLAG_ACTIVITY_NEW_TASK. Apart from the lazily built Gson, the object holds no state.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import app.network.NetworkManager
import app.base.appContext

object AppUtils {
/**
 * Built on first use under a lock, so concurrent first callers get one instance; fromJson, toJson
 * and toJson2 all share it.
 */
val gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Gson() }

fun intEquals(
    value: Int, defaultValue: Int
): Boolean = value == defaultValue

/**
 * A null or empty value on either side gives false, so ("", "") is false and (null, null) is
 * false, while ("a", "a") is true.
 */
fun equalsNonEmpty(
    value: String?, defaultValue: String?
): Boolean =
    !(value.isNullOrEmpty() || defaultValue.isNullOrEmpty()) && TextUtils.equals(
        value, defaultValue
    )


/**
 * Uses the application context's input method service with this view's window token and no hide
 * flags.
 */
fun EditText.hideKeyboard() {
    (appContext.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Making the view focusable and requesting focus first gives the keyboard a focused view to attach
 * to.
 */
fun EditText.showKeyboard() {
    isFocusable = true;
    isFocusableInTouchMode = true;
    requestFocus();
    (appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
        this, 0
    )
}

fun hideKeyboardFromActivity(activity: Activity?) {
    // A null activity is a no-op.
    if (activity == null) return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides only when the input method is active and a focused view has a window token;
    // HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
    if (imm.isActive && activity.currentFocus != null) {
        if (activity.currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(
                activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}

fun hideKeyboardFromFragment(fragment: Fragment) {
    // requireActivity throws when the fragment is not attached, whereas the Activity variant
    // returns quietly on null.
    val activity = fragment.requireActivity()
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (imm.isActive && activity.currentFocus != null) {
        if (activity.currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(
                activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}


fun logValue(value: Any?) {
    // A null value reaches NetworkManager.v as null rather than the text "null".
    NetworkManager.v(value?.toString())
}


fun setFullScreen(activity: Activity) {
    val params: WindowManager.LayoutParams = activity.window.attributes
    // OR sets only the fullscreen bit and keeps every other flag; writing attributes back applies
    // the change.
    params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
    activity.window.attributes = params
}

fun clearFullScreen(activity: Activity) {
    val params: WindowManager.LayoutParams = activity.window.attributes
    // AND with the inverted bit clears fullscreen alone, so any other flags set before stay set.
    params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
    activity.window.attributes = params
}

fun isLandscape(context: Context): Boolean =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE


/**
 * Dispatches on the runtime type; a type that is neither Activity nor Fragment starts nothing.
 */
fun startActivityForResultAuto(type: Any, clz: Class<*>, requestCode: Int, bundle: Bundle) {
    when (type) {
        is Activity -> startActivityForResultWithBundle(type, clz, requestCode, bundle)
        is Fragment -> startActivityForResultFromFragment(type, clz, requestCode, bundle)
    }
}

fun startActivityForResultIntent(activity: Activity, intent: Intent, requestCode: Int) =
    activity.startActivityForResult(intent, requestCode)

/**
 * The intent is built from appContext but launched from the activity, so the result returns to
 * that activity.
 */
fun startActivityForResultWithBundle(
    activity: Activity, clz: Class<*>, requestCode: Int, bundle: Bundle
) = activity.startActivityForResult(Intent(appContext, clz).putExtras(bundle), requestCode)

fun startActivityWithBundle(activity: Activity, clz: Class<*>, bundle: Bundle) =
    activity.startActivity(Intent(activity, clz).apply {
        putExtras(bundle)
    })

fun startActivityForResultFromFragment(
    fragment: Fragment, clz: Class<*>, requestCode: Int, bundle: Bundle
) = fragment.startActivityForResult(Intent(appContext, clz).putExtras(bundle), requestCode)

fun startActivityTo(activity: Activity, clz: Class<*>) =
    activity.startActivity(Intent(activity, clz))

/**
 * appContext is not an activity, so NEW_TASK is needed to start from it.
 */
fun startActivityNewTask(clz: Class<*>) =
    appContext.startActivity(Intent(appContext, clz).apply {
        // Assigning flags replaces any existing intent flags instead of adding to them.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    })

fun startActivityNewTaskWithBundle(clz: Class<*>, bundle: Bundle) =
    appContext.startActivity(Intent(appContext, clz).apply {
        putExtras(bundle)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    })

/**
 * Reified T supplies the class at the call site, but type arguments such as those in List<Foo> are
 * not kept by T::class.java.
 */
inline fun <reified T> String.fromJson(): T = gson.fromJson(this, T::class.java)

fun Any?.toJson(): String = gson.toJson(this)

fun getColor(id: Int): Int =
    ContextCompat.getColor(appContext, id)

fun getDrawable(id: Int): Drawable? =
    ContextCompat.getDrawable(appContext, id)

fun getIntArray2(id: Int): IntArray = appContext.resources.getIntArray(
    id
)

fun getStringArray2(id: Int): Array<String> = appContext.resources.getStringArray(
    id
)

fun getDimen(id: Int): Float = appContext.resources.getDimension(id)

fun getString2(id: Int): String =
    appContext.resources.getString(id)

/**
 * formatArgs are spread into the resource's format string in order.
 */
fun getFormattedString(id: Int, vararg formatArgs: Any): String =
    appContext.resources.getString(id, *formatArgs)

/** 用共享的 Gson 转成 JSON 文字 */
fun toJson2(value: Any?): String = gson.toJson(value)

/** 输出一条提示日志（同 logRaw） */
fun log(message: String?) = logRaw(message)
}
