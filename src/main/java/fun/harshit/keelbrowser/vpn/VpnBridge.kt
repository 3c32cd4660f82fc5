package `fun`.harshit.keelbrowser.vpn

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The only bridge to Keel VPN.
 *
 * Every call goes to Keel VPN's content provider, which refuses the browser unless both apps are
 * signed with the same key.
 */
object VpnBridge {

    const val PKG = "com.example.keelvpn"
    private const val AUTH = "$PKG.tools"
    /**
     * Two workers let a status read run while a slow provider call is still pending, so their
     * results may be posted in either order.
     */
    private val exec: ExecutorService = Executors.newFixedThreadPool(2)

    // Compose state read by the UI. Worker threads change it only through [post].
    var phase: VpnPhase by mutableStateOf(VpnPhase.Unknown)

    var detail: String by mutableStateOf("")

    var working: Boolean by mutableStateOf(false)

    /** When true, the UI offers to turn Keel VPN on (the "ask" mode). Set from `onBrowserOpened`. */
    var askDialog: Boolean by mutableStateOf(false)

    /** The UI shows a one-shot hint while this is non-null. */
    var hint: String? by mutableStateOf(null)

    /**
     * Starting at 0 lets the first automatic try pass the two-minute gap in VpnLogic.shouldAuto.
     */
    private var lastAutoTry = 0L
    /**
     * These flags live in memory only, so a new process may ask and hint again.
     */
    private var askedThisRun = false
    private var hintedThisRun = false

    // The owner turned Keel VPN off this run, so automatic turn-on stays away until they connect again.
    private var ownerTurnedOff = false

    // The install state is cached for 30 seconds.
    private var installedAt = 0L
    private var installedNow = false

    /**
     * installedAt starts at 0, so the first call always does a real lookup. getPackageInfo throws
     * for a missing package, so isSuccess means the package is present.
     */
    fun installed(): Boolean {
        val now = System.currentTimeMillis()
        if (now - installedAt > 30_000L) {
            installedNow = runCatching { BrowserEnv.app.packageManager.getPackageInfo(PKG, 0) }.isSuccess
            installedAt = now
        }
        return installedNow
    }

    /** Runs [f] on the main thread. */
    private fun post(f: () -> Unit) {
        BrowserEnv.main.post { f() }
    }

    // ------------------------------------------------------------------ RPC

    class Reply(val text: String?, val denied: Boolean)

    /** Runs on a worker thread: the provider may take a while to answer. */
    private fun call(tool: String, args: String = "{}"): Reply = try {
        val resolver = BrowserEnv.app.contentResolver
        val uri = Uri.parse("content://$AUTH")
        val input = Bundle().apply { putString("args", args) }
        /**
         * The tool name goes in the arg slot and its JSON arguments go under "args". A null bundle
         * gives a Reply with null text, which the parsers treat as no answer.
         */
        val out = resolver.call(uri, "run", tool, input)
        Reply(out?.getString("text"), denied = false)
    } catch (e: SecurityException) {
        // The provider refused us: the two apps are not signed with the same key.
        Reply(null, denied = true)
    } catch (_: Exception) {
        // Not installed, not exported, disabled, or the provider threw.
        Reply(null, denied = false)
    }

    // ------------------------------------------------------------------ reads

    /** Worker thread. Asks Keel VPN for its state. */
    private fun fetchStatus(): Pair<VpnPhase, String> {
        // No provider call is made when the package is absent.
        if (!installed()) return VpnPhase.NotInstalled to ""
        val reply = call("vpn_status")
        return when {
            reply.denied -> VpnPhase.Unavailable to
                "Android did not allow the call. Keel Browser and Keel VPN must be signed with the same key."
            else -> VpnLogic.parseStatus(reply.text)
        }
    }

    fun refresh() {
        exec.execute {
            val (p, d) = fetchStatus()
            post {
                phase = p
                detail = d
            }
        }
    }

    // ------------------------------------------------------------------ connect

    /** [openAppIfNeeded] is true only when the owner asked for the connection: if Keel VPN needs the
     *  owner, the browser then opens it. Automatic calls pass false and only offer a hint. */
    fun connect(openAppIfNeeded: Boolean) {
        // working stays true until this call's result is posted, so a second connect in the
        // meantime is dropped.
        if (working) return
        // The owner asked for the connection, so their earlier "off" no longer holds.
        ownerTurnedOff = false
        working = true
        exec.execute {
            val result: ConnectResult = when {
                !installed() -> ConnectResult.Failed("Keel VPN is not installed.")
                else -> {
                    val reply = call("vpn_connect")
                    when {
                        reply.denied -> ConnectResult.Failed(
                            "Android did not allow the call. Keel Browser and Keel VPN must be signed with the same key."
                        )
                        else -> VpnLogic.parseConnect(reply.text)
                    }
                }
            }

            // Connecting only asks the tunnel to start, so the state shown is read back afterwards.
            val (truth, detailFromTruth) = fetchStatus()

            // Phase and detail come from the status read, not from the result. A Started result
            // still shows Off if the tunnel did not come up.
            post {
                working = false
                phase = truth
                detail = detailFromTruth

                when (result) {
                    is ConnectResult.Started -> {}

                    is ConnectResult.NeedsUser -> {
                        val refused = VpnLogic.refusedFromBackground(result.message)
                        // Only auto mode relaunches Keel VPN's connect screen by itself, and only
                        // for a background refusal while the browser is resumed. Every other case
                        // gets help text.
                        if (refused && Prefs.vpnMode == VpnMode.AUTO && launchConnectActivity()) {
                            detail = "Starting Keel VPN..."
                        } else {
                            val help = VpnLogic.needsUserHelp(result.message)
                            detail = help
                            // A connect the owner asked for opens Keel VPN. An automatic one only
                            // gets a single hint per run.
                            if (openAppIfNeeded) {
                                Tabs.setNotice(help)
                                openApp(connect = true)
                            } else {
                                offerHint(help)
                            }
                        }
                    }
                    is ConnectResult.Failed -> {
                        detail = result.message
                        Tabs.setNotice("Keel VPN: ${result.message}")
                    }
                }
            }
        }
    }

    fun disconnect() {
        // This is set before the worker runs, so an onBrowserOpened read in the meantime will not
        // start an automatic connect.
        ownerTurnedOff = true
        exec.execute {
            call("vpn_disconnect")
            // Give the tunnel time to come down before reading its state.
            Thread.sleep(1_200)
            // The disconnect reply is ignored. The state shown comes from this read after the 1.2
            // s wait.
            val (truth, detailFromTruth) = fetchStatus()
            post {
                phase = truth
                detail = detailFromTruth
            }
        }
    }

    // ------------------------------------------------------------------ automatic turn-on

    /** On a browser start `auto` may turn Keel VPN on and `ask` may offer to, based on a fresh status read. */
    fun onBrowserOpened() {
        val mode = Prefs.vpnMode
        // Off mode makes no provider call at all.
        if (mode == VpnMode.OFF) return
        exec.execute {
            val (p, d) = fetchStatus()
            post {
                phase = p
                detail = d
                val now = System.currentTimeMillis()
                when {
                    // Auto is checked first. Ask mode never passes shouldAuto because the mode
                    // differs.
                    VpnLogic.shouldAuto(mode, p, now, lastAutoTry, ownerTurnedOff) -> {
                        lastAutoTry = now
                        connect(openAppIfNeeded = false)
                    }
                    // Asks at most once per process.
                    VpnLogic.shouldAsk(mode, p, askedThisRun) -> { askedThisRun = true; askDialog = true }
                }
            }
        }
    }

    // ------------------------------------------------------------------ navigation and routing

    fun openApp(connect: Boolean) {
        // Without an activity this falls back to the application context. FLAG_ACTIVITY_NEW_TASK
        // below covers both cases.
        val ctx = BrowserEnv.activity ?: BrowserEnv.app
        val intent = if (connect) {
            // setPackage limits the deep link to Keel VPN, so no other app receives it.
            Intent(Intent.ACTION_VIEW, Uri.parse("keelvpn://connect")).setPackage(PKG)
        } else {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher entry. The deep-link branch is never null.
            BrowserEnv.app.packageManager.getLaunchIntentForPackage(PKG)
        }
        if (intent == null) {
            Tabs.setNotice("Keel VPN is not installed.")
            return
        }
        runCatching { ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            .onFailure { Tabs.setNotice("Could not open Keel VPN.") }
    }

    /** Starts Keel VPN's connect screen while the browser is in the foreground, then re-reads the status twice. */
    private fun launchConnectActivity(): Boolean {
        val activity = BrowserEnv.activity ?: return false
        // The start is attempted only while resumed, because Android may block activity starts
        // from the background.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        return runCatching {
            activity.startActivity(
                Intent().setComponent(ComponentName(PKG, "$PKG.ConnectActivity"))
            )
        }.isSuccess.also { started ->
            if (started) {
                val handler = BrowserEnv.main
                // The owner finishes on Keel VPN's screen outside the browser, so the state is
                // re-read at 3 s and again at 9 s.
                handler.postDelayed({ refresh() }, 3_000L)
                handler.postDelayed({ refresh() }, 9_000L)
            }
        }
    }

    private fun offerHint(message: String) {
        // At most one hint per run. Later messages are dropped.
        if (!hintedThisRun) { hintedThisRun = true; hint = message }
    }

    /** Asks Keel VPN to route this browser's traffic through the VPN. */
    fun routeBrowser() {
        exec.execute {
            val args = buildJsonObject {
                put("package", BrowserEnv.app.packageName)
                put("via", "vpn")
            }.toString()
            val reply = call("vpn_app_rule", args)
            post {
                val text = when {
                    reply.denied -> "Android did not allow the call to Keel VPN."
                    else -> reply.text?.lines()?.firstOrNull()?.take(160) ?: "Keel VPN did not answer."
                }
                Tabs.setNotice(text)
            }
        }
    }
}
