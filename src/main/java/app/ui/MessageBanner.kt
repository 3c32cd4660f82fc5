/*
 * Lays out a dialog body from values fixed at construction, each time it is invoked in
 * composition. invoke dims the host window, picks a card shape and container color from the
 * current theme, then puts a scrollable text area above the button area. Both sit inside one
 * clipped column capped at 300 dp wide and maxHeight tall. DialogButton forwards each action to
 * ClickableText.
 */
package app.ui

import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogWindowProvider

/**
 * タイトル、任意のメッセージと追加コンテンツ、確認／取り消しボタンを並べるダイアログの中身。
 *
 * ダイアログのウィンドウがあれば背景の暗さを [dimAmount] にする。
 * [dismissText] が null なら確認ボタンだけを表示し、[stackButtons] なら 2 つのボタンを縦に、
 * そうでなければ横に並べる。
 */
class MessageDialogContent(
    val dimAmount: Float,
    val maxHeight: Dp,
    val dismissText: String?,
    val confirmText: String,
    val onConfirm: () -> Unit,
    val confirmColor: Color,
    val stackButtons: Boolean,
    val onDismiss: () -> Unit,
    val title: String,
    val message: String?,
    val content: (@Composable ColumnScope.() -> Unit)?,
) {

    @Composable
    operator fun invoke() {
        // A window is found only when the view's parent is a DialogWindowProvider. Otherwise
        // nothing is dimmed.
        val window: Window? = (LocalView.current.parent as? DialogWindowProvider)?.window
        // SideEffect applies the dim amount after each successful composition, so a new dimAmount
        // reaches the window on the next recomposition.
        SideEffect { window?.setDimAmount(dimAmount) }
        // Only the exact string "continuous" selects SmoothCornerShape built from 14 and the
        // theme's smoothing; any other value, including a different case, uses AppShapes.card.
        val shape = if (AppTheme.current().settings.cornerStyle == "continuous") {
            SmoothCornerShape(14, AppTheme.current().corners.smoothing)
        } else {
            AppShapes.card
        }
        val isDark = AppTheme.current().isDark
        // surfaceLevel is always 1, which selects the elevated surface in dark theme and the plain
        // surface in light theme.
        val surfaceLevel = 1.coerceIn(0, 2)
        val containerColor = when (surfaceLevel) {
            0 -> AppTheme.current().surface
            1 -> if (isDark) AppTheme.current().elevatedSurface else AppTheme.current().surface
            else -> if (isDark) {
                lerp(AppTheme.current().elevatedSurface, AppTheme.current().content, 0.065f)
            } else {
                AppTheme.current().background
            }
        }
        // ダイアログ全体の Column
        Column(
            Modifier
                .padding(horizontal = Spacing.screenEdge())
                .widthIn(max = Dp(300f))
                .heightIn(max = maxHeight)
                .clip(shape)
                .background(containerColor, RectangleShape)
        ) {
            // タイトル・メッセージ・追加コンテンツの Column
            Column(
                Modifier
                    .weight(1f, false)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Spacing.content())
                    .padding(top = Spacing.content(), bottom = Spacing.compact()),
                verticalArrangement = Arrangement.spacedBy(Spacing.item()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f, false) on this column lets it shrink when maxHeight is reached,
                // because weighted children are measured after the buttons; verticalScroll then
                // scrolls the overflow. The title carries heading semantics for accessibility.
                Text(
                    title, Modifier.fillMaxWidth().semantics { heading() }, AppTheme.current().content,
                    textAlign = TextAlign.Center, style = Env.typography().titleStyle
                )
                if (message != null) {
                    Text(
                        message, Modifier.fillMaxWidth(), AppTheme.current().secondaryContent,
                        textAlign = TextAlign.Center, style = Env.typography().bodyStyle
                    )
                }
                if (content != null) {
                    Column(
                        Modifier.fillMaxWidth().padding(top = Spacing.section()),
                        verticalArrangement = Arrangement.spacedBy(Spacing.compact())
                    ) {
                        // content runs with this inner Column's scope as receiver, so its children
                        // are spaced by Spacing.compact() below the section padding.
                        content.invoke(this)
                    }
                }
            }
            FillBackground()

            // ボタン部分
            // With no dismissText, stackButtons and onDismiss are ignored and only the confirm
            // button spans the width.
            if (dismissText == null) {
                DialogButton(confirmText, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
            } else if (stackButtons) {
                // Stacked layout puts confirm above dismiss, the reverse of the side-by-side order
                // below.
                DialogButton(confirmText, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
                FillBackground()
                DialogButton(dismissText, onDismiss, false, AppTheme.current().neutralAction, Modifier.fillMaxWidth())
            } else {
                // IntrinsicSize.Min lets both buttons and the divider fillMaxHeight to the taller
                // button's height. weight(1f) splits the width equally, with dismiss on the left
                // and confirm on the right.
                Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                    DialogButton(dismissText, onDismiss, false, AppTheme.current().neutralAction, Modifier.weight(1f).fillMaxHeight())
                    Spacer(Modifier.width(HairlineThickness).fillMaxHeight().background(AppTheme.current().divider, RectangleShape))
                    DialogButton(confirmText, onConfirm, true, confirmColor, Modifier.weight(1f).fillMaxHeight())
                }
            }
        }
    }
}

/**
 * One dialog action: full-size text in color, semibold for the confirm action.
 */
@Composable
private fun DialogButton(text: String, onClick: () -> Unit, isConfirm: Boolean, color: Color, modifier: Modifier) {
    // All styling comes from ClickableText; this wrapper forwards its arguments unchanged and in
    // the same order.
    ClickableText(text, onClick, isConfirm, color, modifier)
}
