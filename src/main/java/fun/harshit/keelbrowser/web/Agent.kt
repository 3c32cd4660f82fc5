/*
 * Runs one browser tab for an external caller. Each entry point turns a tool call into main-thread
 * work through main() and page scripts through js(), and the calling thread blocks on both. Entry
 * points first call guard() on the main thread to get the agent tab and check the pause and hijack
 * state. Page actions then go through act(), which probes the target, classifies it, may ask the
 * owner through confirm(), and only then performs it. tabId, mode and ask are Compose state;
 * lastAct is the agent's own timestamp, which guard() compares against the tab's lastTouch.
 */
package `fun`.harshit.keelbrowser.web

import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * The Keel Agent: operates the browser for the owner on ONE dedicated tab.
 * The owner can take over (pause) at any moment, and stop. Page work runs
 * on the main thread; the calling thread only waits on those calls.
 *
 * Safety model: every page action is first probed and classified (see
 * [AgentSafety]) and confirmed on screen by the owner when risky; refused
 * actions on payment pages hand the page to the owner; and the owner's own
 * touch pauses the agent mid-plan.
 */
object Agent {

    /**
     * Id of the single agent tab, or null when no agent is running; only start() and stop() change
     * it.
     */
    var tabId by mutableStateOf<Int?>(null)
        private set
    /**
     * While PAUSED, guard() refuses every action until resume() or stop() sets RUNNING again.
     */
    var mode by mutableStateOf(AgentMode.RUNNING)
        private set
    /**
     * The pending owner prompt: confirm() sets it, and finishAsk() or confirm's own cleanup clears
     * it.
     */
    var ask by mutableStateOf<AskReq?>(null)
        private set

    /**
     * Used only by js() to unwrap evaluateJavascript results.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Volatile
    private var lastAct = 0L

    // ---- entry points (each returns the agent-facing result string) ----

    fun newTab(url: String?): String {
        // Checked before any tab is created, so a refused address opens nothing.
        if (url != null && AgentSafety.navigate(url) == Tier.REFUSE) {
            return "That address is not allowed for the agent (payment pages and non-web addresses are handed to the owner)."
        }
        // Creating, starting and fronting the tab happen in one main block, so tabId is set before
        // the result returns; null means onMain gave no answer in time.
        val t = main {
            val tab = Tabs.newTab(url, false, true)
            start(tab)
            Tabs.bringToFront(BrowserEnv.app)
            tab
        } ?: return "The browser didn't answer in time."
        return "Agent tab ${t.id} opened. The owner sees a 'Keel is driving' banner with Stop and Take over. Use browser_snapshot next."
    }

    fun snapshot(): String {
        // guard() returns either (tab, null) or (null, message), so err is non-null whenever tab
        // is null.
        val (tab, err) = main { guard() } ?: return "The browser didn't answer in time."
        if (tab == null) return err!!
        val webView = pageWv(tab) ?: return "The tab has no live page yet. Wait a moment and retry."
        val raw = SnapFormat.parse(js(webView, AgentJs.SNAPSHOT)) ?: return "Could not read the page (still loading?). Retry in a second."
        main { lastAct = System.currentTimeMillis() } // our own reads must not trip the hijack guard
        // Null when the page URL has no parsable origin; pagePayment then gets only the page's own
        // payment flag.
        val host = CredPolicy.originOf(raw.url)?.let(CredPolicy::host)
        val shot = Snap(raw.url, raw.title, raw.els, raw.text, AgentSafety.pagePayment(host, raw.payment))
        return SnapFormat.format(shot)
    }

    fun click(ref: Int?) = act("click", ref, "", false, { "Click \"${it.label.take(40)}\" on the agent tab?" }, AgentSafety::click)
    fun type(ref: Int?, text: String, submit: Boolean) = act("type", ref, text.take(2000), submit, { "Type and submit in \"${it.label.take(40)}\"?" }, { d -> AgentSafety.type(d, submit) })
    fun select(ref: Int?, value: String) = act("select", ref, value.take(200), false, { "Choose an option?" }, AgentSafety::select)
    /**
     * Directions are lowercased and checked against the list, so null or "LEFT" becomes "down";
     * both scroll forms always classify ALLOW and never prompt.
     */
    fun scroll(dirOrRef: String?, ref: Int?): String =
        if (ref != null) act("scroll", ref, "", false, { "" }, { Tier.ALLOW })
        else act("scroll", null, dirOrRef?.lowercase()?.takeIf { it in listOf("up", "down", "top", "bottom") } ?: "down", false, { "" }, { Tier.ALLOW })

    /**
     * press has no target, so act() receives null and uses index -1.
     */
    fun press(key: String) = act("press", null, key.take(20), false, { "Press ${key.take(20)} (this may submit a form)?" }, { d -> AgentSafety.press(key, d) })

    fun navigate(url: String): String {
        val (tab, err) = main { guard() } ?: return "The browser didn't answer in time."
        if (tab == null) return err!!
        // A refused navigation pauses the agent, so every later call gets the paused message until
        // the owner resumes.
        if (AgentSafety.navigate(url) == Tier.REFUSE) {
            main {
                pause()
                Tabs.notice = "Keel stopped: that address needs you."
            }
            return "Refused: payment pages and non-web addresses are handed to the owner."
        }
        // Stamping lastAct here means touches made before this navigation no longer count as the
        // owner taking over.
        main { Tabs.go(tab, url); lastAct = System.currentTimeMillis() }
        return "Navigating. Call browser_wait then browser_snapshot."
    }

    fun waitFor(ms: Int?, text: String?): String {
        val (tab, err) = main { guard() } ?: return "The browser didn't answer in time."
        if (tab == null) return err!!
        // A null value becomes 1500; 50 is raised to 100 and 20000 is lowered to 10000.
        val timeout = (ms ?: 1500).coerceIn(100, 10_000)
        val until = System.currentTimeMillis() + timeout
        // With no text to wait for, it just sleeps for the whole timeout.
        if (text.isNullOrBlank()) {
            Thread.sleep(timeout.toLong())
            return "Waited $timeout ms."
        }
        val webView = pageWv(tab) ?: return "The tab has no live page."
        while (System.currentTimeMillis() < until) {
            // Each check may block for up to 3000 ms, so the loop can overrun the deadline by
            // about that much; a timed-out check counts as not found.
            if (js(webView, AgentJs.hasText(text.take(100)), 3000) == "true") return "Text appeared."
            Thread.sleep(300)
        }
        return "The text did not appear within $timeout ms."
    }

    fun back(forward: Boolean): String {
        val (tab, err) = main { guard() } ?: return "The browser didn't answer in time."
        if (tab == null) return err!!
        main { if (forward) Tabs.forward(tab) else Tabs.back(tab); lastAct = System.currentTimeMillis() }
        return "Done."
    }

    fun fillLogin(origin: String): String {
        val (tab, err) = main { guard() } ?: return "The browser didn't answer in time."
        if (tab == null) return err!!
        val canon = CredPolicy.originOf(origin) ?: return "Give the site origin, like https://example.com."
        // Both sides are canonical origins; tab.url is read on the main thread.
        if (main { CredPolicy.originOf(tab.url) } != canon) return "The agent tab is not on $canon."
        if (AgentSafety.paymentHost(CredPolicy.host(canon))) return "Payment pages are handed to the owner."
        // The callback writes out[0] on the main thread; the latch makes that write visible here
        // after await.
        val out = arrayOfNulls<String>(1)
        val latch = CountDownLatch(1)
        main<Unit> {
            Tabs.bringToFront(BrowserEnv.app)
            CredFlow.fill(tab) { filled, msg ->
                out[0] = if (filled) "Filled the saved login. Keel Vault asked the owner; no secret was returned. Review and use browser_click on the sign-in button." else msg
                latch.countDown()
            }
        } ?: return "The browser didn't answer in time."
        // On timeout the message returns at once, though the fill callback may still run later.
        if (!latch.await(90, TimeUnit.SECONDS)) return "The owner did not finish unlocking Keel Vault in time."
        main { lastAct = System.currentTimeMillis() }
        return out[0] ?: "Not filled."
    }

    // ---- agent state ----

    fun isAgent(t: Tab?): Boolean = t != null && t.id == tabId

    fun start(t: Tab) {
        // Clears the flag on any earlier agent tab, so at most one tab is marked agent.
        Tabs.tabs.firstOrNull { it.id == tabId }?.agent = false
        tabId = t.id
        t.agent = true
        mode = AgentMode.RUNNING
        // A fresh lastAct means touches from before this session don't pause it at once.
        lastAct = System.currentTimeMillis()
    }

    fun stop() {
        Tabs.tabs.firstOrNull { it.id == tabId }?.agent = false
        tabId = null
        mode = AgentMode.RUNNING
        // Denying any pending prompt releases a caller blocked in confirm().
        finishAsk(false)
    }

    fun pause() {
        mode = AgentMode.PAUSED
    }

    fun resume() {
        mode = AgentMode.RUNNING
        // Moving lastAct forward stops the touch that caused the pause from pausing again.
        lastAct = System.currentTimeMillis()
    }

    // ---- safety core ----

    private fun act(
        kind: String, ref: Int?, value: String, submit: Boolean,
        confirmText: (Desc) -> String,
        classify: (Desc) -> Tier,
    ): String {
        val (tab, err) = main { guard() } ?: return "The browser didn't answer in time."
        if (tab == null) return err!!
        val webView = pageWv(tab) ?: return "The tab has no live page."
        // refs from the snapshot are 1-based
        val index = if (ref == null) -1 else (ref - 1).takeIf { it >= 0 && it < 80 }
            ?: return "Give a ref from the latest browser_snapshot."
        val hostNow = main { CredPolicy.originOf(tab.url)?.let { CredPolicy.host(it) } }
        // The same action script runs twice: first with the last flag true to get a description to
        // classify, then with false after the checks pass.
        val probe = SnapFormat.parseDesc(js(webView, AgentJs.act(kind, index, value, submit, true)))
            ?: return "The page did not answer."
        if (probe.err != null) return probe.err
        // On a payment host the description is rebuilt with pay forced true and err cleared, so
        // classify treats the page as a payment page whatever the page reported.
        val desc = if (AgentSafety.paymentHost(hostNow)) {
            Desc(probe.label, probe.role, probe.type, probe.submit, probe.pw, probe.card, probe.formPw, true, null)
        } else probe
        when (classify(desc)) {
            Tier.REFUSE -> {
                // Only payment or card refusals pause the agent; other refusals just return text.
                if (desc.pay || desc.card) main {
                    pause()
                    Tabs.notice = "Keel stopped on a payment page. Take over."
                }
                return AgentSafety.refuseText(desc, desc.pw)
            }
            Tier.CONFIRM -> if (!confirm(confirmText(desc))) return "The owner denied this action (or did not answer)."
            Tier.ALLOW -> Unit
        }
        // A null parse here gives "The page did not answer."
        val done = SnapFormat.parseDesc(js(webView, AgentJs.act(kind, index, value, submit, false)))
        main { lastAct = System.currentTimeMillis() } // our own touch must not trip the hijack guard
        return done?.let { it.err ?: "Done." } ?: "The page did not answer."
    }

    private fun confirm(prompt: String): Boolean {
        // The action counts as allowed only if the owner answers within 60 s and allows it; a
        // timeout returns false.
        val req = AskReq(prompt)
        main<Unit> {
            ask = req
            Tabs.bringToFront(BrowserEnv.app)
        } ?: return false
        val answered = req.latch.await(60, TimeUnit.SECONDS) && req.allowed
        // The identity check keeps a newer request from being wiped by this cleanup.
        main { if (ask === req) ask = null }
        return answered
    }

    /** Resolves the pending owner prompt with [allow] and clears it. */
    fun finishAsk(allow: Boolean) {
        // allowed is set before countDown, so the waiter in confirm() sees it once await returns.
        ask?.let { it.allowed = allow; it.latch.countDown() }
        ask = null
    }

    // ---- plumbing ----

    /** The tab to act on, or a typed refusal. Also enforces the hijack guard. */
    private fun guard(): Pair<Tab?, String?> {
        // The tab must still match tabId and carry the agent flag; stop() clears both.
        val tab = Tabs.tabs.firstOrNull { it.id == tabId && it.agent } ?: return null to
            "No agent tab. Call browser_new_agent_tab first (the owner may also have pressed Stop)."
        if (mode == AgentMode.PAUSED) return null to
            "Paused: the owner is using the page. Wait, then ask them to press Resume."
        // An owner touch newer than the agent's last action pauses the agent, and it stays paused
        // until resume().
        if (tab.lastTouch > lastAct) {
            mode = AgentMode.PAUSED
            return null to "Paused: the owner touched the page. They can press Resume or Stop."
        }
        return tab to null
    }

    /** The tab's current WebView, read on the main thread. */
    private fun pageWv(t: Tab): WebView? = main { t.webView }

    /** Run on main and hand back the result (null = no answer in time). */
    private fun <T> main(block: () -> T): T? = BrowserEnv.onMain(block = block)

    /** Evaluate JS on a page, blocking the caller until it answers or times out. */
    fun js(wv: WebView, script: String, timeoutMs: Long = 8000): String? {
        // out is written on the main thread by the callback and read here after the latch.
        val latch = CountDownLatch(1)
        var out: String? = null
        BrowserEnv.main.post {
            val posted = runCatching { wv.evaluateJavascript(script) { out = it; latch.countDown() } }
            // If evaluateJavascript throws, the latch is released at once so the caller doesn't
            // wait out the timeout; out stays null.
            if (posted.exceptionOrNull() != null) latch.countDown()
        }
        // On timeout the result is null even if the script finishes later.
        if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) return null
        // evaluateJavascript hands back a JSON-encoded result string.
        return (out?.let { raw ->
            val prim = runCatching { json.parseToJsonElement(raw) as? JsonPrimitive }.getOrNull()
            // String results are unwrapped and other primitives keep their JSON text, so true
            // becomes "true", which waitFor compares against; unparsable or non-primitive results
            // give null.
            prim?.let { p -> if (p.isString) p.content else p.toString() }
        })
    }
}
