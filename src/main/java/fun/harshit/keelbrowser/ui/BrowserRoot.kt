/*
 * Builds the browser's main Compose screen around the active tab. BrowserRoot wires the app-level
 * Back handlers, snackbar notices, the secure-window flag and the reload on reconnect, then puts
 * BrowserRootContentLambda inside a FlightHost. BrowserColumn stacks the address row, tool row,
 * progress line, page, find bar and bottom bar, and flips that order when the bar sits at the
 * bottom. The address text, focus and hadFocus states live in BrowserColumn and are passed as
 * MutableState holders to AddressRowContent, which writes into them. The page itself is the tab's
 * WebView, moved into a FrameLayout slot by attachWebView, with the new-tab page, reader, error
 * page and suggestions drawn over it in that order.
 */
package `fun`.harshit.keelbrowser.ui

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.AddressBar
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Frecency
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Security
import `fun`.harshit.keelbrowser.data.Shortcuts
import `fun`.harshit.keelbrowser.data.Suggest
import `fun`.harshit.keelbrowser.data.Suggestion
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.media.MediaBridge
import `fun`.harshit.keelbrowser.tabs.Problem
import `fun`.harshit.keelbrowser.tabs.ProblemKind
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.theme.PagePalette
import `fun`.harshit.keelbrowser.theme.ThemeBridge
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import `fun`.harshit.keelbrowser.vpn.VpnLogic
import `fun`.harshit.keelbrowser.vpn.VpnPhase
import `fun`.harshit.keelbrowser.web.Agent
import `fun`.harshit.keelbrowser.web.AgentMode
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.Reader
import `fun`.harshit.keelbrowser.web.ReaderDoc
import `fun`.harshit.keelbrowser.web.ReadingList
import `fun`.harshit.keelbrowser.web.SavedPage
import app.ui.AddressField
import app.ui.ButtonVariant as ButtonStyle
import app.ui.ScrollableRowContent as ChipRow
import app.ui.AppTextField as FindField
import app.ui.PageTransitionHost as Flight
import app.ui.place
import app.ui.FlightHost
import app.ui.AppIcons as Glyphs
import app.ui.ActionButton as KeelButton
import app.ui.SelectableChip as KeelChip
import app.ui.AppIcon as KeelIcon
import app.ui.AppIconButton as KeelIconButton
import app.ui.ProgressLine as KeelProgress
import app.ui.Lines
import app.ui.LocalTabKey
import app.ui.PanelLayouts.sharedScope as LocalSnack
import app.ui.AnimatedNumber as RollingNumber
import app.ui.AppShapes as Shapes
import app.ui.Sizes
import app.ui.Spacing as Space
import app.ui.pressClickable as pressable
import app.ui.surfaceTier
import app.ui.barBackground
import app.ui.AppTheme.current as tokens
import app.ui.windowSize
import kotlinx.coroutines.delay

/**
 * Strip shown while the agent drives a tab. It reads Agent.mode on each composition, so the label
 * and the middle button follow the PAUSED state, and Stop appears in both states.
 */
@Composable
private fun AgentBanner() {
    val paused = Agent.mode == AgentMode.PAUSED
    Row(
        Modifier.fillMaxWidth().padding(horizontal = Space.md, vertical = Space.sm),
        horizontalArrangement = Arrangement.spacedBy(Space.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            if (paused) "Keel is paused" else "Keel is driving this tab",
            Modifier.weight(1f),
            style = tokens().type.label,
        )
        // Only one of Resume or Take over is shown, picked by the paused flag, so the user can
        // always hand control back and forth.
        if (paused) KeelButton("Resume", { Agent.resume() }, variant = ButtonStyle.Tonal)
        else KeelButton("Take over", { Agent.pause() }, variant = ButtonStyle.Tonal)
        KeelButton("Stop", { Agent.stop() }, variant = ButtonStyle.Danger)
    }
}

/**
 * Navigation bar used on narrow windows; BrowserColumn shows it only while the keyboard is closed.
 * Back and Forward follow the tab's canBack and canForward flags.
 */
@Composable
private fun BottomBar(tab: Tab) {
    Row(
        Modifier.fillMaxWidth().barBackground(false).padding(horizontal = Space.md),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KeelIconButton({ goBackTab(tab) }, "Back", enabled = tab.canBack, icon = Glyphs.back, label = "Back")
        // Forward draws its icon through BottomBarForwardIcon instead of a plain glyph.
        KeelIconButton(
            { goForwardTab(tab) }, "Forward", enabled = tab.canForward, label = "Forward",
            content = { BottomBarForwardIcon(tab).Content() },
        )
        // A new tab opens with no URL and keeps the incognito state of the tab it came from.
        KeelIconButton({ newTabFrom(tab) }, "New tab", icon = Glyphs.add, label = "New")
        TabsButton()
        PageMenu(tab)
    }
}

/**
 * Lays out one tab's chrome and page. The caller decides wide; with wide true the bottom bar is
 * never shown here.
 */
@Composable
fun BrowserColumn(tab: Tab, wide: Boolean, modifier: Modifier) {
    // The IME counts as open whenever its bottom inset is above zero pixels. That flag moves the
    // address row to the top and hides the bottom bar while typing.
    val imeOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    val focusManager = LocalFocusManager.current
    // These three are kept as state holders, not only as delegates, because AddressRowContent gets
    // the holders and writes into them. The by-delegates below read and write the same holders.
    val focusedState = remember { mutableStateOf(false) }
    val hadFocusState = remember { mutableStateOf(false) }
    val fieldState = remember { mutableStateOf(TextFieldValue("")) }
    var focused by focusedState
    var hadFocus by hadFocusState
    var field by fieldState
    val query = field.text

    // Switching to another tab leaves edit mode. It is keyed on tab.id, so recomposing the same
    // tab keeps the editing state. The field text is not reset here because startEdit refills it.
    LaunchedEffect(tab.id) {
        focused = false
        hadFocus = false
    }
    // Once editing starts, select the whole address if the caret is still collapsed on it.
    LaunchedEffect(focused) {
        if (!focused) return@LaunchedEffect
        // After 80 ms the field is read as it stands, so any caret move or typing done in that
        // window is left alone by the check below.
        delay(80)
        val current = field
        if (current.text == (if (tab.isBlank) "" else tab.url) && current.selection.collapsed) {
            field = current.copy(selection = TextRange(0, current.text.length))
        }
    }
    // Back only ends focus here and leaves hadFocus as it is, unlike dismiss, which resets all
    // three states.
    BackHandler(focused) {
        focusManager.clearFocus()
        focused = false
    }
    // Fully leaves edit mode. It runs after a suggestion is picked and is also handed to the
    // address row.
    val dismiss: () -> Unit = {
        focusManager.clearFocus()
        focused = false
        hadFocus = false
    }
    // The bar stays at the bottom only while the keyboard is closed, so during typing the address
    // row sits above the page.
    val barBottom = Prefs.barBottom && !imeOpen
    // Enters edit mode with the whole address selected. For a blank tab the field starts empty,
    // and hadFocus is cleared for the new session.
    val startEdit: () -> Unit = {
        val text = if (tab.isBlank) "" else tab.url
        field = TextFieldValue(text, TextRange(0, text.length))
        hadFocus = false
        focused = true
    }

    // Wrapped in a lambda so the same row can be placed at the top or the bottom of the column.
    val addressRow: @Composable () -> Unit = {
        AddressRowContent(wide, tab, dismiss, startEdit, focusedState, fieldState, hadFocusState).Content()
    }
    // Hidden while editing. tab.progress is divided by 100, so a value of 45 draws the line at
    // 0.45.
    val progress: @Composable () -> Unit = {
        if (tab.loading && !focused) {
            KeelProgress(tab.progress / 100f, Modifier.padding(horizontal = Space.lg), height = Lines.regular)
        }
    }

    Column(modifier) {
        // Top layout: address, tools, progress, passkey banner. The bottom layout below reverses
        // this so the address row ends up at the very bottom.
        if (!barBottom) {
            addressRow()
            if (!focused) ToolRow(tab)
            progress()
            if (!focused) PasskeyBanner(tab)
        }
        if (tab.agent) AgentBanner()
        // When a flight host is provided, the page area reports its position under the name
        // "page". Without one, no positioning modifier is added.
        val flight = LocalFlight.current
        var pageModifier = Modifier.weight(1f).fillMaxWidth()
        if (flight != null) {
            pageModifier = pageModifier.onGloballyPositioned { flight.place("page", it) }
        }
        Box(pageModifier) {
            // The key makes Compose discard and rebuild PageHost when the tab's id or gen changes,
            // so a new gen gets a fresh AndroidView slot.
            key(tab.id, tab.gen) {
                PageHost(tab)
            }

            // The new-tab page appears only on a blank tab with no error and no reader. It gets
            // the tab id as a string through LocalTabKey.
            if (tab.isBlank && tab.problem == null && tab.reader == null) {
                CompositionLocalProvider(LocalTabKey provides "${tab.id}") { NewTabPage(tab, startEdit) }
            }

            // Later children of this Box draw on top. The reader covers the page, the error view
            // covers the reader, and suggestions cover everything.
            tab.reader?.let { doc ->
                ReaderView(tab, doc)
            }

            // Error and network trouble page.
            tab.problem?.let { p ->
                ProblemView(tab, p)
            }

            // While editing, a pick navigates the tab and then leaves edit mode.
            if (focused) {
                Suggestions(tab, query) { s ->
                    Tabs.go(tab, s)
                    dismiss()
                }
            }
        }
        if (Ui.findOpen) {
            FindBar(tab)
        }
        if (barBottom) {
            if (!focused) PasskeyBanner(tab)
            if (!focused) ToolRow(tab)
            progress()
            addressRow()
        }
        // The bottom bar is left out on wide windows and while the keyboard is open.
        if (!imeOpen && !wide) BottomBar(tab)
    }
}

private fun goBackTab(tab: Tab) { Tabs.back(tab) }
private fun goForwardTab(tab: Tab) { Tabs.forward(tab) }
private fun newTabFrom(tab: Tab) { Tabs.newTab(null, tab.incognito) }

/**
 * Shows the count of visible tabs. seen starts at the first count, so the first composition never
 * triggers a fly. Going from 3 to 4 calls Ui.flyTab, while going from 4 to 3 only updates seen.
 */
@Composable
internal fun TabsButton() {
    val n = Tabs.visible.size
    val flight = LocalFlight.current
    var seen by remember { mutableIntStateOf(n) }
    LaunchedEffect(n) {
        if (n > seen) Ui.flyTab()
        seen = n
    }
    // Reports its position as "tabs" so the flight host can aim at this button.
    Box(if (flight != null) Modifier.onGloballyPositioned { flight.place("tabs", it) } else Modifier) {
        // The spoken label carries the live count, for example "Tabs, 4 open". A tap opens panel
        // 0.
        KeelIconButton(
            { Ui.openPanel(0) }, "Tabs, $n open", label = "Tabs",
            content = {
                Box(
                    Modifier
                        .border(Lines.regular, tokens().text, tokens().shapes.pill)
                        .padding(horizontal = Space.md, vertical = Space.xs),
                ) {
                    RollingNumber(n.toDouble(), style = tokens().type.caption, color = tokens().text, monospace = false)
                }
            },
        )
    }
}

/**
 * Menu button. It sets Ui.menuSheet and reports its position to the flight host as "menu".
 */
@Composable
fun PageMenu(tab: Tab) {
    val flight = LocalFlight.current
    Box(if (flight != null) Modifier.onGloballyPositioned { flight.place("menu", it) } else Modifier) {
        KeelIconButton({ Ui.menuSheet = true }, "Browser menu", icon = Glyphs.more, label = "Menu")
    }
}

/**
 * The FrameLayout slot is created once. update runs attachWebView on every recomposition that
 * reaches it.
 */
@Composable
private fun PageHost(tab: Tab) {
    AndroidView(
        factory = { ctx -> FrameLayout(ctx) },
        modifier = Modifier.fillMaxSize(),
        update = { layout -> attachWebView(tab, layout) },
    )
}

// Put the tab's webview into the slot.
private fun attachWebView(tab: Tab, layout: FrameLayout) {
    // The WebView comes from Tabs for this tab, built with the slot's context.
    val wv = Tabs.webViewFor(tab, layout.context)
    // Identity check, so a view that is already attached is not torn down and re-added on each
    // update. Otherwise the slot is cleared and the view is detached from any former parent first,
    // since Android throws if a child that already has a parent is added. The -1 sizes mean
    // MATCH_PARENT.
    if (layout.getChildAt(0) !== wv) {
        layout.removeAllViews()
        (wv.parent as? ViewGroup)?.removeView(wv)
        layout.addView(wv, FrameLayout.LayoutParams(-1, -1))
    }
}

/**
 * Full-screen error page over the tab. The icon, title and buttons are chosen by problem.kind.
 */
@Composable
private fun ProblemView(tab: Tab, problem: Problem) {
    Column(
        Modifier.fillMaxSize().background(tokens().background).padding(Space.xl),
        verticalArrangement = Arrangement.spacedBy(Space.lg, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        KeelIcon(
            if (problem.kind == ProblemKind.Ssl) Glyphs.lock else Glyphs.warning,
            null,
            tint = tokens().warn,
            size = Sizes.iconLg,
        )
        // The when covers all four kinds, so the title is never empty.
        val title = when (problem.kind) {
            ProblemKind.Ssl -> "This connection isn't private"
            ProblemKind.HttpsOnly -> "No secure connection"
            ProblemKind.Crash -> "The page stopped"
            ProblemKind.Net -> "The page didn't load"
        }
        Text(title, style = tokens().type.title)
        Text(problem.message, color = tokens().muted, style = tokens().type.body)
        // Shows the host, or the raw URL when Url.host returns null.
        Text(Url.host(problem.url) ?: problem.url, color = tokens().muted, style = tokens().type.label)
        when (problem.kind) {
            ProblemKind.Ssl -> {
                KeelButton("Go back", {
                    // The problem is cleared first, then the tab goes back if it can; otherwise
                    // Tabs.go is called with an empty string.
                    tab.problem = null
                    if (tab.canBack) Tabs.back(tab) else Tabs.go(tab, "")
                }, variant = ButtonStyle.Primary)
            }
            ProblemKind.HttpsOnly -> {
                KeelButton("Go back", {
                    tab.problem = null
                    if (tab.canBack) Tabs.back(tab) else Tabs.go(tab, "")
                }, variant = ButtonStyle.Primary)
                KeelButton(
                    "Open the http page once",
                    {
                        // The host is recorded in tab.httpOk before the same URL is loaded again.
                        // A URL with no host adds nothing, but the load still happens.
                        Url.host(problem.url)?.let { tab.httpOk.add(it) }
                        Tabs.load(tab, problem.url)
                    },
                    variant = ButtonStyle.Ghost,
                )
            }
            else -> {
                // The offline note is shown only for network failures while the connectivity flow
                // reports offline.
                val online by Connectivity.online.collectAsState()
                if (problem.kind == ProblemKind.Net && !online) {
                    Text(
                        "You are offline. This page loads by itself when the connection is back.",
                        color = tokens().warn,
                        style = tokens().type.label,
                    )
                }
                // When a saved copy exists, its button becomes the primary action and Try again
                // drops to tonal.
                val page: SavedPage? = Offline.copyFor(problem.url)
                if (page != null) {
                    KeelButton("Open saved copy", { Offline.open(page) }, variant = ButtonStyle.Primary)
                }
                KeelButton(
                    "Try again",
                    { Tabs.reload(tab) },
                    variant = if (page != null) ButtonStyle.Tonal else ButtonStyle.Primary,
                )
                // Offered only for network failures in non-incognito tabs, and only while the URL
                // isn't already in the reading list.
                if (problem.kind == ProblemKind.Net && !tab.incognito &&
                    !ReadingList.contains(problem.url)) {
                    KeelButton(
                        "Save link for later",
                        { ReadingList.add(problem.url, tab.title) },
                        variant = ButtonStyle.Ghost,
                    )
                }
            }
        }
    }
}

/**
 * Shows the tab's reader document as generated HTML. Font size is scaled by the text zoom percent,
 * so readerSize 18 at zoom 150 gives 18*150/100 = 27.
 */
@Composable
private fun ReaderView(tab: Tab, doc: ReaderDoc) {
    val palette: PagePalette = ThemeBridge.palette()
    val textZoom = Prefs.textZoom
    val html = Reader.html(
        doc, palette,
        Prefs.readerSize * textZoom / 100,
        Prefs.readerSerif, Prefs.readerSpacing,
    )
    val background = tokens().background
    Column(Modifier.fillMaxSize().background(tokens().background)) {
        // Closing the reader clears tab.reader, which takes this view out of BrowserColumn.
        ReaderBar(doc) { tab.reader = null }
        // The reader WebView gets no JavaScript and no file or content access.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = false
                    settings.allowFileAccess = false
                    settings.allowContentAccess = false
                }
            },
            modifier = Modifier.weight(1f).fillMaxWidth(),
            onRelease = { view -> view.destroy() },
            update = { view ->
                view.setBackgroundColor(background.toArgb())
                if (view.tag != html) {
                    // The view's tag holds the last HTML loaded. The page reloads only when the
                    // HTML changes, such as after a palette or size change, while the background
                    // colour is set on every update.
                    view.tag = html
                    view.loadDataWithBaseURL(doc.baseUrl, html, "text/html", "utf-8", null)
                }
            },
        )
    }
}

/**
 * Suggestion panel shown while editing. It merges a paste row, a search row, locally ranked
 * bookmarks and history, and remote suggestions.
 */
@Composable
private fun Suggestions(tab: Tab, q: String, onPick: (String) -> Unit) {
    val ctx = LocalContext.current
    var remote by remember { mutableStateOf<List<String>>(emptyList()) }
    // Each change of q clears the remote list and restarts this effect, which cancels a pending
    // delay. Only a query left alone for 220 ms is fetched. No fetch happens when suggestions are
    // off, the trimmed query is under 2 characters, or it starts with "http".
    LaunchedEffect(q) {
        remote = emptyList()
        if (!Prefs.suggestions || q.trim().length < 2 || q.trim().startsWith("http")) return@LaunchedEffect
        delay(220)
        remote = Suggest.remote(q.trim())
    }
    // hasQuery is false for blank text or text equal to the current URL. So a freshly opened
    // editor that shows the URL offers the paste row instead of search.
    val hasQuery = q.isNotBlank() && q.trim() != tab.url
    // When AppLock.bookmarksGate is set, bookmarks are left out of the ranking.
    val bookmarks = if (AppLock.bookmarksGate) emptyList() else BrowserData.bookmarks.toList()
    // The ranking is recomputed only when q or the number of bookmarks changes.
    val ranked: List<Suggestion> = remember(bookmarks.size, q) {
        if (hasQuery) {
            Frecency.rank(q, bookmarks, BrowserData.history.toList(), System.currentTimeMillis())
        } else {
            emptyList()
        }
    }
    // The clipboard text is read once, when this panel enters composition.
    val clip = remember { Ui.clipText(ctx) }
    val isShortcut = hasQuery && Shortcuts.resolve(q, Prefs.shortcuts) != null

    // The empty pointerInput takes taps below the rows, so none reaches the page under the panel.
    Column(Modifier.fillMaxSize().background(tokens().background).pointerInput(Unit) {}) {
        LazyColumn(Modifier.fillMaxWidth()) {
            if (clip != null && !hasQuery) {
                item("paste") { PasteClipItem(clip, onPick) }
            }
            if (hasQuery) {
                item("go") { SearchQueryItem(q, isShortcut, onPick) }
            }
            // The "l" and "r" key prefixes keep a ranked URL and a remote string with the same
            // text from clashing as LazyColumn keys.
            items(ranked.size, key = { "l" + ranked[it].url }) { SuggestionRow(it, ranked, onPick) }
            // A remote suggestion is dropped when a ranked row's title matches it, ignoring case.
            val extra = remote.filter { r -> ranked.none { it.title.equals(r, ignoreCase = true) } }
            items(extra.size, key = { "r" + extra[it] }) { StringRow(it, extra, onPick) }
        }
    }
}

/**
 * Hosts the page's fullscreen custom view. Nothing is drawn while Tabs.customView is null.
 */
@Composable
private fun FullscreenVideo() {
    val view = Tabs.customView ?: return
    val ctx = LocalContext.current
    // Hide the system bars while the player is up and bring them back after.
    DisposableEffect(view) {
        val window = (ctx as? Activity)?.window
        val controller = window?.let { WindowInsetsControllerCompat(it, it.decorView) }
        if (window != null) WindowCompat.setDecorFitsSystemWindows(window, false)
        controller?.hide(WindowInsetsCompat.Type.systemBars())
        controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        onDispose {
            controller?.show(WindowInsetsCompat.Type.systemBars())
        }
    }
    Box(Modifier.fillMaxSize().background(tokens().background)) {
        // The factory moves the custom view out of any former parent into a new FrameLayout.
        AndroidView(
            factory = { context ->
                FrameLayout(context).apply {
                    (view.parent as? ViewGroup)?.removeView(view)
                    addView(view)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // The picture-in-picture button is hidden while already in PiP.
        if (!Tabs.inPip) {
            KeelIconButton(
                { BrowserEnv.activity?.enterPip() },
                "Picture in picture",
                Modifier.align(Alignment.TopEnd).padding(Space.lg),
                onMedia = true,
                icon = Glyphs.pip,
                label = "PiP",
            )
        }
    }
}

/**
 * Find-in-page bar. Typing calls Ui.find, and match counts come back through the WebView's find
 * listener into the tab.
 */
@Composable
private fun FindBar(tab: Tab) {
    var query by remember { mutableStateOf("") }
    // The listener is tied to tab.id and removed on dispose. The active match index is zero-based,
    // so active 0 with count 5 reads as "1/5".
    DisposableEffect(tab.id) {
        tab.webView?.setFindListener { active, count, _ ->
            tab.findIndex = active + 1
            tab.findCount = count
        }
        onDispose {
            tab.webView?.setFindListener(null)
        }
    }

    Row(
        Modifier.fillMaxWidth().background(tokens().background)
            .padding(horizontal = Space.md, vertical = Space.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FindField(
            query,
            { s ->
                query = s
                Ui.find(tab, s)
            },
            Modifier.weight(1f),
            placeholder = "Find in page",
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { tab.webView?.findNext(true) }),
            shape = Shapes.field,
        )
        // The counter is empty with no query, "0" when nothing matches, and "index/count"
        // otherwise.
        Text(
            if (query.isEmpty()) "" else if (tab.findCount == 0) "0" else "${tab.findIndex}/${tab.findCount}",
            Modifier.padding(horizontal = Space.md),
            color = tokens().muted,
            style = tokens().type.label,
        )
        // findNext(false) steps backward through the matches and true steps forward. The
        // keyboard's Search action also steps forward.
        KeelIconButton({ tab.webView?.findNext(false) }, "Previous match", icon = Glyphs.up, label = "Previous")
        KeelIconButton({ tab.webView?.findNext(true) }, "Next match", icon = Glyphs.down, label = "Next")
        KeelIconButton({ Ui.closeFind(tab) }, "Close find", icon = Glyphs.close, label = "Close")
    }
}

// ── Omnibox: always-visible idle field, expands on tap ────────────────
@Composable
fun Omnibox(
    tab: Tab,
    focused: Boolean,
    field: TextFieldValue,
    modifier: Modifier,
    onChange: (TextFieldValue) -> Unit,
    onCommit: (String) -> Unit,
    onStartEdit: () -> Unit,
) {
    // The idle text and its security state come from AddressBar. The state picks both the icon and
    // its tint.
    val idle = AddressBar.text(tab.url, tab.title)
    val lockIcon = when (idle.state) {
        Security.Secure -> Glyphs.lock
        Security.Insecure -> Glyphs.warning
        Security.Other -> Glyphs.info
        Security.Blank -> Glyphs.search
    }
    val lockTint = when (idle.state) {
        Security.Secure -> tokens().accent
        Security.Insecure -> tokens().warn
        else -> tokens().muted
    }
    val incognitoLabel = if (tab.incognito) "Incognito: search or enter address" else "Search or enter address"
    // Edit mode returns early without the idle row.
    if (focused) {
        val fr = remember { FocusRequester() }
        LaunchedEffect(Unit) {
            runCatching { fr.requestFocus() }
        }
        AddressField(
            field,
            onChange,
            modifier.focusRequester(fr),
            incognitoLabel,
            { KeelIcon(lockIcon, null, tint = lockTint) },
            null,
            true,
            KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
            KeyboardActions(onGo = { onCommit(field.text) }),
            false,
            false,
            true,
            Shapes.field,
        )
        return
    }

    // The swipe threshold is converted from dp to pixels for the gesture modifier.
    val swipePx = with(LocalDensity.current) { BrowserSizes.swipeTab.toPx() }
    val dark = tokens().dark
    // Fill by surface tier. Tier 0 uses surface, tier 1 uses raised in dark mode, and higher tiers
    // use raised blended 6.5% toward the text colour in dark mode, or the background colour in
    // light mode.
    val fill = when (surfaceTier(0)) {
        0 -> tokens().surface
        1 -> if (dark) tokens().raised else tokens().surface
        else -> if (dark) lerp(tokens().raised, tokens().text, 0.065f) else tokens().background
    }
    Row(
        modifier.swipeTabs(tab.id, swipePx).heightIn(min = Sizes.bar).background(fill, Shapes.field),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The shield button appears only on non-blank http or https pages. Anything else gets a
        // search button that starts editing.
        if (!tab.isBlank && (Url.isHttp(tab.url) || Url.isHttps(tab.url))) {
            ShieldButton(tab, shieldsOn(tab)) { Ui.shieldsSheet = true }
        } else {
            KeelIconButton({ onStartEdit() }, "Search", tint = tokens().muted, icon = Glyphs.search, label = "Search")
        }
        Row(
            Modifier.weight(1f).heightIn(min = Sizes.bar)
                .pressable(onStartEdit, shape = Shapes.field, label = "Edit address")
                .semantics {
                    // The spoken label joins primary and secondary with a comma when secondary is
                    // non-empty. For example, "example.com" and "Example" give "example.com,
                    // Example". With no primary text it falls back to the placeholder label.
                    contentDescription = if (idle.primary.isNotEmpty()) {
                        idle.primary + if (idle.secondary.isNotEmpty()) ", ${idle.secondary}" else ""
                    } else incognitoLabel
                },
            horizontalArrangement = Arrangement.spacedBy(Space.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (idle.primary.isNotEmpty()) {
                KeelIcon(lockIcon, null, tint = lockTint, size = Sizes.iconSm)
            }
            if (idle.primary.isEmpty()) {
                Text(
                    incognitoLabel, color = tokens().muted, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, style = tokens().type.body,
                )
            } else {
                Text(
                    idle.primary, color = tokens().text, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, style = tokens().type.body,
                )
            }
        }
        // Blank tabs get no trailing button. Otherwise it is Stop while loading and Reload when
        // idle.
        if (!tab.isBlank) {
            if (tab.loading) KeelIconButton({ Tabs.stop(tab) }, "Stop", icon = Glyphs.stop, label = "Stop")
            else KeelIconButton({ Tabs.reload(tab) }, "Reload", icon = Glyphs.refresh, label = "Reload")
        }
    }
}

/**
 * The chip row is omitted entirely when there is neither a VPN chip nor a tab group to show.
 */
@Composable
private fun ToolRow(tab: Tab) {
    val prefs = Prefs
    // The VPN chip is hidden only when the mode is "off" and the phase isn't On, so a tunnel that
    // is still up keeps its chip.
    val showVpn = !(prefs.vpnMode == "off" && VpnBridge.phase != VpnPhase.On)
    val group: TabGroup? = if (prefs.groupBar) Tabs.groupOf(tab) else null
    val rotator = Rotator
    if (!showVpn && group == null) return
    ChipRow(Modifier.fillMaxWidth().padding(horizontal = Space.md)) {
        ToolRowContent(showVpn, rotator, group, tab)()
    }
}

/**
 * The chip is selected only in the On phase. Its swatch is good, warn, danger or muted by phase,
 * and a tap opens the VPN sheet.
 */
@Composable
fun VpnBadge() {
    val phase = VpnBridge.phase
    val tint = when (phase) {
        VpnPhase.On -> tokens().good
        VpnPhase.Connecting, VpnPhase.Reconnecting -> tokens().warn
        VpnPhase.Error, VpnPhase.Unavailable -> tokens().danger
        else -> tokens().muted
    }
    val badge = VpnLogic.badge(phase)
    val label = VpnLogic.label(phase)
    KeelChip(
        badge,
        phase == VpnPhase.On,
        { Ui.vpnSheet = true },
        swatch = tint,
        contentDescription = "Keel VPN: $label. Options",
    )
}

@Composable
fun BrowserRoot() {
    // Windows 600 dp and wider use the wide layout.
    val wide = windowSize().widthDp >= 600
    val context = LocalContext.current
    val snack = LocalSnack.current

    LaunchedEffect(tokens().id) {
        Tabs.applyTheme()
    }

    val note = Tabs.notice
    // Each notice is shown once and then cleared. Clearing it reruns this effect with null, which
    // does nothing.
    LaunchedEffect(note) {
        if (note != null) {
            snack.onRequest(note, null, null)
            Tabs.notice = null
        }
    }

    val hint = VpnBridge.hint
    LaunchedEffect(hint) {
        BrowserRootVpnHintEffect(hint, snack).invoke()
    }

    val tab = Tabs.active
    // Tabs keeps the held jump as (url, host); it was held on the tab in front.
    HeldJumpNotice(Tabs.blockedRedirect?.let { r -> tab?.let { it to r.first } }, snack)

    // The secure-window flag is on while locked, when lockOpen is set, or when secureIncognito is
    // set and incognito tabs are showing. It is reapplied after every successful composition.
    val secure = AppLock.locked || Prefs.lockOpen || (Prefs.secureIncognito && Tabs.showIncognito)
    SideEffect {
        AppLock.applySecure(context as? Activity, secure)
    }

    // When several Back handlers are enabled, the dispatcher gives Back to the one added last.
    // This media handler is registered first, so it sends the task to the background only when no
    // later handler takes Back.
    BackHandler(MediaBridge.playing) {
        BrowserEnv.activity?.moveTaskToBack(true)
    }
    BackHandler(Ui.saved && Tabs.customView == null) { Ui.saved = false }
    BackHandler(Ui.audit && Tabs.customView == null) { Ui.audit = false }
    BackHandler(Ui.blockedSites && Tabs.customView == null) { Ui.blockedSites = false }
    // Leaving fullscreen video tells the page through its callback, then clears the view so
    // FullscreenVideo stops drawing.
    BackHandler(Tabs.customView != null) {
        Tabs.customViewCallback?.onCustomViewHidden()
        Tabs.customView = null
    }
    BackHandler(Ui.plugins && Tabs.customView == null) { Ui.plugins = false }
    // Overlays whose own handlers above take Back, before any layer under them.
    val overlay = Ui.overlay
    BackHandler(Ui.settings && !overlay) { Ui.settings = false }
    BackHandler(Ui.panelOpen && !Ui.settings && !overlay) { Ui.panelOpen = false }
    BackHandler(Ui.findOpen && !Ui.settings && !Ui.panelOpen && !overlay) { Ui.closeFind(tab) }
    BackHandler(tab != null && tab.reader != null && !Ui.settings && !Ui.panelOpen && !overlay) {
        tab?.reader = null
    }
    // A tab that was opened from another tab and has no history of its own is closed on Back.
    BackHandler(
        tab != null && !tab.canBack && tab.openerId != null && tab.reader == null &&
            !Ui.settings && !Ui.panelOpen && !Ui.findOpen && !overlay,
    ) {
        if (tab != null) Tabs.close(tab)
    }
    BackHandler(
        tab != null && tab.canBack && tab.reader == null &&
            !Ui.settings && !Ui.panelOpen && !Ui.findOpen && !overlay,
    ) {
        if (tab != null) Tabs.back(tab)
    }

    // The Flight is remembered for this root and published to Ui.flight after each composition.
    // Disposal clears Ui.flight only if it still points to this instance, so a newer instance
    // isn't wiped.
    val flight = remember { Flight() }
    SideEffect {
        Ui.flight = flight
    }
    DisposableEffect(flight) {
        onDispose {
            if (Ui.flight === flight) Ui.flight = null
        }
    }

    // Coming back online reloads a page that failed for lack of network.
    val online by Connectivity.online.collectAsState()
    // wasOnline starts true, so being online at first launch reloads nothing. A later change from
    // false to true reloads the active tab, but only if it failed with a network error.
    var wasOnline by remember { mutableStateOf(true) }
    LaunchedEffect(online) {
        if (online && !wasOnline) {
            val active = Tabs.active
            if (active != null && active.problem?.kind == ProblemKind.Net) {
                Tabs.reload(active)
            }
        }
        wasOnline = online
    }

    CompositionLocalProvider(LocalFlight provides flight) {
        // The whole chrome is padded for the keyboard and the system bars.
        FlightHost(flight, Modifier.fillMaxSize().imePadding().systemBarsPadding()) {
            BrowserRootContentLambda(tab, wide)()
        }
    }
    // Dialogs and the fullscreen video come after the main content and outside the flight
    // provider, so they draw on top of it.
    Dialogs(tab)
    FullscreenVideo()
}

// A horizontal drag past the threshold moves to the neighbouring tab.
private fun Modifier.swipeTabs(key: Any?, thresholdPx: Float): Modifier =
    pointerInput(key, thresholdPx) {
        // The drag total resets on each drag start. A leftward drag past the threshold goes to the
        // next tab and a rightward one to the previous. For example, with an 80 px threshold, a
        // drag of -95 px flips to the next tab.
        swipeTabsGesture(thresholdPx)
    }
