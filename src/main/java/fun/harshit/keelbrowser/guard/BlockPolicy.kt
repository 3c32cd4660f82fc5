package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.Url
import java.util.Locale

/**
 * The blocking decision, written in one place so it can be read top to bottom.
 *
 * Everything here is a pure function of plain values. Nothing reads global state, the clock, or an
 * Android type.
 */
object BlockPolicy {

    /** Ten minutes, in milliseconds. */
    const val ONCE_MS = 10L * 60 * 1000

    /**
     * Blocks a navigation whose target is blocked (unless it was confirmed once), and some
     * navigations to another site started from a blocked page.
     */
    fun decide(f: BlockFacts): BlockVerdict = when {
        // A target match wins over a page match. `once` only lifts the target check, so a page
        // match can still cancel.
        f.targetMatch != null && !f.once -> toBlockedTarget(f)
        // From a blocked page to another site, Typed, Tapped, Frame, WindowLoad and Committed
        // pass. Window and External are cancelled only without a user gesture.
        f.pageMatch != null && !f.sameSite && (
            f.kind == OpenKind.Scripted ||
                f.kind == OpenKind.Redirect ||
                (f.kind == OpenKind.Window && !f.gesture) ||
                (f.kind == OpenKind.External && !f.gesture)
            ) -> v(
            BlockAction.Cancel, "opened from a blocked site", f, BlockNotice.Blocked,
        )
        else -> Allow
    }

    /** The outcome when the target itself is blocked, chosen by how it was opened. */
    private fun toBlockedTarget(f: BlockFacts): BlockVerdict = when (f.kind) {
        // A frame or subresource is emptied in place, with no notice to the user.
        OpenKind.Frame -> BlockVerdict(
            action = BlockAction.Empty, why = "blocked frame or request",
            count = true, log = !f.incognito,
        )
        OpenKind.External -> v(BlockAction.Cancel, "app link to a blocked site", f, BlockNotice.Blocked)
        // Only a foreground open by the user gets a prompt. A background one is cancelled
        // outright.
        OpenKind.Typed, OpenKind.Tapped -> if (f.foreground) {
            v(BlockAction.Ask, "you opened a blocked site", f, BlockNotice.None)
        } else {
            v(BlockAction.Cancel, "a blocked site in the background", f, BlockNotice.Blocked)
        }
        OpenKind.Scripted, OpenKind.Redirect ->
            if (f.freshTab) closeTab(f) else v(BlockAction.Cancel, "the page sent you to a blocked site", f, BlockNotice.Blocked)
        OpenKind.Window -> v(BlockAction.Cancel, "a window to a blocked site", f, BlockNotice.Blocked)
        OpenKind.WindowLoad -> if (f.deliberate && f.foreground) {
            v(BlockAction.Ask, "a link you tapped opened a blocked site", f, BlockNotice.None)
        } else closeTab(f)
        OpenKind.Committed -> when {
            // Closing is chosen when going back would leave an empty tab, or a tab another page
            // opened with no history.
            f.freshTab || (f.hasOpener && !f.canGoBack) -> closeTab(f)
            f.canGoBack -> v(BlockAction.GoBack, "a blocked site loaded here", f, BlockNotice.WentBack)
            else -> v(BlockAction.NewTabPage, "a blocked site loaded in a tab with no history", f, BlockNotice.WentBack)
        }
    }

    /**
     * Allow neither counts nor logs, so allowed navigations leave no trace.
     */
    private val Allow = BlockVerdict(BlockAction.Allow)

    private fun closeTab(f: BlockFacts) = v(
        BlockAction.CloseTab, "a new tab landed on a blocked site", f, BlockNotice.ClosedTab,
    )

    /**
     * Every non-Allow verdict built here counts. Logging is off in incognito.
     */
    private fun v(a: BlockAction, why: String, f: BlockFacts, notice: BlockNotice) =
        BlockVerdict(action = a, why = why, count = true, log = !f.incognito, notice = notice)

    /**
     * The hosts an external address touches, for the check before launching it: its own host and,
     * for an intent, the dotted name after `intent://` and the host of its fallback URL.
     */
    fun externalHosts(url: String): List<String> = buildList {
        Url.host(url)?.let(::add)
        if (Url.scheme(url) == "intent") {
            // The authority of an intent:// address, cut before its path, fragment or port.
            val authority = url.substringAfter("intent://", "")
                .substringBefore('/')
                .substringBefore('#')
                .substringBefore(':')
            // A name with no dot is not added as a host.
            if ('.' in authority) add(authority.lowercase(Locale.ROOT))
            ExternalTarget.fallbackUrl(url)?.let { Url.host(it)?.let(::add) }
        }
    }
}
