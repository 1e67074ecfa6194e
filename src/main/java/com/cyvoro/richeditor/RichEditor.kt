/*
 * Hosts an editable HTML page in a WebView and drives it from Kotlin. Each public command becomes
 * a JavaScript call. exec runs that call at once, or queues it until the page finishes loading.
 * The page calls back through Bridge with the editor's innerHTML after each change. It also sends
 * a comma list of active styles. getHtml reads the cached contents that setHtml or the bridge last
 * wrote.
 */
package com.cyvoro.richeditor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * Rich text editor on a WebView: an editable page whose formatting commands run through
 * document.execCommand. The page reports its html and the styles at the caret back through a
 * JavaScript bridge, so getHtml answers without a round trip.
 */
@SuppressLint("SetJavaScriptEnabled")
open class RichEditor @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Names match the page's state tokens once uppercased. For example, insertUnorderedList is
     * sent as UnorderedList and becomes UNORDEREDLIST. Tokens with no match are dropped.
     */
    enum class Style {
        BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, BIGBLANK, UNORDEREDLIST, ORDEREDLIST,
        JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT
    }

    fun interface OnTextChangeListener {
        fun onTextChange(text: String)
    }

    fun interface OnDecorationStateListener {
        fun onStateChangeListener(text: String, types: List<Style>)
    }

    /**
     * JavascriptInterface methods are called off the main thread. They post here so that contents
     * and the listeners are touched only on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Scripts issued before onPageFinished, kept in call order and flushed once the page is ready.
     */
    private val pending = ArrayList<String>()
    private var loaded = false
    private var contents = ""
    private var textChangeListener: OnTextChangeListener? = null
    private var decorationListener: OnDecorationStateListener? = null

    init {
        isVerticalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        // The page saves this object as R before replacing window.RE with its own command object.
        // As a result, Kotlin's RE.* calls reach the page script, while the page's R.onChange and
        // R.onState reach Bridge.
        addJavascriptInterface(Bridge(), "RE")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                loaded = true
                pending.forEach { evaluateJavascript(it, null) }
                pending.clear()
            }
        }
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null)
    }

    private inner class Bridge {
        @JavascriptInterface
        fun onChange(html: String) = mainHandler.post {
            contents = html
            textChangeListener?.onTextChange(html)
        }

        @JavascriptInterface
        fun onState(state: String) = mainHandler.post {
            // Example: the state string bold,UnorderedList,bigblank yields [BOLD, UNORDEREDLIST,
            // BIGBLANK]. The raw string is passed along as well.
            val types = state.split(',').mapNotNull { name -> Style.values().firstOrNull { it.name == name.uppercase() } }
            decorationListener?.onStateChangeListener(state, types)
        }
    }

    private fun exec(js: String) {
        if (loaded) evaluateJavascript(js, null) else pending.add(js)
    }

    /**
     * JSON quoting turns user text, quotes included, into a JavaScript string literal instead of
     * code spliced into the script.
     */
    private fun quote(text: String) = JSONObject.quote(text)

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        textChangeListener = listener
    }

    fun setOnDecorationChangeListener(listener: OnDecorationStateListener?) {
        decorationListener = listener
    }

    fun setHtml(html: String?) {
        // contents is updated at once, so getHtml returns the new html even before the page has
        // loaded or replied.
        contents = html ?: ""
        exec("RE.setHtml(${quote(contents)})")
    }

    /**
     * Returns the cached copy, which reflects the last setHtml or the last onChange the bridge
     * posted to the main thread.
     */
    fun getHtml(): String = contents

    fun setPlaceholder(placeholder: String) = exec("RE.editor.setAttribute('placeholder', ${quote(placeholder)})")

    fun setCss(css: String) = exec("RE.addCss(${quote(css)})")

    fun setFontSize(size: Int) = exec("RE.cmd('fontSize', '$size')")

    fun setBold() = exec("RE.cmd('bold')")

    fun setItalic() = exec("RE.cmd('italic')")

    fun setUnderline() = exec("RE.cmd('underline')")

    /**
     * Wraps the selected text, or a non-breaking space if nothing is selected, in a span of class
     * blank. It appends a space after the span so typing continues outside it.
     */
    fun setBigBlank() = exec("RE.blank()")

    fun setUnorderedList() = exec("RE.cmd('insertUnorderedList')")

    fun setAlignLeft() = exec("RE.cmd('justifyLeft')")

    fun setAlignCenter() = exec("RE.cmd('justifyCenter')")

    fun setAlignRight() = exec("RE.cmd('justifyRight')")

    fun undo() = exec("RE.cmd('undo')")

    fun redo() = exec("RE.cmd('redo')")

    private companion object {
        // changed() sends innerHTML and then the style state. state() walks from the caret's
        // anchor node up to the editor and adds bigblank if any ancestor has class blank.
        const val PAGE = """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width,user-scalable=no">
<style>#editor{outline:0;min-height:1em;word-break:break-all}#editor:empty:before{content:attr(placeholder);color:#999}
.blank{text-decoration:underline;padding:0 2em}</style></head><body><div id="editor" contenteditable="true"></div><script>
var R=window.RE,E=document.getElementById('editor');
window.RE={editor:E,
setHtml:function(h){E.innerHTML=h;},
addCss:function(c){var s=document.createElement('style');s.innerHTML=c;document.head.appendChild(s);},
cmd:function(c,a){E.focus();document.execCommand(c,false,a||null);changed();},
blank:function(){E.focus();var t=window.getSelection().toString();document.execCommand('insertHTML',false,'<span class="blank">'+(t||'&nbsp;')+'</span>&nbsp;');changed();}};
function changed(){R.onChange(E.innerHTML);state();}
function state(){var s=[],n=window.getSelection().anchorNode;
['bold','italic','underline','strikeThrough','insertUnorderedList','insertOrderedList','justifyLeft','justifyCenter','justifyRight'].forEach(function(c){
if(document.queryCommandState(c))s.push(c.replace('insert','').replace('strikeThrough','strikethrough'));});
for(;n&&n!==E;n=n.parentNode){if(n.className==='blank'){s.push('bigblank');break;}}R.onState(s.join(','));}
E.addEventListener('input',changed);E.addEventListener('keyup',state);E.addEventListener('click',state);
</script></body></html>"""
    }
}
