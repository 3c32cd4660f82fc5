// Stand-in for androidx.webkit's WebViewFeature (an Android-only AAR): the features this stand-in serves are on.
package androidx.webkit

object WebViewFeature {
    const val WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER"
    const val DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT"

    @JvmStatic
    fun isFeatureSupported(feature: String): Boolean = feature == WEB_MESSAGE_LISTENER || feature == DOCUMENT_START_SCRIPT
}
