/*
 * Shows each browser dialog and sheet from state held elsewhere, then sends the user's choice back
 * to that state's owner. Buttons call the private helpers below. Each helper does its action and
 * then clears the flag that showed the dialog, so the next recomposition drops it. Text, colour
 * and checkbox state for a dialog live in remember keyed on the prompt, tab, group or id set. A
 * new prompt therefore starts with fresh values, not the last prompt's input. Sheets about the
 * current page are drawn only when a tab is passed in.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.ActionCallbacks as d2
import app.ui.ActionButton
import app.ui.AppIcons as Icons
import app.ui.AppTextField
import app.ui.ButtonVariant
import app.ui.InfoCard as KDialog
import app.ui.PanelLayouts
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.GroupColors
import `fun`.harshit.keelbrowser.tabs.JsPrompt
import `fun`.harshit.keelbrowser.tabs.LinkInfo
import `fun`.harshit.keelbrowser.tabs.OpenGroup
import `fun`.harshit.keelbrowser.tabs.PermPrompt
import `fun`.harshit.keelbrowser.tabs.RotateLogic
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.Agent
import `fun`.harshit.keelbrowser.web.CredFlow
import `fun`.harshit.keelbrowser.web.OfferKind
import `fun`.harshit.keelbrowser.web.SessionSync

/**
 * Every sheet and dialog of the browser, each shown while its flag in Ui, Tabs, Guard, BlockEngine,
 * CredFlow, SessionSync, Agent or VpnBridge is set. Each dismiss clears that flag.
 */
@Composable
fun Dialogs(tab: Tab?) {
    // The context is used by the link menu and the Instagram intent; snack is passed to the
    // background-open helpers.
    val ctx = LocalContext.current
    val snack = PanelLayouts.sharedScope.current

    // Closing the dialog answers false, and only Allow answers true.
    Agent.ask?.let { a ->
        KDialog("The agent asks", { Agent.finishAsk(false) }, "Allow", { Agent.finishAsk(true) }, "Deny", a.text)
    }
    // Keyed on the prompt, so each new permission request starts with the box unchecked; its value
    // goes to decide as the second argument.
    Tabs.permPrompt?.let { p ->
        val keep = remember(p) { mutableStateOf(false) }
        // The kinds are joined with "and": for example ["camera", "midi"] reads as "host wants to
        // use camera and MIDI devices".
        KDialog("${p.host} wants to use " + p.kinds.joinToString(" and ") { permissionKindLabel(it) },
            { denyPermission(p, keep) }, "Allow", { allowPermission(p, keep) }, "Block") { KeepCheckboxContent(p, keep)(this) }
    }
    // One dialog covers both saving and updating; OfferKind.UPDATE switches the title and the
    // button label.
    CredFlow.offer?.let { o ->
        KDialog(if (o.kind == OfferKind.UPDATE) "Update the password in Keel Vault?" else "Save the password in Keel Vault?",
            { CredFlow.clear() }, if (o.kind == OfferKind.UPDATE) "Update" else "Save", { CredFlow.save(o) }, "Not now") {
            CredentialOfferContent(o)()
            ActionButton("Never for this site", { CredFlow.never(o) }, variant = ButtonVariant.Ghost)
        }
    }
    // "Always" and "Just this once" both call yes, with true and false as the second argument.
    SessionSync.offer?.let { o ->
        KDialog("Keep this sign-in in Keel Vault?", { SessionSync.clear() }, "Always", { SessionSync.yes(o, true) }, "Not now", o.host) {
            ActionButton("Just this once", { SessionSync.yes(o, false) })
            ActionButton("Never for this site", { SessionSync.never(o) }, variant = ButtonVariant.Ghost)
        }
    }
    // The field starts from the page's default text and resets when a different prompt arrives.
    Tabs.jsPrompt?.let { p ->
        val value = remember(p) { mutableStateOf(p.default) }
        // Kind 0 passes no cancel label, so an alert shows only OK.
        KDialog(p.host.ifBlank { "This page" }, { cancelJsPrompt(p) }, "OK", { confirmJsPrompt(p, value.value) },
            if (p.kind == 0) null else "Cancel", p.message) {
            // Only kind 2 asks for text.
            if (p.kind == 2) AppTextField(value.value, { value.value = it }, singleLine = true, autoFocus = true)
        }
    }
    Tabs.linkMenu?.let { link ->
        KSheet(Url.display(link.url), { Tabs.linkMenu = null }) { LinkMenuContent(link, snack, ctx)() }
    }
    // The colour starts at whichever colour GroupColors.nextFree picks from the colours the
    // existing groups use.
    Ui.newGroupFor?.let { t ->
        val name = remember(t) { mutableStateOf("") }
        val color = remember(t) { mutableStateOf(GroupColors.nextFree(Tabs.groups.map { it.color })) }
        KDialog("New group", { Ui.newGroupFor = null }, "Create", { createNewGroup(t, name, color) }, "Cancel") {
            GroupSheetContentA(name, color)()
        }
    }
    // Same editor as above, but for a set of selected tab ids; the title shows how many, for
    // example "Group 3 tabs".
    Ui.newGroupIds?.let { ids ->
        val name = remember(ids) { mutableStateOf("") }
        val color = remember(ids) { mutableStateOf(GroupColors.nextFree(Tabs.groups.map { it.color })) }
        KDialog("Group ${ids.size} tabs", { Ui.newGroupIds = null }, "Create", { groupSelectedTabs(ids, name, color) }, "Cancel") {
            GroupSheetContentA(name, color)()
        }
    }
    Ui.moveIds?.let { ids ->
        KSheet("Move to group", { Ui.moveIds = null }) { SGroup { MoveToGroupContent(ids)() } }
    }
    // Name and colour start from the group's current values and are saved only through
    // saveGroupEdit.
    Ui.renameGroup?.let { g ->
        val name = remember(g) { mutableStateOf(g.name) }
        val color = remember(g) { mutableStateOf(g.color) }
        KDialog("Rename group", { Ui.renameGroup = null }, "Save", { saveGroupEdit(g, name, color) }, "Cancel") {
            GroupEditorContent(name, color)(this)
        }
    }
    Ui.moveTab?.let { t ->
        KSheet("Move to group", { Ui.moveTab = null }) {
            // Lists only groups that hold at least one tab with the same incognito setting as the
            // tab being moved.
            SGroup { TabGroupMenuContent(Tabs.groups.filter { g -> Tabs.tabs.any { it.group == g.id && it.incognito == t.incognito } }, t)() }
        }
    }
    Ui.groupSheet?.let { g -> GroupSheet(g) { Ui.groupSheet = null } }
    Ui.rotateFor?.let { g -> RotateDialog(g) { Ui.rotateFor = null } }
    // These are remembered without a key, so they last while the flag is set; once it clears they
    // leave composition and the next dialog starts empty.
    if (Ui.favDialog) {
        val title = remember { mutableStateOf("") }
        val address = remember { mutableStateOf("") }
        KDialog("Add a favorite", { Ui.favDialog = false }, "Add", { confirmFavorite(title, address) }, "Cancel") {
            GroupFieldsContent(title, address)(this)
        }
    }
    if (Ui.confirmClearHistory) {
        KDialog("Clear history?", { Ui.confirmClearHistory = false }, "Clear", { clearBrowsingHistory() }, "Cancel",
            destructive = true)
    }
    if (Ui.closedSheet) ClosedTabsSheet { Ui.closedSheet = false }
    if (Ui.clearDialog) ClearDataDialog { Ui.clearDialog = false }
    if (Ui.vpnSheet) VpnSheet { Ui.vpnSheet = false }
    // Every sheet in this block works on the current page, so none appears while there is no tab.
    if (tab != null) {
        if (Ui.menuSheet) PageMenuSheet(tab) { Ui.menuSheet = false }
        if (Ui.toolsSheet) ToolsSheet(tab) { Ui.toolsSheet = false }
        if (Ui.shieldsSheet) ShieldsSheet(tab) { Ui.shieldsSheet = false }
        if (Ui.infoSheet) InfoSheet(tab) { Ui.infoSheet = false }
        if (Ui.themeSheet) ThemeSheet(tab) { Ui.themeSheet = false }
        if (Ui.speedSheet) SpeedSheet(tab) { Ui.speedSheet = false }
        if (Ui.pluginSite) PluginSiteSheet(tab) { Ui.pluginSite = false }
        if (Ui.igDialog) {
            KDialog("Open in Instagram?", { Ui.igDialog = false }, "Open", { sendInstagram(ctx, tab.url) }, "Cancel")
        }
    }
    // These composables decide on their own whether to show anything.
    GuardSheets()
    VpnAskDialog()
    AuthDialog()
}

/** The actions on one tab group. */
@Composable
fun GroupSheet(group: TabGroup, onDismiss: () -> Unit) {
    KSheet(group.name, onDismiss) {
        SGroup { GroupSheet1_1(group, onDismiss) }
        SGroup { GroupSheet1_2(onDismiss, group) }
        SGroup { GroupSheet1_3(group, onDismiss) }
    }
}

/** Rotation through a group: an interval (preset or custom) and whether each page reloads. */
@Composable
fun RotateDialog(group: TabGroup, onDismiss: () -> Unit) {
    val custom = remember { mutableStateOf("") }
    val reload = remember { mutableStateOf(false) }
    // The first preset is selected until the user picks another.
    val secs = remember { mutableStateOf(RotateLogic.presets.first()) }
    KDialog("Rotate through ${group.name}", onDismiss, "Start", {
        // A custom interval that cannot be read falls back to the chosen preset.
        val s = if (custom.value.isBlank()) secs.value else RotateLogic.parseSecs(custom.value) ?: secs.value
        // Both custom and preset values go through clampSecs before rotation starts.
        Rotator.start(group, RotateLogic.clampSecs(s), reload.value)
        onDismiss()
    }, "Cancel") { RotateDialogContent(custom, reload, secs) }
}

/** Site information: connection, blocker and desktop, permissions, page settings and link actions. */
@Composable
fun InfoSheet(tab: Tab, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val host = tab.host.orEmpty()
    val settings = BrowserData.site(host)
    KSheet(host.ifBlank { "This page" }, onDismiss) {
        // The connection counts as secure only when the tab's URL passes Url.isHttps.
        SGroup { InfoSheet1_1(Url.isHttps(tab.url), settings, host, tab) }
        // The permissions group appears only when the site has stored permissions.
        if (settings.perms.isNotEmpty()) SGroup(header = "Permissions") { InfoSheet1_2(settings, host) }
        SiteExtras(host)
        SGroup { InfoSheetItems(ctx, tab) }
    }
}

/** The site's page theme: its mode and whether to never or always theme it. */
@Composable
fun ThemeSheet(tab: Tab, onDismiss: () -> Unit) {
    val host = tab.host.orEmpty()
    // Settings are keyed by Url.site(host), falling back to the raw host when that gives null.
    KSheet("Site theme", onDismiss) { ThemeSheetContent(Url.site(host) ?: host, BrowserData.site(host).theme, host) }
}

/** Open a long-pressed link: in a new tab, in the background, or with or without the tab's group. */
class OpenGroupContent(private val tab: Tab?, private val link: LinkInfo, private val snack: d2) {
    /**
     * The three group options appear only when the tab belongs to a group; the first two are
     * always shown.
     */
    @Composable
    operator fun invoke() {
        SNav("Open in new tab", Icons.openInTab, tileColor(2), { openLinkInTab(link, tab) })
        SNav("Open in background", Icons.openInTab, tileColor(3), { openLinkInBackgroundTab(link, tab, snack) })
        if (tab?.group != null) {
            SNav("Open in this group", Icons.newGroup, tileColor(5), { openLinkTabInGroup(link, tab) })
            SNav("Open in background in this group", Icons.newGroup, tileColor(5), { openLinkInBackgroundGroup(link, tab, snack) })
            SNav("Open outside the group", Icons.openInTab, tileColor(0), { openLinkTabNoGroup(link, tab) })
        }
    }
}

/**
 * With a tab, the link opens through openFromPage tied to that page; without one it opens as a
 * plain new tab. Either way the link menu closes.
 */
private fun openLinkInTab(link: LinkInfo, tab: Tab?) {
    if (tab != null) Tabs.openFromPage(link.url, tab) else Tabs.newTab(link.url)
    Tabs.linkMenu = null
}

/**
 * Background opens go through LinkMenuContent.openInBackground with the snack callbacks, and pass
 * false so the new tab is not selected.
 */
private fun openLinkInBackgroundTab(link: LinkInfo, tab: Tab?, snack: d2) =
    LinkMenuContent.openInBackground(snack) {
        if (tab != null) Tabs.openFromPage(link.url, tab, false) else Tabs.newTab(link.url, select = false)
    }

/**
 * OpenGroup.Same puts the new background tab in the page's group.
 */
private fun openLinkInBackgroundGroup(link: LinkInfo, tab: Tab, snack: d2) =
    LinkMenuContent.openInBackground(snack) { Tabs.openFromPage(link.url, tab, false, OpenGroup.Same) }

private fun openLinkTabInGroup(link: LinkInfo, tab: Tab) {
    Tabs.openFromPage(link.url, tab, true, OpenGroup.Same)
    Tabs.linkMenu = null
}

/**
 * OpenGroup.None opens the link in the foreground, outside the page's group.
 */
private fun openLinkTabNoGroup(link: LinkInfo, tab: Tab) {
    Tabs.openFromPage(link.url, tab, true, OpenGroup.None)
    Tabs.linkMenu = null
}

/** The word for a page permission kind, as a site asks for it. */
fun permissionKindLabel(kind: String): String = when (kind) {
    "camera" -> "camera"
    "microphone" -> "microphone"
    "location" -> "location"
    "protected media" -> "protected media"
    "midi" -> "MIDI devices"
    else -> kind
}

/**
 * Same result as permissionKindLabel for every kind.
 */
fun kindName(k: String): String = permissionKindLabel(k)

// PermPrompt.decide clears Tabs.permPrompt itself.
private fun allowPermission(prompt: PermPrompt, keep: MutableState<Boolean>) = prompt.decide(true, keep.value)

/**
 * Denying still passes the checkbox value, so a block can be remembered like an allow.
 */
private fun denyPermission(prompt: PermPrompt, keep: MutableState<Boolean>) = prompt.decide(false, keep.value)

// An alert has only OK, so closing it counts as OK.
private fun cancelJsPrompt(prompt: JsPrompt) {
    // For other kinds, both result handles are cancelled and the null-safe calls skip whichever
    // one is absent.
    if (prompt.kind == 0) prompt.result?.confirm() else { prompt.result?.cancel(); prompt.promptResult?.cancel() }
    Tabs.jsPrompt = null
}

private fun confirmJsPrompt(prompt: JsPrompt, value: String) {
    // Kind 2 returns the typed text; other kinds confirm without a value.
    if (prompt.kind == 2) prompt.promptResult?.confirm(value) else prompt.result?.confirm()
    Tabs.jsPrompt = null
}

private fun createNewGroup(tab: Tab, name: MutableState<String>, color: MutableState<Int>) {
    Tabs.newGroup(name.value, tab, color.value)
    Ui.newGroupFor = null
}

private fun groupSelectedTabs(ids: Set<Int>, name: MutableState<String>, color: MutableState<Int>) {
    Tabs.groupTabs(ids, name.value, color.value)
    Ui.newGroupIds = null
    // The selection is cleared too, so the grouped tabs leave selection mode.
    Ui.selected = null
}

private fun saveGroupEdit(g: TabGroup, name: MutableState<String>, color: MutableState<Int>) {
    Tabs.editGroup(g, name.value, color.value)
    Ui.renameGroup = null
}

private fun confirmFavorite(title: MutableState<String>, address: MutableState<String>) {
    addFavorite(title.value, address.value)
    Ui.favDialog = false
}

private fun clearBrowsingHistory() {
    BrowserData.clearHistory()
    Ui.confirmClearHistory = false
}

// Hands the page to the Instagram app; without it, Android offers whatever can open the link.
private fun sendInstagram(ctx: Context, url: String) {
    // The flag clears before the launch, so the dialog closes even when no app opens the link.
    Ui.igDialog = false
    runCatching {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // First tries the intent limited to the Instagram package. If that throws, the
        // unrestricted intent is started instead; the outer runCatching catches a failure of that
        // second start.
        runCatching { ctx.startActivity(Intent(view).setPackage("com.instagram.android")) }.getOrElse { ctx.startActivity(view) }
    }
}
