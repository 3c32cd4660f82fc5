// Stand-in for the vault app (package fun.sample.keelvault): its saved logins and sessions, its bridge activity
// fun.sample.keelvault.bridge.BridgeActivity (SAVE, FILL, SESSION_SAVE and SESSION_RESTORE intents answered with a
// result code and extras) and its provider fun.sample.keelvault.tools (cred_check, session_status). The owner's
// approval that the real app asks for is taken as given.
package `fun`.sample.keelvault

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

object Vault {
    const val PKG = "fun.sample.keelvault"

    /** origin -> (user -> password), newest save last. */
    private val logins = HashMap<String, LinkedHashMap<String, String>>()
    private class Session(val json: String, val consent: String)
    private val sessions = HashMap<String, Session>()

    @Synchronized
    fun reset() { logins.clear(); sessions.clear() }

    /** "none", "same" or "changed" for this login. */
    @Synchronized
    fun check(origin: String, user: String, pass: String): String = when (logins[origin]?.get(user)) {
        null -> "none"
        pass -> "same"
        else -> "changed"
    }

    /** Saves the login: "saved", "updated" or "unchanged". */
    @Synchronized
    fun save(origin: String, user: String, pass: String): String {
        val status = check(origin, user, pass)
        val m = logins.getOrPut(origin) { LinkedHashMap() }
        m.remove(user); m[user] = pass
        return when (status) { "none" -> "saved"; "changed" -> "updated"; else -> "unchanged" }
    }

    /** The newest login saved for [origin]. */
    @Synchronized
    fun login(origin: String): Pair<String, String>? = logins[origin]?.entries?.lastOrNull()?.let { it.key to it.value }

    /** Keeps the session of [origin]: "saved", or "refreshed" when one was kept already. */
    @Synchronized
    fun saveSession(origin: String, json: String, consent: String): String {
        val had = sessions.containsKey(origin)
        val keep = if (consent == "once") sessions[origin]?.consent ?: consent else consent
        sessions[origin] = Session(json, keep)
        return if (had) "refreshed" else "saved"
    }

    @Synchronized
    fun session(origin: String): String? = sessions[origin]?.json

    /** "auto" when the owner chose to sync this site always, "known" when a session is kept, else "none". */
    @Synchronized
    fun sessionStatus(origin: String): String = when (sessions[origin]?.consent) {
        "always" -> "auto"
        null -> "none"
        else -> "known"
    }
}

class ToolsProvider : ContentProvider() {
    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val origin = extras?.getString("origin") ?: return null
        val status = when (method) {
            "cred_check" -> Vault.check(origin, extras.getString("username").orEmpty(), extras.getString("password").orEmpty())
            "session_status" -> Vault.sessionStatus(origin)
            else -> return null
        }
        return Bundle().apply { putString("status", status) }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
