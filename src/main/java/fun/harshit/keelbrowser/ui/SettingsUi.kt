/*
 * Builds the settings screen as either two panes (category list beside one page) or a drill-in
 * list, chosen by screen width, with the open category kept as a saveable id. SettingsPage maps
 * each SettingsCat to a page function, and each page is a series of SGroup cards. The pages read
 * Prefs and BrowserData during composition and write user changes straight back to them, so later
 * recompositions show the stored values. Several page bodies are one-line wrappers around
 * renderers defined elsewhere. Text size changes are clamped to 50–200% and then handed to
 * WebFactory.applyLiveSettings for the open tabs.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import app.ui.AppIconButton
import app.ui.AppIcons
import app.ui.LargeTitleScaffold
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.MainActivity
import `fun`.harshit.keelbrowser.data.Blocker
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Engine
import `fun`.harshit.keelbrowser.data.Engines
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Shortcut
import `fun`.harshit.keelbrowser.data.Shortcuts
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.filters.FilterIndex
import `fun`.harshit.keelbrowser.filters.Filters
import `fun`.harshit.keelbrowser.sync.SyncSettingsSection
import `fun`.harshit.keelbrowser.theme.PageTheme
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.theme.ThemeMode
import `fun`.harshit.keelbrowser.web.SessionSync
import `fun`.harshit.keelbrowser.web.WebFactory
import java.text.DateFormat
import kotlinx.coroutines.CoroutineScope
import app.ui.AppIcons.textLarger as TextSizeIcon
import app.ui.AppTextField as HexField
import app.ui.AppTheme.current as themeColors
import app.ui.InfoCard as FormDialog
import app.ui.Lines as Dimens
import app.ui.ListItem as SettingsRow
import app.ui.Section as SettingsCard
import app.ui.SectionHeader as SettingsFootnote
import app.ui.Spacing.screenEdge as pagePadding

@Composable
private fun AdvancedPage() {
    // The footnote follows Prefs.bgAudio: "off" and "site" have their own text, and any other
    // value, including an unexpected one, gets the text for every site playing in the background.
    SGroup(
        "Media",
        when (Prefs.bgAudio) {
            "off" -> "Audio pauses when the browser is hidden. Playing in the background uses " +
                "battery; nothing runs while nothing plays."
            "site" -> "Only sites you switch on (Site information in the page menu) keep " +
                "playing, with a media notification and lock-screen controls."
            else -> "Every site keeps playing unless you switch it off in its Site " +
                "information, with a media notification and lock-screen controls."
        },
    ) {
        ComposableSingletonsSettingsUiKt11.content()
    }

    SGroup("Plugins") { ComposableSingletonsSettingsUiKt13.content() }
    VpnControls()

    SGroup(
        "About",
        "The block list is a small hand-written one. Incognito uses a separate WebView " +
            "profile when the system WebView supports it.",
    ) { ComposableSingletonsSettingsUiKt14.content() }
}

@Composable
private fun AppearancePage() {
    SGroup(
        "Page theme",
        "Websites follow your Keel theme. Sites with their own dark design are left alone.",
    ) { ThemeModeField() }

    // The custom colour fields are composed only while the stored mode is Custom; in any other
    // mode the group is left out entirely.
    if (Prefs.mode == ThemeMode.Custom) {
        SGroup("Custom colours") { CustomColors() }
    }

    // Each entry is "host" for a per-site mode, or "host|allow" / "host|deny" for a rule.
    val ruledSites = BrowserData.sites.filterValues { it.theme != null }.keys.toList() +
        BrowserData.themeAllow.map { "$it|allow" } +
        BrowserData.themeDeny.map { "$it|deny" }
    // One host can produce several rows, for example one for its own theme mode and one for an
    // allow rule, because the three sources are concatenated and not deduplicated.
    if (ruledSites.isNotEmpty()) {
        SGroup("Site theme rules") {
            ruledSites.forEach { key ->
                val host = key.substringBefore('|')
                val kind = key.substringAfter('|', "")
                // Only an empty kind reads the site's stored theme. ThemeMode.of receives null if
                // the host has no entry in BrowserData.sites.
                val mode = when (kind) {
                    "allow" -> "Always themed"
                    "deny" -> "Never themed"
                    else -> "Mode: " + ThemeMode.of(BrowserData.sites[host]?.theme).label
                }
                SettingsRow(host, subtitle = mode, trailing = { SiteRuleActions(kind, host) })
            }
        }
    }

    // The footnote reads this remembered state rather than Prefs, so it follows what
    // TranslateLangField holds. Because remember has no key, a change to Prefs.translateLang made
    // elsewhere is not picked up while this page stays composed.
    val langState = remember { mutableStateOf(Prefs.translateLang) }
    val lang by langState
    SGroup(
        "Text and language",
        if (Url.validLang(lang)) "Translate page in the menu sends the page address to Google Translate." else null,
    ) {
        // The subtitle shows the stored zoom as a percentage, and the trailing buttons change it
        // through setTextZoom.
        SettingsRow(
            "Text size",
            subtitle = "Page text, ${Prefs.textZoom}%",
            leading = tile(TextSizeIcon, tileColor(0)),
            trailing = { TextZoomControl() },
        )
        SBlock { TranslateLangField.Render(this, langState) }
    }
}

@Composable
private fun Box1(modifier: Modifier) {
    // An empty box whose look comes entirely from the modifier; SettingsScreen uses it as the
    // one-hairline divider between the panes.
    Box(modifier)
}

@Composable
private fun CategoryList(padding: PaddingValues, selected: SettingsCat?, onPick: (SettingsCat) -> Unit) {
    // Only the top inset of the scaffold padding is passed on, as the offset under the large title
    // bar.
    SPage(padding.calculateTopPadding()) {
        // The seven categories are split into two cards of four and three. A new SettingsCat entry
        // needs a place here as well as a branch in SettingsPage.
        listOf(
            listOf(SettingsCat.General, SettingsCat.Privacy, SettingsCat.Search, SettingsCat.Appearance),
            listOf(SettingsCat.Sessions, SettingsCat.Downloads, SettingsCat.Advanced),
        ).forEach { group ->
            SettingsCard { CategoryTile.Render(group, selected, onPick) }
        }
        SettingsFootnote(
            "Keel Browser 0.20.0",
            Modifier.fillMaxWidth().padding(horizontal = pagePadding()),
        )
    }
}

@Composable
internal fun CustomColor(title: String, value: String, onChange: (String) -> Unit) {
    // Starts from the stored colour and keeps the text as typed: rebuilding it from each save would
    // leave the cursor behind the added '#'. Invalid text stays local and is never passed to onChange.
    var text by remember { mutableStateOf(value) }
    // Validity is judged on the typed text, so the error and hint show even though onChange has
    // not received that text.
    val valid = PageTheme.parseHex(text) != null
    HexField(
        value = text,
        onValueChange = {
            text = it
            if (PageTheme.parseHex(it) != null) {
                // A valid colour typed without '#' is stored with one added. For example, "101418"
                // is stored as "#101418", and "#101418" is passed on unchanged.
                onChange(if (it.startsWith("#")) it else "#$it")
            }
        },
        modifier = Modifier.fillMaxWidth(),
        label = title,
        singleLine = true,
        isError = !valid,
        supportingText = if (valid) null else "Use a hex colour such as #101418",
    )
}

@Composable
private fun DownloadsPage() {
    // The activity may be null. It is passed as is to the downloads actions.
    val activity = BrowserEnv.activity

    SGroup("Library", "Files you download appear in the list and in the Downloads folder.") {
        ComposableSingletonsSettingsUiKt10.content()
    }

    SGroup("Backup and import") {
        DownloadsActions(activity)
    }
}

@Composable
private fun FiltersGroup() {
    // Reading Filters.rev and using it as the remember key re-reads Filters.index whenever the
    // revision changes, for example after a list download. Otherwise the same index object is
    // reused.
    val rev = Filters.rev
    val index = remember(rev) { Filters.index }
    // One medium-date, short-time formatter is kept for the life of this composition instead of
    // being built on every recomposition.
    val format = remember { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT) }
    // The scope is tied to this group's composition, so work launched from the filter stats is
    // cancelled when the group leaves the screen.
    val scope = rememberCoroutineScope()
    SGroup(
        "Ads and annoyances",
        "Hides banners, pop-ups and cookie notices using lists from your server, and blocks their hosts. The built-in list is used until a download works. Switch it off for one site in that site's information sheet.",
    ) {
        FilterStats(index, format, scope)
    }
}

@Composable
private fun GeneralPage() {
    val activity = BrowserEnv.activity

    SGroup(
        "Tabs and bars",
        "A link from another app opens as one new tab next to the current one, in its " +
            "group if it has one. It never makes a group of its own.",
    ) { TabBars() }
    SGroup("Start page") { StartPage() }

    val uaMode = Prefs.uaMode
    val uaCustom = Prefs.uaCustom
    // The agent string is rebuilt only when the mode or custom string changes. Any exception
    // thrown while building it leaves the plain label "Chrome for Android" to show instead.
    val effectiveUa = remember(uaMode, uaCustom) {
        runCatching { WebFactory.effectiveUa(false) }.getOrDefault("Chrome for Android")
    }
    SGroup(
        "Browser identity",
        "What sites see. The default is the current Chrome for Android, built from the " +
            "installed WebView version, with matching client hints. Desktop site is per " +
            "tab in the page menu.",
    ) {
        UaModeField(effectiveUa)
    }

    SyncSettingsSection(
        "Pages you visit (not incognito), searches, bookmarks, downloads and " +
            "open tabs are copied to your own server so your assistant can use them. " +
            "Cookies, saved logins and the vault never leave the phone.",
    )

    SGroup(
        null,
        "Readable text of pages you look at for a few seconds, for your own assistant. " +
            "Never incognito, login or payment pages, or form fields. Needs " +
            "'Send data to my server'."
    ) {
        ComposableSingletonsSettingsUiKt17.content()
    }

    // A group with neither title nor footnote, holding only the default-browser row.
    SGroup(null, null) { RequestDefaultRow(activity) }
}

@Composable
private fun PrivacyPage() {
    // Lock availability is checked once per composition and used both for the footnote text and to
    // enable the lock toggles.
    val available = AppLock.available()

    SGroup(
        "Shields",
        "${Blocker.size} known ad and tracker domains. The strict level also blocks " +
            "scripts and frames from other sites; some pages may look broken.",
    ) { Shields() }
    GuardSettingsGroup()
    FiltersGroup()
    SGroup(
        "App lock and safety",
        if (available) "Uses your fingerprint, face or screen lock." else
            "Set a screen lock or fingerprint in Android settings to use these locks."
    ) { LockToggles(available) }

    // Only sites whose summary is non-empty are listed. With none, the footnote explains what
    // would appear; otherwise there is no footnote.
    val overridden = BrowserData.sites.filterValues { it.summary().isNotEmpty() }
    SGroup(
        "Sites",
        if (overridden.isEmpty()) "Saved choices (permissions, desktop site, blocker off, " +
            "media and page behaviour) appear here." else null,
    ) { SiteList(overridden) }
    SGroup("Browsing data") { SiteData() }
}

@Composable
private fun SearchPage() {
    // Search options.
    val addState = remember { mutableStateOf(false) }
    // These two flags open the add-engine and add-shortcut dialogs below; the add row and the
    // shortcut list receive the states so they can set them.
    val shortcutState = remember { mutableStateOf(false) }
    var showAdd by addState
    var showShortcut by shortcutState

    // The custom engine list is re-parsed only when the stored Prefs.customEngines string changes.
    val customList = remember(Prefs.customEngines) { Engines.parseCustom(Prefs.customEngines) }
    SGroup("Search engine") { SettingsUiSearchPage1(addState, customList) }
    SGroup(null) { AddressSuggestions() }
    // Keyed on the stored string, so writing Prefs.shortcuts after an add makes this list parse
    // again.
    val shortcutList = remember(Prefs.shortcuts) { Shortcuts.parseCustom(Prefs.shortcuts) }
    SGroup(
        "Search shortcuts",
        "Type a key, a space and your words in the address bar, for example g kotlin or yt lofi."
    ) {
        SearchPageShortcuts(shortcutList, shortcutState)
    }

    if (showAdd) {
        val nameState = remember { mutableStateOf("") }
        val templateState = remember { mutableStateOf("https://") }
        val name by nameState
        val template by templateState
        // Validity is computed from the current fields on every recomposition and passed to the
        // fields for their error display.
        val valid = Engines.makeCustom(name, template) != null
        FormDialog(
            "Add a search engine",
            { showAdd = false },
            "Add",
            {
                // The engine is built again on confirm; while the input is invalid, Add does
                // nothing and the dialog stays open.
                val engine = Engines.makeCustom(name, template)
                if (engine != null) {
                    // The new engine is stored first and then selected as the current engine by
                    // its id.
                    Prefs.addEngine(engine)
                    Prefs.engine = engine.id
                    showAdd = false
                }
            },
            message = "Use %s where the search words go, for example https://example.com/search?q=%s",
        ) {
            SearchPageFields(valid, nameState, templateState)
        }
    }

    if (showShortcut) {
        val keyState = remember { mutableStateOf("") }
        val templateState = remember { mutableStateOf("https://") }
        val key by keyState
        val template by templateState
        // The shortcut is built from the fields on each recomposition, and the same value is used
        // for both the field errors and the confirm action.
        val shortcut = Shortcuts.make(key, template)
        FormDialog(
            "Add a shortcut",
            { showShortcut = false },
            "Add",
            {
                if (shortcut != null) {
                    // An entry with the same key is replaced and the new one goes to the end. For
                    // example, adding g to [g, yt] gives [yt, g].
                    val updated = shortcutList.filterNot { it.key == shortcut.key } + shortcut
                    Prefs.shortcuts = Shortcuts.encode(updated)
                    showShortcut = false
                }
            },
            message = "A short key (letters or digits) and an address with %s where the words go, for example https://example.com/search?q=%s",
        ) {
            SearchPageKeyFields(shortcut, keyState, templateState)
        }
    }
}

@Composable
private fun SessionsPage() {
    SGroup(
        "Keel Vault",
        "Keel Vault asks for your fingerprint first; the browser keeps no copy. Syncing sessions " +
            "is best effort: Google blocks sign-in inside embedded browsers and some sites end " +
            "sessions used from another network.",
    ) { VaultSettingsSection() }
    SGroup("This site") { SitePasswords() }
}

/** One settings page, identical on a phone and on the right pane of a wide screen. */
@Composable
private fun SettingsPage(cat: SettingsCat, top: Dp) {
    SPage(top) {
        // The when covers all seven SettingsCat entries.
        when (cat) {
            SettingsCat.General -> GeneralPage()
            SettingsCat.Privacy -> PrivacyPage()
            SettingsCat.Search -> SearchPage()
            SettingsCat.Appearance -> AppearancePage()
            SettingsCat.Sessions -> SessionsPage()
            SettingsCat.Downloads -> DownloadsPage()
            SettingsCat.Advanced -> AdvancedPage()
        }
    }
}

/**
 * A null onBack gives the list pane no back button. An initialCategory that matches no entry id
 * leaves cat null, which shows the list on a narrow screen and General on a wide one.
 */
@Composable
fun SettingsScreen(initialCategory: String? = null, onBack: (() -> Unit)? = null) {
    // Both panes show at once from 600 dp width. Narrower screens fall back to the drill-in list.
    val wide = SettingsWidth().widthDp >= 600
    // rememberSaveable keeps the open category across rotation and recreation, so turning a phone
    // to a wide layout keeps the same page.
    var id by rememberSaveable { mutableStateOf(initialCategory) }
    val cat = SettingsCat.entries.firstOrNull { it.id == id }
    // Back is intercepted only on a narrow screen with a page open and no overlay over Settings.
    // Otherwise it reaches the overlay, onBack or the system.
    BackHandler(cat != null && !wide && !Ui.overlay) { id = null }
    if (wide) {
        // With nothing chosen, the wide layout shows General and highlights it in the list.
        val shown = cat ?: SettingsCat.General
        Row(Modifier.fillMaxSize()) {
            // The list takes 38% of the width and the page 62%. Only the list pane gets the
            // caller's onBack.
            SettingsScaffold("Settings", Modifier.weight(0.38f).fillMaxHeight(), onBack) { padding ->
                CategoryList(padding, shown) { id = it.id }
            }
            Box1(
                Modifier.width(Dimens.hairline).fillMaxHeight()
                    .background(themeColors().line, RectangleShape)
            )
            // The right pane has no back button; picking another category on the left replaces its
            // page.
            SettingsScaffold(shown.title, Modifier.weight(0.62f).fillMaxHeight()) { padding ->
                SettingsPage(shown, padding.calculateTopPadding())
            }
        }
    } else if (cat == null) {
        SettingsScaffold("Settings", onBack = onBack) { padding ->
            CategoryList(padding, null) { id = it.id }
        }
    } else {
        // On a narrow screen the page's back button returns to the list by clearing id and does
        // not call the caller's onBack.
        SettingsScaffold(cat.title, onBack = { id = null }, backLabel = "Settings") { padding ->
            SettingsPage(cat, padding.calculateTopPadding())
        }
    }
}

// The page groups below are bodies kept in the fragment files.

@Composable private fun TabBars() = SettingsTogglesPanel()

@Composable private fun StartPage() = ComposableSingletonsSettingsUiKt12.content()

@Composable private fun UaModeField(ua: String) = GeneralPageContent.Render(ua)

/**
 * The ColumnScope receiver is passed on explicitly so the field lays out in the caller's column.
 */
@Composable internal fun ColumnScope.CustomUaField() = ComposableSingletonsSettingsUiKt15.content(this)

@Composable private fun RequestDefaultRow(activity: MainActivity?) = SettingsUiGeneralPage2(activity)

@Composable private fun Shields() = ComposableSingletonsSettingsUiKt18.`lambda-1`()

@Composable private fun LockToggles(available: Boolean) = SettingsUiPrivacyPage1(available)

@Composable private fun SiteList(sites: Map<String, SiteSettings>) = SettingsUiPrivacyPage2(sites)

@Composable private fun SiteData() = ComposableSingletonsSettingsUiKt19.`lambda-1`()

@Composable private fun AddressSuggestions() = ComposableSingletonsSettingsUiKt20.`lambda-1`()

@Composable internal fun ShortcutRemoveButton(shortcuts: List<Shortcut>, shortcut: Shortcut) =
    SettingsUiSearchPage2Shortcut1(shortcuts, shortcut)

@Composable private fun ThemeModeField() = ComposableSingletonsSettingsUiKt21.`lambda-1`()

@Composable private fun CustomColors() = ComposableSingletonsSettingsUiKt6.`lambda-1`()

@Composable private fun SiteRuleActions(kind: String, host: String) = ResetSiteButton.Render(kind, host)

@Composable private fun DownloadsActions(activity: MainActivity?) = DownloadsPageContent.Render(activity)

@Composable private fun FilterStats(index: FilterIndex, format: DateFormat, scope: CoroutineScope) =
    FiltersGroupContent.Render(index, format, scope)

/** Smaller and larger page text, 50% to 200% in steps of 10, pushed to the open tabs at once. */
@Composable
private fun TextZoomControl() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Each button is disabled at its bound, 50 or 200, so the buttons stay within the range
        // setTextZoom clamps to.
        AppIconButton({ setTextZoom(Prefs.textZoom - 10) }, "Smaller text", enabled = Prefs.textZoom > 50, icon = AppIcons.textSmaller, label = "Smaller")
        AppIconButton({ setTextZoom(Prefs.textZoom + 10) }, "Larger text", enabled = Prefs.textZoom < 200, icon = AppIcons.textLarger, label = "Larger")
    }
}

private fun setTextZoom(v: Int) {
    // Clamping also covers stored values off the 10-step grid. For example, 195 plus 10 gives 205,
    // which is stored as 200. Prefs is written before WebFactory.applyLiveSettings is called.
    Prefs.textZoom = v.coerceIn(50, 200)
    WebFactory.applyLiveSettings()
}

/** Keel Vault: fill and save logins, sync signed-in sessions, and Android's own autofill. */
@Composable
private fun VaultSettingsSection() {
    // Each toggle writes its Prefs flag directly; there is no confirm step.
    SToggle("Offer to save logins", Prefs.credSave, { Prefs.credSave = it }, AppIcons.credential, tileColor(1))
    SToggle("Fill logins from Keel Vault", Prefs.credFill, { Prefs.credFill = it }, AppIcons.key, tileColor(2))
    SToggle("Android autofill", Prefs.systemAutofill, { Prefs.systemAutofill = it }, AppIcons.paste, tileColor(3))
    SToggle("Sync signed-in sessions", Prefs.sessionSync, { Prefs.sessionSync = it }, AppIcons.sessions, tileColor(4))
}

/** The open site's session, and the sites you told never to save or sync. */
@Composable
private fun SitePasswords() {
    // The active tab is read at composition. With no tab, the restore row is disabled and has no
    // host subtitle, and its action also checks for null.
    val tab = Tabs.active
    SNav("Restore this site's session", AppIcons.refresh, tileColor(0), { if (tab != null) SessionSync.restore(tab) }, tab?.host, enabled = tab != null)
    // Both lists are cleared by storing an empty string. Each row is enabled only while its stored
    // string has non-blank content.
    SNav("Forget sites never saved", AppIcons.credential, tileColor(5), { Prefs.credNever = "" }, enabled = Prefs.credNever.isNotBlank())
    SNav("Forget sites never synced", AppIcons.sessions, tileColor(6), { Prefs.sessionNever = "" }, enabled = Prefs.sessionNever.isNotBlank())
}

/** Holds the screen width the settings layout is chosen by. */
private class SettingsSize(val widthDp: Int)

/**
 * Reading LocalConfiguration means a rotation or window resize recomposes with the new width,
 * which can switch the layout at the 600 dp line.
 */
@Composable
private fun SettingsWidth() = SettingsSize(LocalConfiguration.current.screenWidthDp)

/** A settings pane: back button, large title, then the page under the title bar. */
@Composable
private fun SettingsScaffold(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    backLabel: String? = null,
    content: @Composable (PaddingValues) -> Unit,
) = LargeTitleScaffold(title, onBack, modifier, backLabel = backLabel, content = content)
