// Stand-in for androidx.webkit's WebViewCompat (an Android-only AAR). The WebView engine that would run the
// scripts and carry page messages is not rebuilt: each WebView keeps its listeners and document-start scripts
// here, where the app's own code (and a test, as the page) can reach them.
package androidx.webkit

import android.net.Uri
import android.webkit.WebView
import java.util.WeakHashMap

object WebViewCompat {
    fun interface WebMessageListener {
        fun onPostMessage(view: WebView, message: WebMessageCompat, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy)
    }

    private val listeners = WeakHashMap<WebView, MutableMap<String, WebMessageListener>>()
    private val scripts = WeakHashMap<WebView, MutableList<ScriptHandler>>()

    @JvmStatic
    fun addWebMessageListener(view: WebView, jsObjectName: String, allowedOriginRules: Set<String>, listener: WebMessageListener) {
        listeners.getOrPut(view) { LinkedHashMap() }[jsObjectName] = listener
    }

    @JvmStatic
    fun addDocumentStartJavaScript(view: WebView, script: String, allowedOriginRules: Set<String>): ScriptHandler {
        val list = scripts.getOrPut(view) { ArrayList() }
        return object : ScriptHandler {
            override val script = script
            override fun remove() { list.remove(this) }
        }.also { list.add(it) }
    }

    /** The listener that a page's `jsObjectName.postMessage(...)` reaches. */
    fun listener(view: WebView, jsObjectName: String): WebMessageListener? = listeners[view]?.get(jsObjectName)

    /** The document-start scripts in force on [view], in the order they were added. */
    fun documentStartScripts(view: WebView): List<String> = scripts[view].orEmpty().map { it.script }
}
