// Stand-in for the vault app's bridge activity (fun.sample.keelvault.bridge.BridgeActivity): answers the browser's
// SAVE, FILL, SESSION_SAVE and SESSION_RESTORE intents from the vault's data ([Bridge.answer]) and returns the result.
package `fun`.sample.keelvault.bridge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import `fun`.sample.keelvault.Vault

object Bridge {
    private const val ACTION = "fun.sample.keelvault.action."

    /** The result code and data the bridge returns for [request]. */
    fun answer(request: Intent): Pair<Int, Intent?> {
        val origin = request.getStringExtra("origin") ?: return Activity.RESULT_CANCELED to null
        val out = Intent()
        when (request.action) {
            ACTION + "SAVE" -> {
                val user = request.getStringExtra("username") ?: return Activity.RESULT_CANCELED to null
                val pass = request.getStringExtra("password")?.takeIf { it.isNotEmpty() } ?: return Activity.RESULT_CANCELED to null
                out.putExtra("status", Vault.save(origin, user, pass))
            }
            ACTION + "FILL" -> Vault.login(origin)?.let { (u, p) -> out.putExtra("username", u).putExtra("password", p) }
            ACTION + "SESSION_SAVE" -> {
                val json = request.getStringExtra("session") ?: return Activity.RESULT_CANCELED to null
                out.putExtra("status", Vault.saveSession(origin, json, request.getStringExtra("consent") ?: "once"))
            }
            ACTION + "SESSION_RESTORE" -> Vault.session(origin)?.let { out.putExtra("session", it) }
            else -> return Activity.RESULT_CANCELED to null
        }
        return Activity.RESULT_OK to out
    }
}

class BridgeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (code, data) = Bridge.answer(intent)
        setResult(code, data)
        finish()
    }
}
