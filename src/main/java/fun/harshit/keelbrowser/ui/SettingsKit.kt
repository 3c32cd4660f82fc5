package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.Section as ComposableDelegate
import app.ui.SegmentedControl as ComposableDelegate2
import app.ui.ListItem as DelegatingComposable
import app.ui.IconTile
import app.ui.Spacing as InsetDimens
import app.ui.LargeTitleScaffold
import app.ui.SelectableRow as PanelDelegate
import app.ui.SheetDetent
import app.ui.SheetHeader
import app.ui.SheetScaffold
import app.ui.Spacing.screenEdge as contentInset
import app.ui.Env.typography as kitTypography
import app.ui.AppTheme.current as palette
import app.ui.sectionWidth

/**
 * Grouped-list primitives used by the settings and sheet surfaces, so
 * every settings screen shares the same chrome.
 */

// ---------------------------------------------------------------------------
//  Page structure
// ---------------------------------------------------------------------------

/**
 * Large-title screen scaffold. With a system font scale of 1.5 or more
 * the [header] is moved out of the title bar and stacked above the
 * [content] instead.
 */
@Composable
fun KLargeTitle(
    title: String,
    onClose: () -> Unit,
    subtitle: String? = null,
    trailing: @Composable RowScope.() -> Unit = {},
    header: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Large-text mode: system font scale ≥ 1.5.
    val stacked = LocalConfiguration.current.fontScale >= 1.5f
    // When stacked, the header is withheld from the title bar so it is drawn only once, inside the
    // content column below.
    LargeTitleScaffold(
        title = title,
        onClose = onClose,
        subtitle = subtitle,
        trailing = trailing,
        header = if (stacked) null else header,
    ) { padding ->
        if (stacked && header != null) {
            // Only the top padding from the scaffold is applied here. The content below gets zero
            // padding, so it is not offset twice.
            Column(modifier = Modifier.fillMaxWidth().padding(top = padding.calculateTopPadding())) {
                Box(modifier = Modifier.padding(horizontal = contentInset(), vertical = InsetDimens.insetC)) {
                    header()
                }
                // weight(1f) gives content whatever height is left under the header, instead of
                // letting it push past the bottom of the column.
                Box(modifier = Modifier.weight(1f)) {
                    // The top padding was already consumed by the enclosing column, so content
                    // receives zero padding.
                    content(PaddingValues(0.dp))
                }
            }
        } else {
            content(padding)
        }
    }
}

/**
 * Modal sheet wrapper used by settings details and pickers. A
 * [fullHeight] sheet only offers the large detent, otherwise it opens
 * at medium height and can be expanded. When [done] is true the header
 * shows a Done action that calls [onDismiss].
 */
@Composable
fun KSheet(
    title: String,
    onDismiss: () -> Unit,
    fullHeight: Boolean = false,
    done: Boolean = true,
    nested: Boolean = false,
    scroll: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Leaving out Medium means a full-height sheet cannot rest at half height.
    val detents = if (fullHeight) setOf(SheetDetent.Large) else setOf(SheetDetent.Medium, SheetDetent.Large)
    SheetScaffold(onDismiss, null, detents) {
        // A null action leaves the header without a Done button. Dismissal then depends on
        // whatever SheetScaffold does with onDismiss.
        SheetHeader(title, null, null, if (done) onDismiss else null, null, null, false)
        // Scrollable body that only takes the height it needs.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .then(if (scroll) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(top = InsetDimens.insetC),
            verticalArrangement = Arrangement.spacedBy(InsetDimens.insetD),
        ) {
            content()
        }
    }
}

// ---------------------------------------------------------------------------
//  Grouped section primitive
// ---------------------------------------------------------------------------

/**
 * Generic grouped section block with consistent spacing:
 *
 * ```
 * SBlock {
 *   SGroup(header = "General") {
 *     SNav(title = "Language", icon = …, color = …, onClick = …)
 *     SToggle(title = "Notifications", …)
 *   }
 * }
 * ```
 */
@Composable
fun SBlock(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier
            .sectionWidth()
            .fillMaxWidth()
            .padding(horizontal = InsetDimens.insetA, vertical = InsetDimens.insetB),
        verticalArrangement = Arrangement.spacedBy(InsetDimens.insetC),
    ) {
        content()
    }
}

// ---------------------------------------------------------------------------
//  Typed settings rows
// ---------------------------------------------------------------------------

/**
 * Section with optional header and footer around its rows
 * ([SNav] / [SToggle] etc.).
 */
@Composable
fun SGroup(
    header: String? = null,
    footer: String? = null,
    title: String? = null,
    note: String? = null,
    desc: String? = null,
    child: @Composable () -> Unit,
) {
    ComposableDelegate(
        modifier = Modifier,
        header = header ?: title,
        footer = footer ?: note ?: desc,
        content = child,
    )
}

/**
 * Drill-down row with a tinted icon tile on the leading edge and a
 * chevron on the trailing edge.
 */
@Composable
fun SNav(
    title: String? = null,
    icon: ImageVector,
    color: Color? = null,
    onClick: () -> Unit,
    subtitle: String? = null,
    value: String? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    label: String? = null,
    sub: String? = null,
    supporting: String? = null,
    hint: String? = null,
    badge: String? = null,
    count: String? = null,
    tint: Color? = null,
    danger: Boolean = false,
    destructive: Boolean = false,
) {
    DelegatingComposable(
        title = title ?: label.orEmpty(),
        subtitle = subtitle ?: sub ?: supporting ?: hint,
        leading = tile(icon, color ?: tint ?: tileColor(0)),
        detail = value ?: badge ?: count,
        showChevron = true,
        onClick = onClick,
        enabled = enabled,
        selected = selected,
        destructive = danger || destructive,
    )
}

/**
 * Toggle row — leading icon tile, title, optional subtitle, and a
 * switch on the trailing edge.
 */
@Composable
fun SToggle(
    title: String? = null,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    icon: ImageVector? = null,
    color: Color? = null,
    subtitle: String? = null,
    enabled: Boolean = true,
    label: String? = null,
    onChange: ((Boolean) -> Unit)? = null,
    tile: ImageVector? = null,
    tone: Color? = null,
    leadingIcon: ImageVector? = null,
    leadingColor: Color? = null,
    sub: String? = null,
    hint: String? = null,
    supporting: String? = null,
    noteText: String? = null,
    checked2: Boolean = true,
    dependent: Boolean = true,
) {
    val glyph = icon ?: tile ?: leadingIcon
    PanelDelegate(
        title ?: label.orEmpty(),
        checked,
        onCheckedChange ?: onChange ?: {},
        subtitle = subtitle ?: sub ?: hint ?: supporting ?: noteText,
        leading = glyph?.let { `fun`.harshit.keelbrowser.ui.tile(it, color ?: tone ?: leadingColor ?: tileColor(0)) },
        // checked2 and dependent are the switches this row depends on.
        enabled = enabled && checked2 && dependent,
    )
}

/** Toggle row written as (title, subtitle, checked, onCheckedChange), with no icon tile. */
@Composable
fun SToggle(title: String, subtitle: String?, checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean = true) {
    PanelDelegate(title, checked, onCheckedChange, subtitle = subtitle, enabled = enabled)
}

/**
 * Small helper text shown under a [SGroup].
 */
@Composable
fun SNote(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = InsetDimens.insetA + contentInset()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            color = palette().secondaryText,
            style = kitTypography().footnote,
        )
    }
}

// ---------------------------------------------------------------------------
//  Settings page-level layout
// ---------------------------------------------------------------------------

/**
 * Vertically scrolling page wrapper used by the settings pages.
 * [topInset] is added to the standard top padding.
 */
@Composable
fun SPage(
    topInset: Dp,
    child: @Composable ColumnScope.() -> Unit,
) {
    // The padding comes after verticalScroll, so it sits inside the scrolled content and scrolls
    // with it, rather than staying fixed around the viewport.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(top = InsetDimens.insetC + topInset, bottom = InsetDimens.insetD),
        verticalArrangement = Arrangement.spacedBy(InsetDimens.insetD),
    ) {
        child()
    }
}

/**
 * Segmented control block — label above the segmented control and an
 * optional hint below. Each option is a (value, label) pair.
 */
@Composable
fun SSeg(
    label: String? = null,
    options: List<Pair<String, String>>,
    value: String? = null,
    onValueChange: ((String) -> Unit)? = null,
    subtitle: String? = null,
    title: String? = null,
    selected: String? = null,
    onSelect: ((String) -> Unit)? = null,
    onPick: ((String) -> Unit)? = null,
) {
    val current = value ?: selected
    val pick = onValueChange ?: onSelect ?: onPick ?: {}
    Column(
        modifier = Modifier
            .sectionWidth()
            .fillMaxWidth()
            .padding(horizontal = InsetDimens.insetA, vertical = InsetDimens.insetB),
        verticalArrangement = Arrangement.spacedBy(InsetDimens.insetC),
    ) {
        Text(label ?: title.orEmpty(), color = palette().primaryText, style = kitTypography().body)
        // The selected index always refers to positions in options, because the labels are passed
        // in the same order.
        ComposableDelegate2(
            options.map { it.second },
            options.indexOfFirst { it.first == current }.coerceAtLeast(0),
            { idx -> pick(options[idx].first) },
        )
        subtitle?.let { Text(it, color = palette().secondaryText, style = kitTypography().footnote) }
    }
}

// ---------------------------------------------------------------------------
//  Icon tiles
// ---------------------------------------------------------------------------

/**
 * Leading-edge icon tile for settings rows.
 */
fun tile(icon: ImageVector, color: Color): @Composable () -> Unit = {
    IconTile(icon, null, color)
}

/**
 * Tile color for a row index: the default tile color for indexes up to
 * zero, otherwise the palette's tile colors in turn.
 */
@Composable
fun tileColor(index: Int): Color =
    if (index <= 0) {
        // Zero and every negative index share the default color instead of taking a slot in the
        // cycle.
        palette().tileDefault
    } else {
        // Kotlin's mod never returns a negative result, and only positive indexes reach this line.
        // With 5 tile colors, index 7 picks tiles[2]. An empty tiles list would make mod divide by
        // zero and throw.
        palette().tiles[index.mod(palette().tiles.size)]
    }
