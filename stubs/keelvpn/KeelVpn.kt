// Stand-in for the VPN app (package com.example.keelvpn): its tunnel state, its provider com.example.keelvpn.tools
// (call "run" with a tool name and JSON "args", answered as "text"; it refuses apps not signed with its own key)
// and its connect screen (ConnectActivity, also the target of keelvpn://connect). No real tunnel is made.
package com.example.keelvpn

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

object KeelVpn {
    const val PKG = "com.example.keelvpn"

    /** The server the owner enrolled, or null before enrolment. */
    @Volatile var server: String? = null
    /** The owner agreed once and Android granted the VPN permission. */
    @Volatile var consent = false
    @Volatile var up = false
    /** Package -> "vpn" or "direct". */
    val appRules = LinkedHashMap<String, String>()

    @Synchronized
    fun reset() { server = null; consent = false; up = false; appRules.clear() }

    /** Answers one tool call of the provider. */
    @Synchronized
    fun run(tool: String?, args: String?): String = when (tool) {
        "vpn_status" -> status()
        "vpn_connect" -> connect()
        "vpn_disconnect" -> { up = false; status() }
        "vpn_app_rule" -> appRule(args)
        else -> "Unknown tool: $tool"
    }

    private fun status(): String = buildString {
        append("Keel VPN\n")
        append(if (up) "State: on ($server)" else "State: off")
        for ((pkg, via) in appRules) append("\n").append(pkg).append(": ").append(via)
    }

    /** Starts the tunnel when it may; otherwise says what the owner must do in the app. */
    private fun connect(): String = when {
        server == null -> "No server is set up yet: enrol or import a config first."
        !consent -> "Keel VPN needs you once: Open Keel VPN and tap Connect."
        else -> { up = true; status() }
    }

    private fun appRule(args: String?): String {
        val o = runCatching { Json.parseToJsonElement(args ?: "").jsonObject }.getOrNull()
        val pkg = (o?.get("package") as? JsonPrimitive)?.content
        val via = (o?.get("via") as? JsonPrimitive)?.content
        if (pkg.isNullOrBlank() || via !in setOf("vpn", "direct")) return "The rule needs a package and via (vpn or direct)."
        appRules[pkg] = via!!
        return if (via == "vpn") "$pkg now goes through Keel VPN." else "$pkg now bypasses Keel VPN."
    }

    /** The owner taps Connect on the connect screen: consent is given and the tunnel starts. */
    @Synchronized
    fun ownerConnect(): Boolean {
        consent = true
        if (server != null) up = true
        return up
    }
}

class ToolsProvider : ContentProvider() {
    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val pm = context!!.packageManager
        val caller = callingPackage ?: pm.getPackagesForUid(Binder.getCallingUid())?.firstOrNull()
        if (caller == null || pm.checkSignatures(caller, KeelVpn.PKG) != PackageManager.SIGNATURE_MATCH)
            throw SecurityException("Keel VPN answers only apps signed with its key.")
        if (method != "run") return null
        return Bundle().apply { putString("text", KeelVpn.run(arg, extras?.getString("args"))) }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** The connect screen: the owner taps Connect, then it closes. */
class ConnectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(if (KeelVpn.ownerConnect()) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
