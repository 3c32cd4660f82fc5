/*
 * Builds the app's shared Compose controls: buttons, chips and a draggable chip row, a switch row,
 * list items, an empty state, a snackbar, a confirm dialog wrapper and a search field. Colours
 * come from AppTheme.tokens, and dimensions come from Spacing, Sizes and AppShapes. Most controls
 * pass one MutableInteractionSource to both a clickable or toggleable modifier and pressFeedback,
 * and set indication to null, so press visuals come from pressFeedback instead of the default
 * ripple. ScrollableRowContent and SelectableChip share state through LocalChipStretch: the row
 * decides whether chips stretch, and each chip reads that flag when it lays itself out.
 */
package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.math.max

/**
 * Height of the divider drawn by FillBackground.
 */
val HairlineThickness = 0.5.dp

/**
 * Text button whose touch area is at least Sizes.minTouchTarget tall, even when the text is
 * shorter; bold switches the weight to SemiBold and otherwise leaves the style's weight.
 */
@Composable
fun ClickableText(
    text: String,
    onClick: () -> Unit,
    bold: Boolean = false,
    color: Color = AppTheme.tokens.accent,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same source survives recomposition; clickable emits presses into it and
    // pressFeedback reads them.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .heightIn(min = Sizes.minTouchTarget)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            )
            .pressFeedback(interactionSource, true)
            .padding(horizontal = Spacing.medium, vertical = Spacing.small),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            fontWeight = if (bold) FontWeight.SemiBold else null,
            textAlign = TextAlign.Center,
            style = appTypography.body
        )
    }
}

/**
 * Draws a full-width horizontal line HairlineThickness tall in the divider colour; it draws no
 * other content.
 */
@Composable
fun FillBackground(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(HairlineThickness)
            .background(AppTheme.tokens.divider, RectangleShape)
    )
}

/**
 * Button with four colour variants; only Primary adds haptic feedback and a taller minimum height.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Tonal,
    leadingText: String? = null,
    enabled: Boolean = true,
    contentDescription: String? = null,
    icon: ImageVector? = null,
) {
    // Starts as the caller's callback and is replaced below for Primary, so the other variants
    // call onClick unchanged.
    var clickAction = onClick
    val interactionSource = remember { MutableInteractionSource() }
    val view = LocalView.current
    val shape = AppShapes.control
    // Each variant gives a (container, content) pair; Primary prefers the override onAccent colour
    // when one is set, and Tonal and Destructive tint their background with their content colour
    // at 14% alpha.
    val (enabledContainer, enabledContent) = when (variant) {
        ButtonVariant.Primary -> AppTheme.tokens.accent to
            (AppTheme.tokens.overrides.onAccentArgb?.let { Color(it) } ?: AppTheme.tokens.onAccent)
        ButtonVariant.Tonal -> AppTheme.tokens.accent.copy(alpha = 0.14f) to AppTheme.tokens.accent
        ButtonVariant.Ghost -> Color.Transparent to AppTheme.tokens.accent
        ButtonVariant.Destructive -> AppTheme.tokens.danger.copy(alpha = 0.14f) to AppTheme.tokens.danger
    }
    // Disabled buttons drop the variant colours: Ghost stays transparent, every other variant
    // turns surfaceMuted, and the text becomes textSecondary.
    val containerColor = if (!enabled) {
        if (variant == ButtonVariant.Ghost) Color.Transparent else AppTheme.tokens.surfaceMuted
    } else {
        enabledContainer
    }
    val contentColor = if (!enabled) AppTheme.tokens.textSecondary else enabledContent
    // The haptic wrapper is built on every recomposition, but it always calls the current onClick
    // after the vibration.
    if (variant == ButtonVariant.Primary) {
        clickAction = {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            onClick()
        }
    }
    // Large font scales get a second line instead of an ellipsis
    val maxLines = if (currentFontScale() > 1.3f) 2 else 1
    // pressableSurface gets clickAction, so the haptic wrapper runs only for Primary; the
    // background comes after it in the chain.
    var buttonModifier = modifier
        .layout(clampedMeasure)
        .heightIn(min = if (variant == ButtonVariant.Primary) 44.dp else 40.dp)
        .pressableSurface(interactionSource, clickAction, enabled, shape, Role.Button, null, 0.98f, null, null)
        .background(containerColor, RectangleShape)
    // Added only when the caller passes a description; without one the node keeps only the
    // semantics its children provide.
    if (contentDescription != null) {
        buttonModifier = buttonModifier.semantics { this.contentDescription = contentDescription }
    }
    // Ghost buttons use less horizontal padding (large instead of xLarge) because they have no
    // filled container.
    Row(
        modifier = buttonModifier.padding(
            horizontal = if (variant == ButtonVariant.Ghost) Spacing.large else Spacing.xLarge,
            vertical = Spacing.small
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An icon takes precedence: if both icon and leadingText are passed, leadingText is not
        // shown.
        if (icon != null) {
            AppIcon(icon, null, Modifier.padding(end = Spacing.small), contentColor, Sizes.icon)
        } else if (leadingText != null) {
            Text(
                text = leadingText,
                modifier = Modifier.padding(end = Spacing.small),
                style = AppTheme.tokens.typography.buttonLeading
            )
        }
        // softWrap is tied to maxLines, so at font scales up to 1.3 the label is one unwrapped
        // line ending in an ellipsis; above 1.3 it may wrap onto a second line.
        Text(
            text = text,
            color = contentColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = maxLines > 1,
            maxLines = maxLines,
            style = AppTheme.tokens.typography.buttonLabel
        )
    }
}

/**
 * Selectable chip exposed to accessibility as a radio button with a selected state; its width
 * behaviour depends on LocalChipStretch from the enclosing ScrollableRowContent.
 */
@Composable
fun SelectableChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingText: String? = null,
    swatch: Color? = null,
    enabled: Boolean = true,
    contentDescription: String? = null,
) {
    val view = LocalView.current
    val stretch = LocalChipStretch.current
    // The background animates between accent and surfaceMuted on selection only; enabled does not
    // affect it, so a selected disabled chip keeps the accent background with textSecondary
    // content.
    val background by animateColorAsState(
        if (selected) AppTheme.tokens.accent else AppTheme.tokens.surfaceMuted,
        standardTween(),
        label = "ds-cl-chip"
    )
    // Disabled is checked first, so it overrides the selected content colour.
    val contentColor = when {
        !enabled -> AppTheme.tokens.textSecondary
        selected -> AppTheme.tokens.overrides.onAccentArgb?.let { Color(it) } ?: AppTheme.tokens.onAccent
        else -> AppTheme.tokens.textPrimary
    }
    val maxLines = if (currentFontScale() > 1.3f) 2 else 1
    Box(
        modifier = modifier.layout(clampedMeasure).then(ChipContainerModifier),
        contentAlignment = Alignment.Center
    ) {
        // The 32.dp minimum height applies to the inner row, while the outer Box carries the
        // clamped measure and the container modifier.
        var chipModifier = Modifier.heightIn(min = 32.dp)
        // Chips share the row width when the row has room to spare
        if (stretch) {
            chipModifier = chipModifier.fillMaxWidth()
        }
        // Every accepted click vibrates before calling onClick, whatever the selection state.
        val click = {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            onClick()
        }
        Row(
            modifier = chipModifier
                .pressClickable(click, enabled, AppShapes.control, Role.RadioButton)
                .background(background, RectangleShape)
                .semantics {
                    if (contentDescription != null) {
                        this.contentDescription = contentDescription
                    }
                    this.selected = selected
                }
                .padding(horizontal = Spacing.medium, vertical = 6.dp),
            horizontalArrangement = if (stretch) {
                Arrangement.spacedBy(Spacing.xSmall, Alignment.CenterHorizontally)
            } else {
                Arrangement.spacedBy(Spacing.xSmall)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A swatch and leading text can both appear, swatch first.
            if (swatch != null) {
                Box(modifier = Modifier.size(Sizes.swatch).background(swatch, CircleShape))
            }
            if (leadingText != null) {
                Text(text = leadingText, style = AppTheme.tokens.typography.chipLeading)
            }
            // The check mark is shown only on a selected chip that has no swatch and no leading
            // text, so a chip never shows more than one kind of leading marker.
            if (selected && leadingText == null && swatch == null) {
                AppIcon(AppIcons.check, null, tint = contentColor, size = Sizes.icon - Spacing.xSmall)
            }
            Text(
                text = text,
                color = contentColor,
                fontWeight = if (selected) FontWeight.SemiBold else null,
                overflow = TextOverflow.Ellipsis,
                softWrap = maxLines > 1,
                maxLines = maxLines,
                style = appTypography.caption
            )
        }
    }
}

/**
 * Horizontally draggable row that lays out its children with ChipRowMeasurePolicy and clips them,
 * so children shifted left by the drag offset are cut off at the row's edge.
 */
@Composable
fun ScrollableRowContent(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val spacing = Spacing.small
    // These three state holders are handed to the measure policy; stretch is also provided to the
    // children through LocalChipStretch.
    val stretch = remember { mutableStateOf(false) }
    val offset = remember { mutableFloatStateOf(0f) }
    val maxOffset = remember { mutableFloatStateOf(0f) }
    // Keeps the drag offset between the overflow width and zero
    val onDrag = remember {
        { delta: Float ->
            offset.floatValue = (offset.floatValue + delta)
                .coerceAtMost(0f)
                .coerceAtLeast(-maxOffset.floatValue)
        }
    }
    val draggableState = rememberDraggableState(onDrag)
    // Rebuilt only when spacing changes; the state holders stay the same objects, so the policy
    // and onDrag always read the same values.
    val measurePolicy = remember(spacing) { ChipRowMeasurePolicy(spacing, maxOffset, offset, stretch) }
    Layout(
        content = {
            CompositionLocalProvider(LocalChipStretch provides stretch.value) {
                content()
            }
        },
        modifier = modifier
            .semantics { isTraversalGroup = true }
            .clipToBounds()
            .draggable(draggableState, Orientation.Horizontal),
        measurePolicy = measurePolicy
    )
}

/**
 * Full-width row that toggles a switch; the whole row is the toggle target, with the Switch role.
 */
@Composable
fun SelectableRow(
    text: String,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    leading: (@Composable () -> Unit)? = null,
) {
    val view = LocalView.current
    val interactionSource = remember { MutableInteractionSource() }
    // Vibrates on every toggle, then passes the new value to the caller.
    val onToggle = { value: Boolean ->
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        onSelectedChange(value)
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rowSurface()
            .clip(AppShapes.row)
            .toggleable(
                value = selected,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onToggle
            )
            .pressFeedback(interactionSource, enabled)
            .heightIn(min = if (subtitle != null) ListItemHeights.twoLine else ListItemHeights.oneLine)
            .padding(horizontal = Spacing.small, vertical = Spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            Box(modifier = Modifier.padding(end = Spacing.medium)) {
                leading()
            }
        }
        Column(
            modifier = Modifier.weight(1f).padding(end = Spacing.medium),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = text,
                color = if (enabled) AppTheme.tokens.textPrimary else AppTheme.tokens.textSecondary,
                style = appTypography.body
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = AppTheme.tokens.textSecondary,
                    style = appTypography.caption
                )
            }
        }
        // onCheckedChange is null, so the switch does not take input itself; taps anywhere on the
        // row go through toggleable.
        AppSwitch(checked = selected, onCheckedChange = null, enabled = enabled)
    }
}

/**
 * Empty-state column that fades in once when it first enters composition, with a fixed "Private
 * tab" title.
 */
@Composable
fun TabEmptyState(
    modifier: Modifier,
    subtitle: String?,
    actionText: String?,
    onAction: (() -> Unit)?,
    icon: (@Composable () -> Unit)?,
    title: String = "Private tab",
) {
    // visible starts false and LaunchedEffect(Unit) sets it to true after the first composition,
    // so alpha animates from 0 to 1. Recomposition does not restart the fade; only leaving and
    // re-entering composition does.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        visible = true
    }
    val alpha by animateFloatAsState(if (visible) 1f else 0f, standardTween(), label = "ds-cl-empty")
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Spacing.xLarge)
            .graphicsLayer { this.alpha = alpha },
        verticalArrangement = Arrangement.spacedBy(Spacing.small),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (icon != null) {
            icon()
        } else {
            // Default decorative circle used when no icon is given; clearAndSetSemantics hides it
            // from accessibility services.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(AppTheme.tokens.surfaceMuted, CircleShape)
                    .clearAndSetSemantics { },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "", style = appTypography.headline)
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = Spacing.small),
            color = AppTheme.tokens.textPrimary,
            textAlign = TextAlign.Center,
            autoSize = WholeWords(appTypography.title.fontSize),
            style = appTypography.title
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.widthIn(max = 280.dp),
                color = AppTheme.tokens.textSecondary,
                textAlign = TextAlign.Center,
                style = appTypography.caption
            )
        }
        // The action button appears only when both the label and the callback are given; either
        // one alone is ignored.
        if (actionText != null && onAction != null) {
            ActionButton(
                text = actionText,
                onClick = onAction,
                modifier = Modifier.padding(top = Spacing.small),
                variant = ButtonVariant.Tonal
            )
        }
    }
}

/**
 * Material3 snackbar host content drawn with app tokens; action and dismiss map to
 * SnackbarData.performAction and dismiss.
 */
@Composable
fun Snackbar(snackbarData: SnackbarData) {
    val actionLabel = snackbarData.visuals.actionLabel
    val isDark = AppTheme.tokens.isDark
    // With the level at 1, dark themes use surfaceMuted and light themes use surface as the
    // background.
    val elevationLevel = 1.coerceIn(0, 2)
    val background = when (elevationLevel) {
        0 -> AppTheme.tokens.surface
        1 -> if (isDark) AppTheme.tokens.surfaceMuted else AppTheme.tokens.surface
        else -> if (isDark) {
            lerp(AppTheme.tokens.surfaceMuted, AppTheme.tokens.textPrimary, 0.065f)
        } else {
            AppTheme.tokens.onAccent
        }
    }
    val visuals = snackbarData.visuals
    // The large end padding is used only when nothing follows the message; with an action or a
    // dismiss button, the end padding shrinks to xSmall.
    val endPadding = if (actionLabel == null && !visuals.withDismissAction) Spacing.large else Spacing.xSmall
    Row(
        modifier = Modifier
            .padding(Spacing.large)
            .widthIn(max = 480.dp)
            .floatingShadow(AppShapes.control)
            .clip(AppShapes.control)
            .background(background, RectangleShape)
            .heightIn(min = Sizes.minTouchTarget)
            .padding(start = Spacing.large, top = Spacing.xSmall, end = endPadding, bottom = Spacing.xSmall),
        horizontalArrangement = Arrangement.spacedBy(Spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the message take the leftover width, so the action and the dismiss
        // button keep their natural size.
        Text(
            text = visuals.message,
            modifier = Modifier.weight(1f),
            color = AppTheme.tokens.textPrimary,
            style = appTypography.caption
        )
        if (actionLabel != null) {
            ClickableText(text = actionLabel, onClick = { snackbarData.performAction() }, bold = true)
        }
        if (visuals.withDismissAction) {
            AppIconButton(
                onClick = { snackbarData.dismiss() },
                contentDescription = "Dismiss",
                tint = AppTheme.tokens.textSecondary,
                icon = AppIcons.close,
                label = "Dismiss"
            )
        }
    }
}

/**
 * Opens a full-screen Dialog and hands all layout decisions to ConfirmDialogContent.
 */
@Composable
fun InfoCard(
    title: String,
    onDismiss: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String? = null,
    message: String? = null,
    destructive: Boolean = false,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val fontScale = currentFontScale()
    // Buttons are stacked when they would not fit side by side
    val stackButtons = dismissText != null &&
        (fontScale > 1.3f || max(confirmText.length, dismissText.length) > 14)
    // The content is capped at 80% of the screen height, e.g. 640.dp on an 800.dp screen.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.8f).dp
    val scrimOverride = AppTheme.tokens.overrides.scrimArgb
    // Only the alpha channel of the override ARGB is used here; its colour channels are ignored.
    val scrimAlpha = if (scrimOverride != null) {
        Color(scrimOverride).alpha
    } else if (AppTheme.tokens.isDark) {
        0.6f
    } else {
        0.4f
    }
    val confirmColor = if (destructive) AppTheme.tokens.danger else AppTheme.tokens.accent
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Arguments are passed by position, so their order must match the ConfirmDialogContent
        // parameter list exactly.
        MessageDialogContent(
            scrimAlpha,
            maxHeight,
            dismissText,
            confirmText,
            onConfirm,
            confirmColor,
            stackButtons,
            onDismiss,
            title,
            message,
            content
        )()
    }
}

/**
 * List row whose click handling, press feedback and chevron exist only when onClick is given.
 */
@Composable
fun ListItem(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    showChevron: Boolean = false,
    detail: String? = null,
    selected: Boolean = false,
    destructive: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
) {
    val interactionSource = remember { MutableInteractionSource() }
    var rowModifier = modifier.fillMaxWidth().rowSurface()
    // With a null onClick the row has no click handling, and enabled only changes the title
    // colour.
    if (onClick != null) {
        rowModifier = rowModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .pressFeedback(interactionSource, enabled)
    }
    Row(
        modifier = rowModifier
            .heightIn(min = if (subtitle != null) ListItemHeights.twoLine else ListItemHeights.oneLine)
            .padding(horizontal = Spacing.small, vertical = Spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leading != null) {
            Box(modifier = Modifier.padding(end = Spacing.medium)) {
                leading()
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                color = if (!enabled) AppTheme.tokens.textSecondary else if (destructive) AppTheme.tokens.danger else AppTheme.tokens.textPrimary,
                style = appTypography.body
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = AppTheme.tokens.textSecondary,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = appTypography.caption
                )
            }
        }
        if (detail != null) {
            // Wraps within half the width beside the leading slot, so the title keeps the rest.
            Text(
                text = detail,
                modifier = Modifier.layout { m, c ->
                    val p = m.measure(c.copy(maxWidth = c.maxWidth / 2))
                    layout(p.width, p.height) { p.place(0, 0) }
                },
                color = AppTheme.tokens.textSecondary,
                style = appTypography.caption
            )
        }
        if (selected) {
            AppIcon(AppIcons.check, null, tint = AppTheme.tokens.accent)
        }
        // A trailing slot replaces the chevron; the chevron needs both showChevron and onClick.
        if (trailing != null) {
            Box(modifier = Modifier.padding(start = Spacing.medium)) {
                trailing()
            }
        } else if (showChevron && onClick != null) {
            AppIcon(
                if (isRtlLocale()) AppIcons.chevronBack else AppIcons.chevronForward,
                null,
                Modifier.padding(start = Spacing.medium),
                AppTheme.tokens.textSecondary,
                Spacing.xxSmall + Spacing.medium
            )
        }
    }
}

/**
 * Search input with a placeholder, a clear button and a cancel button that animates in beside the
 * field while it has focus.
 */
@Composable
fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String,
    onSearch: ((String) -> Unit)? = null,
    enabled: Boolean = true,
) {
    // Updated by onFocusChanged on the text field and read by AnimatedVisibility below, so focus
    // alone drives the cancel button.
    var focused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val controlHeight = 40.dp
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = controlHeight)
                .background(AppTheme.tokens.surfaceMuted, AppShapes.control)
                .padding(start = Spacing.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIcon(AppIcons.search, null, tint = AppTheme.tokens.textSecondary, size = Sizes.icon)
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Spacing.small, vertical = Spacing.small)
                    .onFocusChanged { focused = it.isFocused },
                enabled = enabled,
                readOnly = false,
                textStyle = appTypography.body.copy(color = AppTheme.tokens.textPrimary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch?.invoke(query) }),
                singleLine = true,
                cursorBrush = SolidColor(AppTheme.tokens.accent),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn in the same Box beneath the inner text field,
                        // and only while the query is empty.
                        if (query.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = AppTheme.tokens.textSecondary,
                                style = appTypography.body
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // Clearing sends an empty string through onQueryChange, so the caller's state stays
            // the only source of the text.
            if (query.isNotEmpty() && enabled) {
                Box(
                    modifier = Modifier
                        .size(controlHeight)
                        .pressClickable(
                            onClick = { onQueryChange("") },
                            shape = AppShapes.control,
                            role = Role.Button
                        )
                        .semantics { role = Role.Button },
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(Sizes.icon - Spacing.xxSmall)
                            .background(AppTheme.tokens.textSecondary.copy(alpha = 0.55f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        AppIcon(AppIcons.clear, null, tint = AppTheme.tokens.surfaceMuted, size = Spacing.medium)
                    }
                }
            }
        }
        // Enter and exit use different tweens: fade plus standard expansion when focus arrives,
        // fade plus exit shrink when it leaves.
        AnimatedVisibility(
            visible = focused,
            enter = fadeIn(fadeTween()) + expandHorizontally(standardTween()),
            exit = fadeOut(fadeTween()) + shrinkHorizontally(exitTween())
        ) {
            // Receives the focus manager captured at the top of SearchField along with the change
            // callback.
            SearchCancelButton(onQueryChange, focusManager)
        }
    }
}
