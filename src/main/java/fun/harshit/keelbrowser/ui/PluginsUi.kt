/*
 * Compose screens and sheets for managing plugins. They read and write the shared Plugins object
 * and Prefs.pluginsOn rather than keeping their own copies. PluginsScreen lists the plugins with
 * switches and offers three ways to add one. Whenever Plugins.staged is set, it draws
 * PluginInstallSheet on top, whose buttons end in Plugins.confirmInstall or Plugins.cancelInstall.
 * Tapping a row keeps that plugin in local state, and PluginDetailSheet shows it until dismissed.
 * PluginSiteSheet works per page: it keeps the plugins that match the tab's URL, switches each off
 * or on for the tab's host, and reloads the tab after every change.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.ui.ActionButton
import app.ui.AppIcons
import app.ui.AppSwitch
import app.ui.AppTextField
import app.ui.AppTheme
import app.ui.AppTypography
import app.ui.ButtonVariant
import app.ui.ListItem
import app.ui.PanelLayouts
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.plugins.Plugin
import `fun`.harshit.keelbrowser.plugins.PluginLogic
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

/**
 * Userscripts and content rules: the switches, the list, adding from a file, a link or pasted
 * text, the examples and the format help. Everything added is reviewed first (PluginInstallSheet).
 */
@Composable
fun PluginsScreen(onBack: () -> Unit) {
    // Plugins.load() runs on every composition of this screen, before the list below is read.
    Plugins.load()
    // The plugin whose detail sheet is open, or null for none; the sheet's dismiss callback sets
    // it back to null.
    var detail by remember { mutableStateOf<Plugin?>(null) }
    // The link and paste toggles are kept as MutableState objects rather than delegated vars, so
    // the helper functions below can close them by writing shown.value.
    val linkShown = remember { mutableStateOf(false) }
    val pasteShown = remember { mutableStateOf(false) }
    // The typed link and pasted text live here rather than inside the conditional blocks, so they
    // survive closing and reopening their fields.
    var link by remember { mutableStateOf("https://") }
    var pasted by remember { mutableStateOf("") }

    KLargeTitle("Plugins", onBack) { padding ->
        SPage(padding.calculateTopPadding()) {
            SGroup { PluginsTogglesPanel() }

            // The second argument is a footnote, shown only for an empty list; null leaves the
            // group without one.
            SGroup(
                "Your plugins",
                if (Plugins.list.isEmpty()) "None added yet. Add one below or start from an example." else null,
            ) {
                // The subtitle joins the kind with PluginLogic.scope, as in "Userscript, "
                // followed by the scope text. The tile colour index is 0 when the plugin is on and
                // 6 when it is off. The row switch is disabled while Prefs.pluginsOn is false, so
                // single plugins cannot be flipped while plugins are off as a whole.
                Plugins.list.forEach { p ->
                    ListItem(
                        p.name,
                        subtitle = (if (p.isUserscript) "Userscript" else "Content rules") + ", " + PluginLogic.scope(p),
                        leading = tile(if (p.isUserscript) AppIcons.userscripts else AppIcons.code, tileColor(if (p.enabled) 0 else 6)),
                        trailing = { AppSwitch(p.enabled, { Plugins.setEnabled(p, it) }, enabled = Prefs.pluginsOn) },
                        onClick = { detail = p },
                    )
                }
            }

            SGroup("Add a plugin", "You see what a plugin can do before it is added.") {
                // With no activity available the safe call does nothing and no picker opens.
                SNav("From a file", AppIcons.folder, tileColor(1), { BrowserEnv.activity?.pickPluginFile() }, "A .user.js or .json file")
                // Each nav row toggles only its own inline block, so the link and paste blocks can
                // be open at the same time.
                SNav("From a link", AppIcons.globe, tileColor(2), { linkShown.value = !linkShown.value }, "An https address")
                if (linkShown.value) {
                    SBlock {
                        // The keyboard's Go key runs the same fetch-and-close step as the button
                        // below.
                        AppTextField(
                            link, { link = it }, Modifier.fillMaxWidth(),
                            placeholder = "https://example.com/script.user.js",
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
                            keyboardActions = KeyboardActions(onGo = { fetchAndCloseLink(link, linkShown) }),
                        )
                        ActionButton(
                            if (Plugins.busy) "Fetching..." else "Fetch and review",
                            { fetchAndCloseLink(link, linkShown) },
                            Modifier.fillMaxWidth(),
                            enabled = !Plugins.busy && link.trim().length > "https://".length,
                        )
                    }
                }
                SNav("Paste text", AppIcons.paste, tileColor(3), { pasteShown.value = !pasteShown.value }, "A userscript or content rules")
                if (pasteShown.value) {
                    SBlock {
                        AppTextField(pasted, { pasted = it }, Modifier.fillMaxWidth(), "Plugin text", maxLines = 8)
                        // Whitespace-only text keeps Review disabled.
                        ActionButton("Review", { stagePastedText(pasted, pasteShown) }, Modifier.fillMaxWidth(), enabled = pasted.isNotBlank())
                    }
                }
            }

            SGroup("Examples") { PluginExamplesList() }
            PluginsBlockPreview()
        }
    }

    // Both sheets are drawn after the page so they sit over it. The install sheet appears whenever
    // Plugins.staged is non-null, whichever path set it.
    if (Plugins.staged != null) PluginInstallSheet()
    // The tapped plugin's sheet gets a dismiss callback that clears detail, which closes it on the
    // next composition.
    detail?.let { PluginDetailSheet(it) { detail = null } }
}

/**
 * The field is hidden as soon as Plugins.fetch returns, without waiting for any outcome. The typed
 * link stays in the screen's state.
 */
private fun fetchAndCloseLink(link: String, shown: MutableState<Boolean>) {
    Plugins.fetch(link)
    shown.value = false
}

private fun stagePastedText(text: String, shown: MutableState<Boolean>) {
    // A parse error is said as a notice and the field stays open for a fix.
    val error = Plugins.stage(text, "pasted text")
    // Plugins.stage returns null when it succeeds, and only then does the field close. The pasted
    // text is never cleared here.
    if (error == null) shown.value = false else Tabs.setNotice(error)
}

/** The review of Plugins.staged: what the plugin can do, its warnings and code, then Add or Cancel. */
@Composable
fun PluginInstallSheet() {
    // Nothing is drawn while Plugins.staged is null, so clearing it closes the sheet.
    val staged = Plugins.staged ?: return
    val p = staged.plugin
    // Keyed on the plugin id, so a newly staged plugin starts with its code hidden instead of
    // inheriting the last toggle.
    var codeShown by remember(p.id) { mutableStateOf(false) }
    // A non-null replaces switches the title and main button to the update wording. Dismissing the
    // sheet cancels the install, just as the Cancel button does.
    KSheet(if (staged.replaces != null) "Update ${p.name}?" else "Add ${p.name}?", { Plugins.cancelInstall() }, fullHeight = true, done = false) {
        // The footnote joins a non-blank "Version x" and a non-blank origin with a comma: version
        // "1.2" and origin "o" give "Version 1.2, o". When both are blank the joined text is
        // empty, and ifBlank turns it into null so no footnote shows.
        SGroup(null, listOf(p.version.let { if (it.isBlank()) "" else "Version $it" }, p.origin).filter { it.isNotBlank() }.joinToString(", ").ifBlank { null }) {
            ListItem(p.name, subtitle = p.description.ifBlank { null })
        }
        // The same PluginLogic.permissions list that the detail sheet shows, one row per entry.
        SGroup("What it can do") { PluginLogic.permissions(p).forEach { ListItem(it) } }
        if (staged.warnings.isNotEmpty()) {
            SGroup("Check before adding") {
                staged.warnings.forEach { ListItem(it, leading = tile(AppIcons.warning, tileColor(6))) }
            }
        }
        SGroup {
            SNav(if (codeShown) "Hide the code" else "Show the code", AppIcons.code, tileColor(4), { codeShown = !codeShown })
            if (codeShown) {
                SBlock {
                    // Shows p.code, falling back to p.css when the code is blank. The text is cut
                    // to 20,000 characters so a very large plugin does not become one huge Text.
                    Text(
                        p.code.ifBlank { p.css }.take(20_000),
                        color = AppTheme.tokens.text,
                        style = AppTypography.footnote.copy(fontFamily = FontFamily.Monospace),
                    )
                }
            }
        }
        SBlock {
            ActionButton(if (staged.replaces != null) "Update" else "Add", { Plugins.confirmInstall() }, Modifier.fillMaxWidth(), ButtonVariant.Primary)
            ActionButton("Cancel", { Plugins.cancelInstall() }, Modifier.fillMaxWidth(), ButtonVariant.Ghost)
        }
    }
}

/** One plugin: on/off, what it can do, the sites it is off on (each with Reset), and Remove with undo. */
@Composable
fun PluginDetailSheet(plugin: Plugin, onDismiss: () -> Unit) {
    // The shared scope is read here during composition because the Remove click handler runs
    // outside composition and cannot read it there.
    val snack = PanelLayouts.sharedScope.current
    // Read from the list so the sheet shows each change; a plugin removed elsewhere closes it.
    val p = Plugins.list.find { it.id == plugin.id }
    if (p == null) {
        onDismiss()
        return
    }
    KSheet(p.name, onDismiss) {
        SGroup(null, p.description.ifBlank { null }) {
            // The switch subtitle is the plugin's scope text from PluginLogic.scope.
            SToggle("On", p.enabled, { Plugins.setEnabled(p, it) }, AppIcons.plugin, tileColor(0), PluginLogic.scope(p))
        }
        SGroup("What it can do") { PluginLogic.permissions(p).forEach { ListItem(it) } }
        // The group appears only when at least one site has this plugin switched off. Reset calls
        // Plugins.resetSite for that one host.
        if (p.offSites.isNotEmpty()) {
            SGroup("Switched off on", "Switch a plugin off for one site from that site's plugins in the page menu.") {
                p.offSites.forEach { host ->
                    ListItem(host, trailing = { ActionButton("Reset", { Plugins.resetSite(p, host) }) })
                }
            }
        }
        SGroup {
            SNav("Remove", AppIcons.delete, tileColor(6), {
                // The sheet is dismissed before the removal. The snack's Undo keeps the removed
                // Plugin object p and hands it back to Plugins.restore.
                onDismiss()
                Plugins.remove(p)
                snack.onRequest("Removed ${p.name}", "Undo") { Plugins.restore(p) }
            }, destructive = true)
        }
    }
}

/**
 * The plugins made for the page in tab, each with a switch for this site, and a way to the
 * plugins screen. Shown by Dialogs while Ui.pluginSite is set.
 */
@Composable
fun PluginSiteSheet(tab: Tab, onDismiss: () -> Unit) {
    // When tab.host is null, the title falls back to "This page" and every switch below is
    // disabled.
    val host = tab.host
    // Plugins are filtered only by PluginLogic.matchesPage against the tab's full URL.
    val here = Plugins.list.filter { PluginLogic.matchesPage(it, tab.url) }
    KSheet(host ?: "This page", onDismiss) {
        if (!Prefs.pluginsOn) SNote("Plugins are switched off in Settings.")
        SGroup(
            "Plugins for this site",
            if (here.isEmpty()) "None of your plugins is made for this page." else "A plugin switched off here stays off on this site. The page reloads.",
        ) {
            // A switch is on unless the plugin is off for this host. It can only be changed for a
            // globally enabled plugin on a page with a host, and a disabled plugin's subtitle
            // reads "Off everywhere".
            here.forEach { p ->
                SToggle(
                    p.name, !PluginLogic.siteOff(p, host), { on -> setSiteSwitch(p, host, tab, on) },
                    if (p.isUserscript) AppIcons.userscripts else AppIcons.code, tileColor(0),
                    if (p.enabled) PluginLogic.scope(p) else "Off everywhere",
                    enabled = p.enabled && host != null,
                )
            }
        }
        SGroup {
            SNav("Manage plugins", AppIcons.plugin, tileColor(2), {
                onDismiss()
                Ui.plugins = true
            })
        }
    }
}

/**
 * The switch reports "on", so it is inverted into the off flag that Plugins.setSiteOff takes. The
 * reload applies the change to the page already showing. A null host returns before anything
 * changes.
 */
private fun setSiteSwitch(p: Plugin, host: String?, tab: Tab, on: Boolean) {
    if (host == null) return
    Plugins.setSiteOff(p, host, !on)
    Tabs.reload(tab)
}
