/*
 * Builds the Compose screen for a locally kept list of blocked domains and moves data between that
 * screen, the shared Blocklist object and text files the user picks. BlockedSitesScreen owns the
 * transient UI state (search query, add-field text and error, the entry whose sheet is open) and
 * wires every callback to Blocklist, Prefs or the snackbar host. BlockedSitesContent only draws
 * what it is handed and reports events back through its lambdas. Import and export go through
 * system document pickers whose results reach importFile and exportFile, and reading is capped by
 * readLimited.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import app.ui.AppIcons as DsIcons
import app.ui.ActionCallbacks as DsSnack
import app.ui.EmptyState
import app.ui.ActionButton as KButton
import app.ui.SearchField as KSearchField
import app.ui.AppTextField as KTextField
import app.ui.AppSwitch as LabelledSwitch
import app.ui.PanelLayouts.sharedScope as LocalDsSnack
import app.ui.ListItem as SRow
import app.ui.ActionMessage as SwipeAction
import app.ui.SwipeRow
import app.ui.AppTheme.current as dsColors
import app.ui.Spacing.screenEdge as gutter
import app.ui.LargeTitleScaffold as renderPanel
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.guard.BlockFmt
import `fun`.harshit.keelbrowser.guard.BlockOps
import `fun`.harshit.keelbrowser.guard.BlockedEntry
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.text.DateFormat
import java.util.Date

/**
 * The local blocked-sites panel: add, pause, remove, import and export the blocked domains.
 */
@Composable
fun BlockedSitesScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val snack = LocalDsSnack.current

    // Runs on every composition of this screen, before Blocklist.items is read further down.
    Blocklist.load()

    var query by remember { mutableStateOf("") }
    var addText by remember { mutableStateOf("") }
    var addError by remember { mutableStateOf<String?>(null) }
    // The entry whose action sheet is open; null means no sheet is shown.
    var menuFor by remember { mutableStateOf<BlockedEntry?>(null) }

    // A cancelled pick hands back null and is ignored.
    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/plain"),
    ) { uri: Uri? ->
        if (uri != null) exportFile(snack, ctx, uri)
    }
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri: Uri? ->
        if (uri != null) importFile(snack, ctx, uri)
    }

    // Ok clears the field and error and offers an Undo that removes the new host again; Exists and
    // Bad keep the typed text and show the reason under the field instead.
    fun submit() {
        when (val r = Blocklist.add(addText)) {
            is BlockOps.Added.Ok -> {
                snack.onRequest("Blocked ${r.host}", "Undo") { undoAddedSite(r.host) }
                addText = ""
                addError = null
            }
            is BlockOps.Added.Exists -> addError = "${r.host} is already in the list"
            is BlockOps.Added.Bad -> addError = r.why
        }
    }

    // entries is passed as a copy from toList, and now is read once per composition so every row's
    // stats use the same instant.
    renderPanel(title = "Blocked sites", onClose = onBack) { padding ->
        BlockedSitesContent(
            pad = padding.calculateTopPadding(),
            entries = Blocklist.items.toList(),
            enabled = Prefs.blockedSites,
            onEnabled = { Prefs.blockedSites = it },
            now = System.currentTimeMillis(),
            query = query,
            onQuery = { query = it },
            addText = addText,
            onAddText = {
                addText = it
                addError = null
            },
            addError = addError,
            onAdd = ::submit,
            onPause = { host, paused -> Blocklist.setPaused(host, paused) },
            onRemove = { Blocklist.remove(it.host) },
            onRestore = { Blocklist.restore(it) },
            onOpen = { menuFor = it },
            onImport = { importLauncher.launch(arrayOf("text/plain", "text/*", "*/*")) },
            onExport = { exportLauncher.launch("keel-blocked-sites.txt") },
            onTest = {
                Ui.blockedSites = false
                Ui.settings = false
                Tabs.newTab("https://appassets.androidplatform.net/assets/guard_test_c.html")
            },
        )
    }

    // The row's own menu.
    val e = menuFor
    // The sheet is drawn after the panel and only while menuFor names an entry.
    if (e != null) {
        // Re-read so the sheet reflects the entry as it is now, not the moment the sheet opened.
        val live = Blocklist.items.find { it.host == e.host }
        // The entry can vanish while the sheet is open, for example through a swipe removal, so
        // the sheet closes itself instead of acting on a missing host.
        if (live == null) {
            menuFor = null
        } else {
            KSheet(title = live.host, onDismiss = { menuFor = null }, fullHeight = false) {
                SGroup {
                    // The label, icon and tile colour follow the current paused flag, and the
                    // click flips it and closes the sheet.
                    SNav(
                        label = if (live.paused) "Resume blocking" else "Pause blocking",
                        icon = if (live.paused) DsIcons.play else DsIcons.pause,
                        color = tileColor(if (live.paused) 1 else 4),
                        onClick = {
                            Blocklist.setPaused(live.host, !live.paused)
                            menuFor = null
                        },
                    )
                    // live is captured before the removal, so Undo restores that same entry object
                    // rather than re-reading the list.
                    SNav(
                        label = "Remove from the list",
                        icon = DsIcons.delete,
                        color = tileColor(6),
                        onClick = {
                            Blocklist.remove(live.host)
                            menuFor = null
                            snack.onRequest("Removed ${live.host}", "Undo") { Blocklist.restore(live) }
                        },
                        destructive = true,
                    )
                }
            }
        }
    }
}

/**
 * Holds no state of its own: every value comes in as a parameter and every change goes out through
 * a callback, so the caller decides what a change does.
 */
@Composable
fun BlockedSitesContent(
    pad: Dp,
    entries: List<BlockedEntry>,
    enabled: Boolean,
    onEnabled: (Boolean) -> Unit,
    now: Long,
    query: String,
    onQuery: (String) -> Unit,
    addText: String,
    onAddText: (String) -> Unit,
    addError: String?,
    onAdd: () -> Unit,
    onPause: (String, Boolean) -> Unit,
    onRemove: (BlockedEntry) -> Unit,
    onRestore: (BlockedEntry) -> Unit,
    onOpen: (BlockedEntry) -> Unit,
    onImport: () -> Unit,
    onExport: () -> Unit,
    onTest: (() -> Unit)?,
) {
    // Remembered so the formatter is built once rather than on each recomposition.
    val df = remember { DateFormat.getDateInstance(DateFormat.MEDIUM) }
    val shown = BlockOps.search(entries, query)

    SPage(pad) {
        SGroup(footer = "Pages, pop-ups, frames and app links that point at these domains are stopped, and a tab that lands on one is closed. Kept only on this phone, never synced.") {
            // The subtitle counts entries that are not paused, for example 5 entries with 2 paused
            // reads "3 of 5 on"; with no entries there is no subtitle.
            SToggle(
                label = "Block these sites",
                checked = enabled,
                onCheckedChange = onEnabled,
                icon = DsIcons.block,
                color = tileColor(6),
                sub = if (entries.isEmpty()) {
                    null
                } else {
                    "${entries.count { !it.paused }} of ${entries.size} on"
                },
            )
        }

        // The help footer is hidden while an error is set, because the error then appears as the
        // field's supporting text.
        SGroup(
            title = "Add a domain",
            footer = if (addError == null) {
                "Type a domain or paste an address. A domain also blocks its subdomains, but ads.example.com does not block example.com."
            } else {
                null
            },
        ) {
            SBlock {
                // The IME Done action calls onAdd directly, so it does not check the blank-text
                // rule that disables the button.
                KTextField(
                    value = addText,
                    onValueChange = onAddText,
                    placeholder = "ads.example.com",
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onAdd() }),
                    isError = addError != null,
                    supportingText = addError,
                )
                KButton(
                    text = "Block",
                    onClick = onAdd,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = addText.isNotBlank(),
                )
            }
        }

        // An empty list shows the empty state in place of both the search field and the rows.
        if (entries.isEmpty()) {
            EmptyState(
                title = "No blocked sites",
                subtitle = "Add a domain above. You can also block one from the shield panel, a tab's menu or a link's menu.",
                icon = DsIcons.block,
            )
        } else {
            // The search field appears from four entries up, and stays while a query is set so it
            // can be cleared.
            if (entries.size >= 4 || query.isNotEmpty()) {
                // For example, 3 entries with an empty query show no field, but if a query was
                // typed at 4 entries and one is then removed, the field stays so the query can
                // still be cleared.
                Box(Modifier.padding(horizontal = gutter())) {
                    KSearchField(query, onQuery, Modifier.fillMaxWidth(), "Search blocked sites")
                }
            }

            // Reached only with a non-empty list, so an empty result means the query filtered out
            // every entry.
            if (shown.isEmpty()) {
                SNote("Nothing matches \"$query\".")
            } else {
                SGroup(
                    title = "Blocked (${shown.size})",
                    footer = "Swipe a row to remove it, tap it for more. A paused site is kept but not blocked.",
                ) {
                    for (e in shown) {
                        // The swipe action carries the danger colour as a Long, the remove
                        // callback, the removal message and the onRestore callback.
                        SwipeRow(
                            action = SwipeAction(
                                "Remove",
                                DsIcons.delete,
                                dsColors().danger.value.toLong(),
                                { onRemove(e) },
                                "Removed ${e.host}",
                                { onRestore(e) },
                            ),
                        ) {
                            // With the level fixed at 1, the row gets the raised colour in a dark
                            // theme and the plain background in a light one.
                            val colors = dsColors()
                            // Surface level of the row background: 0 plain, 1 raised, 2 raised and tinted.
                            val level = 1.coerceIn(0, 2)
                            Box(
                                Modifier.background(
                                    when (level) {
                                        0 -> colors.bg
                                        1 -> if (colors.dark) colors.raised else colors.bg
                                        else -> if (colors.dark) lerp(colors.raised, colors.ink, 0.065f) else colors.tint
                                    },
                                    RectangleShape,
                                ),
                            ) {
                                // The leading tile changes colour with the paused flag, and
                                // tapping the row opens its sheet through onOpen.
                                SRow(
                                    title = e.host,
                                    subtitle = BlockFmt.stats(e, now, df.format(Date(e.added))),
                                    leading = tile(DsIcons.block, tileColor(if (e.paused) 4 else 6)),
                                    trailing = {
                                        LabelledSwitch(
                                            checked = !e.paused,
                                            onCheckedChange = { onPause(e.host, !it) },
                                        )
                                    },
                                    onClick = { onOpen(e) },
                                    maxLines = 4,
                                )
                            }
                        }
                    }
                }
            }
        }

        SGroup(
            footer = "A plain text file, one domain per line. Lines starting with # are ignored.",
        ) {
            SNav(
                label = "Import from a text file",
                icon = DsIcons.Import,
                color = tileColor(2),
                onClick = onImport,
            )
            // Export is disabled while there are no entries.
            SNav(
                label = "Export to a text file",
                icon = DsIcons.export,
                color = tileColor(4),
                onClick = onExport,
                enabled = !entries.isEmpty(),
            )
        }

        // The test row shows only when a test callback is supplied.
        if (onTest != null) {
            SGroup {
                SNav(
                    label = "Test blocked sites",
                    icon = DsIcons.play,
                    color = tileColor(3),
                    onClick = onTest,
                    sub = "Opens a local page with the cases and what should happen",
                )
            }
        }
    }
}

/**
 * Write the list out as text and say how it went.
 */
private fun exportFile(snack: DsSnack, ctx: Context, uri: Uri) {
    // ok is true only when a stream was opened and the write did not throw; a null stream counts
    // as a failure.
    val ok = runCatching {
        ctx.contentResolver.openOutputStream(uri)?.use { os ->
            os.write(Blocklist.exportText().toByteArray(Charsets.UTF_8))
        } != null
    }.getOrElse { false }
    // The count is read from Blocklist.items at the moment the message is built.
    snack.onRequest(if (ok) "Exported ${Blocklist.items.size} sites" else "Could not write the file", null, null)
}

/**
 * Read a list in, merge it and say what came of it.
 */
private fun importFile(snack: DsSnack, ctx: Context, uri: Uri) {
    // A null result covers both a document that would not open and a failed read.
    val text = readLimited(ctx, uri)
    if (text == null) {
        snack.onRequest("Could not read that file", null, null)
        return
    }
    val r = Blocklist.importText(text)
    // For example, 3 new hosts, 2 duplicates and nothing else give "Added 3 sites, 2 already
    // there", and exactly one new host gives "Added 1 site".
    val parts = buildList {
        add(if (r.hosts.isEmpty()) "No new sites" else "Added ${r.hosts.size} site${if (r.hosts.size == 1) "" else "s"}")
        if (r.duplicates > 0) add("${r.duplicates} already there")
        if (r.invalid > 0) add("${r.invalid} skipped")
        // The truncated flag from importText adds "list is full" to the message.
        if (r.truncated) add("list is full")
    }
    snack.onRequest(parts.joinToString(", "), null, null)
}

/**
 * Used as the Undo action after a successful add.
 */
private fun undoAddedSite(host: String) {
    Blocklist.remove(host)
}

/**
 * Read the document as UTF-8 text, stopping once about [limit] bytes are in.
 *
 * Null when the document cannot be opened or read.
 */
private fun readLimited(ctx: Context, uri: Uri, limit: Int = 4_000_000): String? =
    runCatching {
        // If openInputStream returns null, use is skipped and the function returns null; any
        // thrown exception also becomes null through getOrNull.
        ctx.contentResolver.openInputStream(uri)?.use { ins ->
            val buf = java.io.ByteArrayOutputStream()
            val chunk = ByteArray(16 * 1024)
            var total = 0
            // The limit is checked before each read, so the total can overshoot by up to one
            // chunk: with the default limit, 244 chunks reach 3,997,696 bytes, which is still
            // under the limit, and one more 16,384-byte read stops the loop at 4,014,080.
            while (total < limit) {
                val n = ins.read(chunk)
                // A negative count means the end of the stream, so a short file leaves the loop
                // before the limit is reached.
                if (n < 0) break
                // Only the n bytes actually read are copied, so a partly filled chunk adds no
                // stale bytes from an earlier read.
                buf.write(chunk, 0, n)
                total += n
            }
            // The collected bytes are decoded as UTF-8 in one pass after reading ends.
            buf.toString("UTF-8")
        }
    }.getOrNull()
