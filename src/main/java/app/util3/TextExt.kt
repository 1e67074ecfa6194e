package app.util3

import android.widget.TextView

/** The text a field holds, as a String. */
fun TextView.textString(): String = text.toString()
