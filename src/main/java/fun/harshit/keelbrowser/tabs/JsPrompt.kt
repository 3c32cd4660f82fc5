package `fun`.harshit.keelbrowser.tabs

import android.webkit.JsPromptResult
import android.webkit.JsResult

/** One pending JS dialog from a page. */
class JsPrompt(
    val kind: Int,
    val host: String,
    val message: String,
    val default: String,
    val result: JsResult?,
    val promptResult: JsPromptResult?
)
