/*
 * The controls Components.kt and the screens call that Components.kt does not hold: icon, icon
 * button, switch, text fields, press modifiers, the chip row's layout, segmented control,
 * section, empty state, progress line, rolling number, scaffolds, sheets and menus. Colours and
 * sizes come from AppTheme.tokens, Spacing, Sizes and AppShapes, as in Components.kt.
 */
package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.modifiers.TextAutoSizeLayoutScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The app's context (null before the Application starts); the type scale is AppTypography.
 */
object Env {
    val appContext: android.content.Context? get() = runCatching { `fun`.harshit.keelbrowser.BrowserEnv.app }.getOrNull()

    fun typography() = AppTypography
}

@Composable
fun AppIcon(
    icon: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = AppTheme.tokens.text,
    size: Dp = Sizes.icon,
) {
    Icon(icon, contentDescription, modifier.size(size), tint)
}

/**
 * Touch-target sized button showing icon, or content when given, and the word label under it;
 * onMedia puts a dark disc under it for use over video. contentDescription names the button.
 */
@Composable
fun AppIconButton(
    onClick: () -> Unit,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = AppTheme.tokens.text,
    icon: ImageVector? = null,
    onMedia: Boolean = false,
    label: String? = null,
    content: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .then(if (label == null) Modifier.size(Sizes.minTouchTarget) else Modifier.sizeIn(Sizes.minTouchTarget, Sizes.minTouchTarget))
            .pressClickable(onClick, enabled, if (label == null) CircleShape else AppShapes.control, Role.Button, contentDescription)
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription }
            .then(if (onMedia) Modifier.background(Color.Black.copy(alpha = 0.45f), CircleShape) else Modifier),
        Arrangement.Center,
        Alignment.CenterHorizontally,
    ) {
        if (content != null) {
            content()
        } else if (icon != null) {
            AppIcon(icon, null, tint = if (enabled) tint else AppTheme.tokens.muted)
        }
        if (label != null) {
            Text(label, color = if (enabled) tint else AppTheme.tokens.muted, style = AppTypography.footnote, maxLines = 1)
        }
    }
}

/**
 * Switch in the accent colour; a null onCheckedChange leaves input to the enclosing row.
 */
@Composable
fun AppSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val tokens = AppTheme.tokens
    Switch(
        checked, onCheckedChange, modifier, enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = tokens.accent,
            checkedThumbColor = tokens.onAccent,
            uncheckedTrackColor = tokens.raised,
            uncheckedThumbColor = tokens.muted,
            uncheckedBorderColor = tokens.divider,
        )
    )
}

/**
 * Scales the node down slightly while the source reports a press.
 */
fun Modifier.pressFeedback(interactionSource: MutableInteractionSource, enabled: Boolean): Modifier = composed {
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(if (enabled && pressed) 0.97f else 1f, AppMotion.stiffSpring(), label = "ds-press")
    graphicsLayer { scaleX = scale; scaleY = scale }
}

/**
 * Clips to shape and handles clicks (and long clicks, announced as the "More options" action)
 * without a ripple, scaling to scale while pressed.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.pressableSurface(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    enabled: Boolean,
    shape: Shape,
    role: Role,
    label: String?,
    scale: Float,
    onLongClick: (() -> Unit)?,
    longClickLabel: String?,
): Modifier = composed {
    val pressed by interactionSource.collectIsPressedAsState()
    val shown by animateFloatAsState(if (enabled && pressed) scale else 1f, standardTween(), label = "ds-surface")
    graphicsLayer { scaleX = shown; scaleY = shown }
        .clip(shape)
        .combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClickLabel = label,
            role = role,
            onLongClickLabel = longClickLabel ?: "More options",
            onLongClick = onLongClick,
            onClick = onClick
        )
}

fun Modifier.pressClickable(
    onClick: () -> Unit,
    enabled: Boolean = true,
    shape: Shape = AppShapes.control,
    role: Role = Role.Button,
    label: String? = null,
): Modifier = composed {
    pressableSurface(remember { MutableInteractionSource() }, onClick, enabled, shape, role, label, 0.97f, null, null)
}

/**
 * Click on the node, long press opens menu (an ExpandedStateHolder).
 */
fun Modifier.pressWithMenu(
    menu: ExpandedStateHolder,
    onClick: () -> Unit,
    shape: Shape = AppShapes.control,
    label: String? = null,
    menuLabel: String? = null,
): Modifier = composed {
    pressableSurface(remember { MutableInteractionSource() }, onClick, true, shape, Role.Button, label, 0.97f, {
        menu.expandedState.value = true
    }, menuLabel)
}

@Composable
fun rememberMenuState() = remember { ExpandedStateHolder() }

fun Modifier.rowSurface(): Modifier = composed { background(AppTheme.tokens.surface, AppShapes.row) }

fun Modifier.floatingShadow(shape: Shape): Modifier = shadow(8.dp, shape)

/**
 * Caps settings columns at a readable width.
 */
fun Modifier.sectionWidth(): Modifier = widthIn(max = 640.dp)

/**
 * Measures the child at least as wide as its intrinsic width, within the incoming bounds.
 */
val clampedMeasure: MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val intrinsic = measurable.maxIntrinsicWidth(Constraints.Infinity)
    val placeable = measurable.measure(constraints.copy(minWidth = intrinsic.coerceIn(constraints.minWidth, constraints.maxWidth)))
    // Laid out as wide as it is drawn, so what sits beside it never covers it.
    layout(placeable.width, placeable.height) { placeable.place(0, 0) }
}

val ChipContainerModifier = Modifier.widthIn(min = 48.dp)

/**
 * True while the enclosing chip row has room for its chips to share its width.
 */
val LocalChipStretch = compositionLocalOf { false }

/**
 * Lays chips in one line spaced by spacing. When they fit, stretch turns on and the row's width
 * is shared; otherwise maxOffset holds the overflow and offset shifts them left.
 */
class ChipRowMeasurePolicy(
    private val spacing: Dp,
    private val maxOffset: androidx.compose.runtime.MutableFloatState,
    private val offset: androidx.compose.runtime.MutableFloatState,
    private val stretch: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val gap = spacing.roundToPx()
        val loose = constraints.copy(minWidth = 0, maxWidth = Constraints.Infinity)
        val widths = measurables.map { it.maxIntrinsicWidth(constraints.maxHeight) }
        val natural = widths.sum() + gap * (measurables.size - 1).coerceAtLeast(0)
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else natural
        stretch.value = natural <= width && constraints.hasBoundedWidth && measurables.isNotEmpty()
        val placeables = if (stretch.value) {
            // Chips wider than an equal share keep their own width and the rest share what is left,
            // so none is drawn past its slot and a chip that grows moves the others only by its growth.
            var free = width - gap * (measurables.size - 1)
            var left = measurables.size
            for (w in widths.sortedDescending()) if (w > free / left) { free -= w; left-- } else break
            measurables.mapIndexed { i, m ->
                val slot = maxOf(widths[i], free / left)
                m.measure(loose.copy(minWidth = slot, maxWidth = slot))
            }
        } else measurables.map { it.measure(loose) }
        maxOffset.floatValue = (natural - width).coerceAtLeast(0).toFloat()
        val height = placeables.maxOfOrNull { it.height } ?: 0
        return layout(width, height) {
            var x = if (stretch.value) 0 else offset.floatValue.roundToInt()
            placeables.forEach { it.place(x, (height - it.height) / 2); x += it.width + gap }
        }
    }
}

/**
 * "Cancel" beside a focused search field: clears the query and the focus.
 */
@Composable
fun SearchCancelButton(onQueryChange: (String) -> Unit, focusManager: FocusManager) {
    ClickableText("Cancel", {
        onQueryChange("")
        focusManager.clearFocus()
    }, false, AppTheme.tokens.accent, Modifier)
}

/**
 * Filled field box shared by the text fields: placeholder while empty, border in the error colour.
 */
@Composable
private fun FieldBox(
    modifier: Modifier,
    shape: Shape,
    isError: Boolean,
    empty: Boolean,
    placeholder: String?,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    field: @Composable () -> Unit,
) {
    val tokens = AppTheme.tokens
    Row(
        modifier = modifier
            .heightIn(min = Sizes.bar)
            .background(tokens.raised, shape)
            .border(if (isError) 1.dp else 0.dp, if (isError) tokens.danger else Color.Transparent, shape)
            .padding(horizontal = Spacing.medium, vertical = Spacing.small),
        horizontalArrangement = Arrangement.spacedBy(Spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leading?.invoke()
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (empty && placeholder != null) {
                Text(placeholder, color = tokens.muted, style = AppTypography.body)
            }
            field()
        }
        trailing?.invoke()
    }
}

/**
 * Labelled text field with an optional supporting (or error) line below it.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    password: Boolean = false,
    autoFocus: Boolean = false,
    shape: Shape = AppShapes.field,
) {
    val tokens = AppTheme.tokens
    val focus = remember { FocusRequester() }
    if (autoFocus) {
        LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(Spacing.xSmall)) {
        if (label != null) {
            Text(label, color = tokens.muted, style = AppTypography.label)
        }
        FieldBox(Modifier.fillMaxWidth(), shape, isError, value.isEmpty(), placeholder, null, null) {
            BasicTextField(
                value, onValueChange, Modifier.fillMaxWidth().focusRequester(focus),
                textStyle = AppTypography.body.copy(color = tokens.text),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
                cursorBrush = SolidColor(tokens.accent)
            )
        }
        if (supportingText != null) {
            Text(supportingText, color = if (isError) tokens.danger else tokens.muted, style = AppTypography.caption)
        }
    }
}

/**
 * Address bar field: edits a TextFieldValue so the caller controls the selection.
 */
@Composable
fun AddressField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    placeholder: String?,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    singleLine: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    readOnly: Boolean,
    isError: Boolean,
    enabled: Boolean,
    shape: Shape,
) {
    FieldBox(modifier, shape, isError, value.text.isEmpty(), placeholder, leading, trailing) {
        BasicTextField(
            value, onValueChange, Modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = AppTypography.body.copy(color = AppTheme.tokens.text),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            cursorBrush = SolidColor(AppTheme.tokens.accent)
        )
    }
}

/**
 * Row of equal segments; the selected one is filled with the accent.
 */
@Composable
fun SegmentedControl(
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val tokens = AppTheme.tokens
    val view = LocalView.current
    val measurer = rememberTextMeasurer()
    // Measured once per set of labels (and text measurer, which follows density and font scale).
    val widestWord = remember(labels, measurer) { labels.flatMap { it.split(' ') }.maxOf { measurer.measure(it, AppTypography.label).size.width } }
    val bar = Modifier.fillMaxWidth().background(tokens.raised, AppShapes.control).padding(Spacing.xxSmall)
    val segments = @Composable { extra: Modifier ->
        labels.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            Box(
                Modifier
                    .heightIn(min = 36.dp)
                    .pressClickable({
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        onSelect(index)
                    }, role = Role.Tab)
                    .background(if (selected) tokens.accent else Color.Transparent, AppShapes.control)
                    .semantics { this.selected = selected }
                    .then(extra),
                contentAlignment = Alignment.Center
            ) {
                Text(label, color = if (selected) tokens.onAccent else tokens.text, style = AppTypography.label, textAlign = TextAlign.Center)
            }
        }
    }
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // Equal shares, a label wrapping between its words, while every word fits its share; else laid out as the
        // chip rows are: labels whole, sharing the width when they fit and scrolling when not.
        val share = (constraints.maxWidth - 2 * with(LocalDensity.current) { Spacing.xxSmall.roundToPx() }) / labels.size
        if (widestWord <= share) {
            Row(bar) { segments(Modifier.weight(1f)) }
        } else {
            ScrollableRowContent(bar) { segments(Modifier.padding(horizontal = Spacing.small)) }
        }
    }
}

/**
 * Grouped rows on one surface, with an optional header above and footer below.
 */
@Composable
fun Section(
    modifier: Modifier = Modifier,
    header: String? = null,
    footer: String? = null,
    content: @Composable () -> Unit,
) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.xSmall)) {
        if (header != null) {
            Text(header, Modifier.padding(horizontal = Spacing.medium), AppTheme.tokens.muted, style = AppTypography.label)
        }
        Column(Modifier.fillMaxWidth().clip(AppShapes.card).background(AppTheme.tokens.surface)) {
            content()
        }
        if (footer != null) {
            Text(footer, Modifier.padding(horizontal = Spacing.medium), AppTheme.tokens.muted, style = AppTypography.footnote)
        }
    }
}

/**
 * Small upper heading between groups of tabs.
 */
@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small), AppTheme.tokens.muted, style = AppTypography.label)
}

/**
 * Centred icon, title, text and an optional action, for lists with nothing in them.
 */
@Composable
fun EmptyState(
    title: String,
    subtitle: String? = null,
    icon: ImageVector? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    TabEmptyState(modifier, subtitle, actionLabel, onAction, icon?.let { { AppIcon(it, null, tint = AppTheme.tokens.muted, size = 48.dp) } }, title)
}

/**
 * Thin determinate progress bar, announced as a progress range.
 */
@Composable
fun ProgressLine(progress: Float, modifier: Modifier = Modifier, height: Dp = 2.dp) {
    val fraction = progress.coerceIn(0f, 1f)
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .background(AppTheme.tokens.divider)
            .semantics { progressBarRangeInfo = ProgressBarRangeInfo(fraction, 0f..1f) }
    ) {
        Box(Modifier.fillMaxWidth(fraction).height(height).background(AppTheme.tokens.accent))
    }
}

/**
 * Number that rolls to each new value (see animateRoundedValueChange); format turns the shown
 * value into text.
 */
@Composable
fun AnimatedNumber(
    value: Double,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTypography.body,
    color: Color = AppTheme.tokens.text,
    decimals: Int = 0,
    monospace: Boolean = true,
    animated: Boolean = true,
    format: (Double) -> String = { "%,.${decimals}f".format(it) },
) {
    val progress = remember { Animatable(1f) }
    val current = remember { mutableDoubleStateOf(value) }
    val stage = remember { mutableDoubleStateOf(value) }
    val direction = remember { mutableStateOf(0) }
    LaunchedEffect(value, animated) {
        if (animated) {
            animateRoundedValueChange(value, progress, decimals, current, stage, direction)
        } else {
            current.doubleValue = value
            stage.doubleValue = value
        }
    }
    val eased = 1.0 - (1.0 - progress.value).pow(3)
    val shown = stage.doubleValue + (current.doubleValue - stage.doubleValue) * eased
    Text(format(shown), modifier, color, style = if (monospace) style.copy(fontFamily = FontFamily.Monospace) else style)
}

/**
 * Value over its label, centred.
 */
@Composable
fun Stat(value: String, label: String, modifier: Modifier = Modifier, style: TextStyle = AppTypography.stat) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = AppTheme.tokens.text, style = style, textAlign = TextAlign.Center)
        Text(label, color = AppTheme.tokens.muted, style = AppTypography.caption, textAlign = TextAlign.Center)
    }
}

/**
 * Raised card with an optional icon and a line of text.
 */
@Composable
fun Notice(icon: ImageVector?, text: String, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth().background(AppTheme.tokens.raised, AppShapes.card).padding(Spacing.large),
        horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            AppIcon(icon, null, tint = AppTheme.tokens.muted)
        }
        Text(text, color = AppTheme.tokens.muted, style = AppTypography.caption)
    }
}

/**
 * Small pill with a count, e.g. over a toolbar button.
 */
@Composable
fun CountBadge(modifier: Modifier, text: String, color: Color) {
    Box(modifier.heightIn(min = 16.dp).widthIn(min = 16.dp).background(color, CircleShape).padding(horizontal = 4.dp), contentAlignment = Alignment.Center) {
        Text(text, color = AppTheme.tokens.onAccent, style = AppTypography.footnote)
    }
}

/**
 * Icon on a rounded tile of color, leading a settings row; black or white, whichever reads better
 * on the colour.
 */
@Composable
fun IconTile(icon: ImageVector, contentDescription: String?, color: Color, modifier: Modifier = Modifier) {
    Box(modifier.size(30.dp).background(color, AppShapes.control), contentAlignment = Alignment.Center) {
        AppIcon(icon, contentDescription, tint = if (color.luminance() > 0.18f) Color.Black else Color.White, size = Sizes.iconSm)
    }
}

/**
 * Menu of actions under its anchor; each ChipConfig is a label, action and icon, dismissible
 * meaning destructive.
 */
@Composable
fun PopupMenu(expanded: Boolean, onDismiss: () -> Unit, items: List<ChipConfig>) {
    DropdownMenu(expanded, onDismiss, containerColor = AppTheme.tokens.raised) {
        items.forEach { item ->
            val color = if (item.dismissible) AppTheme.tokens.danger else AppTheme.tokens.text
            DropdownMenuItem(
                text = { Text(item.label, color = color, style = AppTypography.body) },
                onClick = {
                    onDismiss()
                    item.onAction()
                },
                leadingIcon = item.shape?.let { { AppIcon(it, null, tint = color) } }
            )
        }
    }
}

/**
 * Icon button that opens items as a menu.
 */
@Composable
fun ActionMenu(items: List<ChipConfig>, contentDescription: String, icon: ImageVector = AppIcons.more) {
    val menu = rememberMenuState()
    Box {
        AppIconButton({ menu.expandedState.value = true }, contentDescription, icon = icon, label = "Menu")
        PopupMenu(menu.expandedState.value, { menu.expandedState.value = false }, items)
    }
}

/**
 * Large-title page: a bar with back button, title and trailing actions, then content with the
 * bar's height as top padding.
 */
@Composable
fun LargeTitleScaffold(
    title: String,
    onClose: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    trailing: @Composable RowScope.() -> Unit = {},
    header: (@Composable () -> Unit)? = null,
    backLabel: String? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The content starts below the bar, whose height depends on its header.
    val density = LocalDensity.current
    var top by remember { mutableStateOf(96.dp) }
    Box(modifier.fillMaxSize().background(AppTheme.tokens.background)) {
        content(PaddingValues(top = top))
        Column(
            // The empty pointerInput takes taps on the bar, so none reaches the content under it.
            Modifier.fillMaxWidth().barBackground(true).pointerInput(Unit) {}.padding(horizontal = Spacing.small)
                .onSizeChanged { top = with(density) { it.height.toDp() } }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (onClose != null) {
                    // The subtitle is the back button's word: "Page" back to the page, "Cancel" out of a selection.
                    AppIconButton(onClose, backLabel?.let { "Back to $it" } ?: subtitle ?: "Back", icon = AppIcons.back, label = subtitle ?: "Back")
                }
                Row(Modifier.weight(1f), Arrangement.End, Alignment.CenterVertically, trailing)
            }
            Text(title, Modifier.padding(horizontal = Spacing.small), AppTheme.tokens.text, autoSize = WholeWords(AppTypography.headline.fontSize), style = AppTypography.headline)
            header?.invoke()
        }
    }
}

/**
 * Text size from max down to 12 sp: the largest at which lines break only between words.
 */
data class WholeWords(val max: TextUnit) : TextAutoSize {
    override fun TextAutoSizeLayoutScope.getFontSize(constraints: Constraints, text: AnnotatedString): TextUnit {
        var size = max
        while (size > 12.sp && performLayout(constraints, text, size).let { r ->
                (0 until r.lineCount - 1).map(r::getLineEnd).any { !text[it - 1].isWhitespace() && !text[it].isWhitespace() }
            }) size *= 0.9f
        return size
    }
}

enum class SheetDetent { Medium, Large }

/**
 * Bottom sheet that may rest at the given detents.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetScaffold(
    onDismiss: () -> Unit,
    modifier: Modifier? = null,
    detents: Set<SheetDetent> = setOf(SheetDetent.Medium, SheetDetent.Large),
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismiss,
        modifier ?: Modifier,
        rememberModalBottomSheetState(skipPartiallyExpanded = SheetDetent.Medium !in detents),
        containerColor = AppTheme.tokens.surface,
        content = content
    )
}

/**
 * Sheet title row with optional back and Done actions and a divider under it.
 */
@Composable
fun SheetHeader(
    title: String,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null,
    doneLabel: String? = null,
    trailing: (@Composable () -> Unit)? = null,
    divider: Boolean = false,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = Spacing.small), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            AppIconButton(onBack, "Back", icon = AppIcons.back, label = "Back")
        }
        Column(Modifier.weight(1f).padding(horizontal = Spacing.small)) {
            Text(title, color = AppTheme.tokens.text, style = AppTypography.title)
            if (subtitle != null) {
                Text(subtitle, color = AppTheme.tokens.muted, style = AppTypography.caption)
            }
        }
        trailing?.invoke()
        if (onDone != null) {
            ClickableText(doneLabel ?: "Done", onDone, true, AppTheme.tokens.accent, Modifier)
        }
    }
    if (divider) {
        FillBackground()
    }
}

/**
 * One menu entry: label, icon and action; destructive entries show in the danger colour.
 */
fun ActionItem(label: String, icon: ImageVector, onClick: () -> Unit, destructive: Boolean = false) =
    ChipConfig(label, onClick, destructive, icon)

/**
 * Offset.Zero, boxed, for PageTransitionHost's Java, which cannot box a value class itself.
 */
object ScrollOffsets {
    @JvmStatic
    fun zero(): Any = Offset.Zero
}

/**
 * Records the root bounds of the node under key, where a flight starts ("page") or ends.
 */
fun PageTransitionHost.place(key: String, coordinates: LayoutCoordinates) {
    val bounds = coordinates.boundsInRoot()
    pageBounds[key] = BoxBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
}

/**
 * Flies content from the page to key's bounds over durationMs.
 */
@Suppress("UNCHECKED_CAST")
fun PageTransitionHost.launch(key: String, durationMs: Int, content: @Composable () -> Unit) {
    PageTransitionHost.addTransition(this, key, durationMs, content as Function2<Any?, Any?, Any?>, 16)
}

/**
 * Shows content and, over it, each queued flight moving and shrinking from the page's centre to
 * its target's; animateHapticFeedback ends each one.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun FlightHost(flight: PageTransitionHost, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val view = LocalView.current
    Box(modifier) {
        content()
        flight.transitions.forEach { transition ->
            key(transition.index) {
                val progress = remember { Animatable(0f) }
                LaunchedEffect(Unit) { animateHapticFeedback(!transition.animated, progress, transition, view, flight) }
                val from = transition.from.center
                val to = transition.to.center
                Box(
                    Modifier.graphicsLayer {
                        val f = progress.value
                        translationX = from.x + (to.x - from.x) * f
                        translationY = from.y + (to.y - from.y) * f
                        scaleX = 1f - 0.4f * f
                        scaleY = scaleX
                    }
                ) {
                    (transition.content as @Composable () -> Unit)()
                }
            }
        }
    }
}
