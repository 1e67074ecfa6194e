package text

import android.text.method.LinkMovementMethod

/**
 * Movement method that lets taps reach the clickable spans of a TextView's text.
 */
class TextMovementMethod : LinkMovementMethod() {

    companion object {
        private val shared by lazy { TextMovementMethod() }

        @JvmStatic
        fun getInstance(): TextMovementMethod = shared
    }
}
