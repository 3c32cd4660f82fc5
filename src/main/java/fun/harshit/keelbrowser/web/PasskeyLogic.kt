package `fun`.harshit.keelbrowser.web

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Pure parsing/heuristic for the passkey detector. The injected page script posts
 * tiny JSON blobs via the WebMessageListener; we only ever READ them to show a
 * hint (never content).
 */
object PasskeyLogic {
    /**
     * Package name that pins the Custom Tab intent in openInChrome to Chrome, so no other browser
     * handles it.
     */
    const val CHROME = "com.android.chrome"

    /**
     * Lenient and ignoring unknown keys, so a message with extra fields still parses; parse does
     * its own checks on the fields it reads.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Injected at document start. Wraps `navigator.credentials.create/get` — only
     * when a `publicKey` option is present, so other credential uses (OTP
     * `otp:{transport:sms}`, PasswordCredential, federated) never fire. Sends ONLY
     * {op,start} / {op,err:<DOMException name>} — no credential data, no
     * challenge/options, no user IDs, no rpIds.
     */
    const val SCRIPT =
        "(function(){try{var c=navigator.credentials;if(!c||window.__keelPk)return;" +
            "window.__keelPk=1;var send=function(o){try{KeelPasskey.postMessage(JSON.stringify(o))}catch(e){}};" +
            "var wrap=function(op){var f=c[op];if(typeof f!=='function')return;" +
            "c[op]=function(o){var pk=o&&o.publicKey;var p=f.apply(c,arguments);" +
            "if(pk){send({op:op,start:true});try{p.then(function(){},function(e){" +
            "send({op:op,err:(e&&e.name)||'Error'})})}catch(e){}}return p}};" +
            "wrap('create');wrap('get')}catch(e){}})();"

    /** Hint banner copy: a suggestion to use Chrome when nothing failed, otherwise
     *  a plain failure note. */
    fun bannerText(h: PasskeyHint): String = if (h.error.isEmpty())
        "Passkeys often work better in Chrome on ${h.host}"
    else "Passkey did not work here"

    /**
     * Decide what (if anything) to surface for a passkey message. `start` is only
     * worth showing when the site is remembered for the Chrome escape hatch. A
     * failure is shown when its error is one [worthOffering] accepts.
     * Returns null when there's nothing worth showing.
     */
    fun hintFor(m: PasskeyMsg, host: String, url: String, remembered: Boolean): PasskeyHint? =
        if (m.start) {
            // A start carries an empty error, so bannerText shows the Chrome suggestion rather
            // than the failure note.
            if (remembered) PasskeyHint(host, url, "", true) else null
        } else if (worthOffering(m.error)) {
            // A failure is offered whether or not the site is remembered; the flag is passed
            // through as is.
            PasskeyHint(host, url, m.error, remembered)
        } else null

    /** Parse a bridge message; returns null for anything malformed or out of spec. */
    fun parse(text: String): PasskeyMsg? {
        // Length cap before parsing, so an oversized post from the page is never parsed.
        if (text.length > 500) return null
        // Invalid JSON, or valid JSON that is not an object, yields null.
        val obj = runCatching { json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: return null
        val op = (obj["op"] as? JsonPrimitive)?.contentOrNull ?: return null
        // Only the two operations SCRIPT wraps are accepted.
        if (op != "create" && op != "get") return null
        // A missing or non-boolean start counts as false.
        val start = (obj["start"] as? JsonPrimitive)?.booleanOrNull == true
        // A missing err becomes "", which worthOffering rejects, so a non-start message with no
        // error shows nothing. Long names are cut to 40 characters.
        val err = ((obj["err"] as? JsonPrimitive)?.contentOrNull ?: "").take(40)
        return PasskeyMsg(op, start, err)
    }

    /** Failures worth recommending the Chrome escape hatch for; AbortError (a
     *  cancel) is not among them. */
    fun worthOffering(error: String) =
        error in listOf(
            "NotAllowedError", "NotSupportedError", "SecurityError", "UnknownError",
            "ConstraintError", "OperationError", "Error",
        )
}
