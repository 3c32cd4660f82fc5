// Stand-in for the companion app (package com.example.companion): it holds the token of the user's server that
// it got when the owner signed in, and hands it out through its provider com.example.companion.tools; the same
// provider, as com.example.companion.theme, hands out the owner's theme for the browser.
package com.example.companion

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

object CompanionApp {
    const val PKG = "com.example.companion"
    /** The token from the owner's sign-in; null while signed out. */
    @Volatile var token: String? = null
    /** The theme: a palette as JSON with the browser's palette fields; null while none is set. */
    @Volatile var theme: String? = null
}

class ToolsProvider : ContentProvider() {
    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when (method) {
        "browser_token" -> Bundle().apply { CompanionApp.token?.let { putString("token", it) } }
        "theme" -> Bundle().apply { CompanionApp.theme?.let { putString("json", it) } }
        else -> null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
