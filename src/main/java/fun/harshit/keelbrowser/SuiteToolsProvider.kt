/*
 * Serves the BrowserTools.ALL catalogue to callers through ContentProvider.call, handing tool runs
 * and schema text to ToolKit and building a fresh Bundle per call.
 */
package `fun`.harshit.keelbrowser

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * ContentProvider over the BrowserTools catalogue.
 *
 * call(method, arg, extras):
 *  - "run": arg = tool name, extras "args" = arguments string
 *  - "list": names array
 *  - "describe": JSON catalogue
 */
class SuiteToolsProvider : ContentProvider() {
    override fun onCreate(): Boolean = true
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val r = Bundle()
        // Unknown methods still get a Bundle with usage text under "text", so callers never
        // receive null; a missing arg is passed as an empty tool name.
        when (method) {
            "run" -> r.putString("text", ToolKit.dispatch(BrowserTools.ALL, context, arg ?: "", extras?.getString("args")))
            "list" -> r.putStringArray("tools", TOOLS.toTypedArray())
            "describe" -> r.putString("json", ToolKit.describe(BrowserTools.ALL))
            else -> r.putString("text", "Unknown method $method. Use run, list or describe.")
        }
        return r
    }
    /**
     * Row-based access returns no cursor, type or URI and reports zero rows changed.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /**
         * Recomputed from BrowserTools.ALL on every read, not stored.
         */
        val TOOLS: List<String>
            get() = BrowserTools.ALL.map { it.name }
    }
}
