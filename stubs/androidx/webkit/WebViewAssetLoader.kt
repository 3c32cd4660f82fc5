// Stand-in for androidx.webkit's WebViewAssetLoader: serves the app's assets under
// https://appassets.androidplatform.net/<path prefix>.
package androidx.webkit

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

class WebViewAssetLoader private constructor(private val handlers: List<Pair<String, PathHandler>>) {
    fun interface PathHandler {
        fun handle(path: String): WebResourceResponse?
    }

    class AssetsPathHandler(private val context: Context) : PathHandler {
        override fun handle(path: String): WebResourceResponse? = runCatching {
            val ext = path.substringAfterLast('.', "")
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                ?: if (ext == "js") "text/javascript" else "text/plain"
            WebResourceResponse(mime, null, context.assets.open(path))
        }.getOrElse { WebResourceResponse(null, null, null) }
    }

    class Builder {
        private val handlers = ArrayList<Pair<String, PathHandler>>()
        /**
         * Paths are taken as given; the library throws unless a handler path starts and ends with
         * a slash.
         */
        fun addPathHandler(path: String, handler: PathHandler) = apply { handlers.add(path to handler) }
        fun build() = WebViewAssetLoader(handlers)
    }

    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        if (url.scheme != "https" || url.host != DEFAULT_DOMAIN) return null
        val path = url.path ?: return null
        val (prefix, handler) = handlers.firstOrNull { path.startsWith(it.first) } ?: return null
        return handler.handle(path.removePrefix(prefix))
    }

    companion object {
        const val DEFAULT_DOMAIN = "appassets.androidplatform.net"
    }
}
