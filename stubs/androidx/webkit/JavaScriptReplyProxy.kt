// Stand-in for androidx.webkit's JavaScriptReplyProxy: the way back to the page that posted a message.
// The page is not rebuilt, so the replies are kept in order.
package androidx.webkit

open class JavaScriptReplyProxy {
    val sent = ArrayList<String>()
    open fun postMessage(message: String) { sent.add(message) }
}
