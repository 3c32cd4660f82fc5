package `fun`.harshit.keelbrowser.sync

import android.content.Context
import android.net.Uri
import `fun`.harshit.keelbrowser.BrowserEnv

/**
 * The token for the user's server. The companion app hands it out through its content provider;
 * the browser keeps the last one it got in its store.
 */
class SyncState(private val ctx: Context) {

    fun token(): String? = BrowserEnv.store.string(K_TOKEN)?.takeIf { it.isNotBlank() }

    /**
     * Worker thread: asks the companion app for the token and stores it. Null when the app did not
     * answer or had none; throws when it is not installed or refuses the call.
     */
    fun fetchToken(): String? {
        val out = ctx.contentResolver.call(Uri.parse("content://$AUTH"), "browser_token", null, null)
        val t = out?.getString("token")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        BrowserEnv.store.putString(K_TOKEN, t)
        return t
    }

    companion object {
        const val PKG = "com.example.companion"
        private const val AUTH = "$PKG.tools"
        private const val K_TOKEN = "sync_token"
    }
}
