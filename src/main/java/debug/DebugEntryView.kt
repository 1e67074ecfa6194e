/*
 * A red labelled text view carrying the fixed id R.id.debug_entry.
 */
package debug

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.cyvoro.miaocard.R

/**
 * 调试入口：加在页面内容上方的小按钮，点击动作由页面设置
 */
class DebugEntryView(context: Context) : AppCompatTextView(context) {
    init {
        id = R.id.debug_entry
        text = "调试"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#E53935"))
        // 8 dp converted to pixels; at density 2.0 this is 16 px on each side.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
