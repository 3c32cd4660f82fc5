package app.ui

import android.view.View
import android.view.ViewParent
import android.view.Window
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

/**
 * タイトル、任意のメッセージと追加コンテンツ、確認／取り消しボタンを並べるダイアログの中身。
 *
 * ダイアログのウィンドウがあれば背景の暗さを [dimAmount] にする。
 * [dismissText] が null なら確認ボタンだけを表示し、[stackButtons] なら 2 つのボタンを縦に、
 * そうでなければ横に並べる。
 */
class MessageDialogContent(
    val dimAmount: Float,
    val maxHeight: Float,
    val dismissText: String?,
    val confirmText: String,
    val onConfirm: () -> Unit,
    val confirmColor: Long,
    val stackButtons: Boolean,
    val onDismiss: () -> Unit,
    val title: String,
    val message: String?,
    val content: ((B.E_2, U.m_2, Int) -> Unit)?,
) : (Any?, Any?) -> Any? {

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as U.m_2
        if (((changed as Number).toInt() and 3) == 2 && (composer as U.q_2).x()) {
            composer.L()
        } else {
            val composerImpl = composer as U.q_2
            // A window is found only when the view's parent is a d1.s_2. Otherwise DimWindowAction
            // gets null.
            val parent: ViewParent? = (composerImpl.k(AndroidCompositionLocals_androidKt.f) as View).parent
            val windowProvider = parent as? d1.s_2
            val window: Window? = windowProvider?.a()

            // This group only caches the dim action and is closed by the p(false) below.
            composerImpl.R(773723812)
            val dimAmount = this.dimAmount
            // Plain or evaluates both checks, so the composer records window and dimAmount on
            // every pass.
            val keysChanged = composerImpl.h(window) or composerImpl.c(dimAmount)
            var dimAction = composerImpl.G()
            val empty = U.l_2.b
            // A new DimWindowAction is built only on first composition or when window or dimAmount
            // changed. Otherwise the stored one is reused.
            if (keysChanged || dimAction == empty) {
                dimAction = DimWindowAction(window, dimAmount)
                composerImpl.b0(dimAction)
            }
            composerImpl.p(false)
            U.d_2.g(dimAction as () -> Unit, composerImpl)

            val companion = g0.q_2.Companion
            val sizedModifier = androidx.compose.foundation.layout.c_2.e(
                androidx.compose.foundation.layout.c_2.m(
                    androidx.compose.foundation.layout.a_2.k(companion, Spacing.screenEdge(), 0.0f, 2),
                    0.0f,
                    300f,
                    1,
                ),
                0.0f,
                maxHeight,
                1,
            )
            val layeredModifier = g0.a_2.b(sizedModifier, DialogLayers.appearance)
            val clippedModifier = b.G_2.r(
                layeredModifier,
                if (AppTheme.current().settings.cornerStyle == "continuous") {
                    SmoothCornerShape(14, AppTheme.current().corners.smoothing)
                } else {
                    CornerShapes.rounded()
                },
            )
            val isDark = AppTheme.current().isDark
            val surfaceLevel = androidx.fragment.app.l_2.t(1, 0, 2)
            // Only dark themes use elevatedSurface, while light themes use surface or background.
            val containerColor = when (surfaceLevel) {
                0 -> AppTheme.current().surface
                1 -> if (isDark) AppTheme.current().elevatedSurface else AppTheme.current().surface
                else -> if (isDark) {
                    n0.l0_2.p(AppTheme.current().elevatedSurface, AppTheme.current().content, 0.065f)
                } else {
                    AppTheme.current().background
                }
            }
            val rectangleShape = n0.l0_2.a
            val backgroundModifier = androidx.compose.foundation.a_2.a(clippedModifier, containerColor, rectangleShape)

            // ダイアログ全体の Column
            val topArrangement = B.l_2.c
            val startAlignment = g0.b_2.n
            val columnPolicy = B.A_2.a(topArrangement, startAlignment, composerImpl, 0)
            val columnHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnModifier = g0.a_2.d(composerImpl, backgroundModifier)
            val nodeFactory = E0.j_2.b
            // This opens the outer Column node. The final p(true) closes it, so header, divider
            // and buttons all sit inside it.
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = E0.j_2.f
            U.d_2.S(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocalMap = E0.j_2.e
            U.d_2.S(composerImpl, columnLocals, setLocalMap)
            val setCompositeKeyHash = E0.j_2.g
            // The key hash is written only on insert or when the stored one differs.
            if (composerImpl.O || composerImpl.G() != columnHash) {
                u.a_2.g(columnHash, composerImpl, columnHash, setCompositeKeyHash)
            }
            val setModifier = E0.j_2.d
            U.d_2.S(composerImpl, columnModifier, setModifier)
            val columnScope = B.E_2.a

            // タイトル・メッセージ・追加コンテンツの Column
            val headerModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.a_2.k(
                    androidx.fragment.app.l_2.U(columnScope.b(companion, false), androidx.fragment.app.l_2.M(composerImpl)),
                    Spacing.content(),
                    0.0f,
                    2,
                ),
                0.0f,
                Spacing.content(),
                0.0f,
                Spacing.compact(),
                5,
            )
            val centerAlignment = g0.b_2.o
            val headerPolicy = B.A_2.a(B.l_2.g(Spacing.item()), centerAlignment, composerImpl, 48)
            val headerHash = composerImpl.P
            val headerLocals = composerImpl.m()
            val headerMaterialized = g0.a_2.d(composerImpl, headerModifier)
            // The header Column node is closed by the p(true) that follows the content group.
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            U.d_2.S(composerImpl, headerPolicy, setMeasurePolicy)
            U.d_2.S(composerImpl, headerLocals, setLocalMap)
            if (composerImpl.O || composerImpl.G() != headerHash) {
                u.a_2.g(headerHash, composerImpl, headerHash, setCompositeKeyHash)
            }
            U.d_2.S(composerImpl, headerMaterialized, setModifier)

            val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            // The semantics block is created on first composition only and reused afterwards.
            composerImpl.R(745151570)
            var semantics = composerImpl.G()
            if (semantics == empty) {
                semantics = C2.s_2(7)
                composerImpl.b0(semantics)
            }
            val semanticsBlock = semantics as (Any?) -> Unit
            composerImpl.p(false)
            val titleModifier = L0.p_2.a(fillWidth, false, semanticsBlock)
            val titleStyle = Env.typography().titleStyle
            val titleColor = AppTheme.current().content
            val centered = Y0.w_2(3)
            R.L1_2.b(
                title, titleModifier, titleColor, 0L, null, null, null, 0L, null, centered, 0L, 0, false, 0, 0, null,
                titleStyle, composerImpl, 0, 0, 65016,
            )

            // The group is opened even when message is null, so the group structure stays the same
            // either way.
            composerImpl.R(745154977)
            val message = this.message
            if (message != null) {
                val messageStyle = Env.typography().bodyStyle
                R.L1_2.b(
                    message, fillWidth, AppTheme.current().secondaryContent, 0L, null, null, null, 0L, null, Y0.w_2(3),
                    0L, 0, false, 0, 0, null, messageStyle, composerImpl, 48, 0, 65016,
                )
            }
            composerImpl.p(false)

            composerImpl.R(745159513)
            val content = this.content
            if (content != null) {
                val contentModifier = androidx.compose.foundation.layout.a_2.m(fillWidth, 0.0f, Spacing.section(), 0.0f, 0.0f, 13)
                val contentPolicy = B.A_2.a(B.l_2.g(Spacing.compact()), startAlignment, composerImpl, 0)
                val contentHash = composerImpl.P
                val contentLocals = composerImpl.m()
                val contentMaterialized = g0.a_2.d(composerImpl, contentModifier)
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.e0()
                }
                U.d_2.S(composerImpl, contentPolicy, setMeasurePolicy)
                U.d_2.S(composerImpl, contentLocals, setLocalMap)
                if (composerImpl.O || composerImpl.G() != contentHash) {
                    u.a_2.g(contentHash, composerImpl, contentHash, setCompositeKeyHash)
                }
                U.d_2.S(composerImpl, contentMaterialized, setModifier)
                content(columnScope, composerImpl, 6)
                composerImpl.p(true)
            }
            // p(false) closes the content group, and p(true) then closes the header Column.
            composerImpl.p(false)
            composerImpl.p(true)

            // The divider between header and buttons is drawn in every layout.
            DialogParts.Divider(null, composerImpl, 0)

            // ボタン部分
            val confirmText = this.confirmText
            val dismissText = this.dismissText
            val onConfirm = this.onConfirm
            val confirmColor = this.confirmColor
            // With no dismissText, stackButtons and onDismiss are ignored and only the confirm
            // button spans the width.
            if (dismissText == null) {
                // Each button layout uses its own group key, so switching layouts replaces the
                // buttons instead of reusing their slots.
                composerImpl.R(268934877)
                DialogParts.ActionButton(confirmText, onConfirm, true, confirmColor, fillWidth, composerImpl, 24960)
                composerImpl.p(false)
            } else {
                val stackButtons = this.stackButtons
                val onDismiss = this.onDismiss
                // In the stacked order, confirm is on top, then a divider, then dismiss.
                if (stackButtons) {
                    composerImpl.R(-252831232)
                    DialogParts.ActionButton(confirmText, onConfirm, true, confirmColor, fillWidth, composerImpl, 24960)
                    DialogParts.Divider(null, composerImpl, 0)
                    DialogParts.ActionButton(
                        dismissText, onDismiss, false, AppTheme.current().neutralAction, fillWidth, composerImpl, 24960,
                    )
                    composerImpl.p(false)
                } else {
                    // Side by side, dismiss comes first and confirm second. Each has weight 1, so
                    // they split the width equally, with a full-height divider between them.
                    composerImpl.R(-252569871)
                    val rowModifier = androidx.compose.foundation.layout.a_2.f(fillWidth)
                    val rowPolicy = B.x0_2.a(B.l_2.a, g0.b_2.k, composerImpl, 0)
                    val rowHash = composerImpl.P
                    val rowLocals = composerImpl.m()
                    val rowMaterialized = g0.a_2.d(composerImpl, rowModifier)
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    U.d_2.S(composerImpl, rowPolicy, setMeasurePolicy)
                    U.d_2.S(composerImpl, rowLocals, setLocalMap)
                    if (composerImpl.O || composerImpl.G() != rowHash) {
                        u.a_2.g(rowHash, composerImpl, rowHash, setCompositeKeyHash)
                    }
                    U.d_2.S(composerImpl, rowMaterialized, setModifier)
                    val dismissColor = AppTheme.current().neutralAction
                    val weightedModifier = B.A0_2.a(companion, 1.0f)
                    val fillHeight: FillElement = androidx.compose.foundation.layout.c_2.b
                    DialogParts.ActionButton(
                        dismissText, onDismiss, false, dismissColor, weightedModifier.f(fillHeight), composerImpl, 384,
                    )
                    B.s_2.a(
                        androidx.compose.foundation.a_2.a(
                            androidx.compose.foundation.layout.c_2.l(companion, DialogParts.dividerThickness).f(fillHeight),
                            AppTheme.current().divider,
                            rectangleShape,
                        ),
                        composerImpl,
                        0,
                    )
                    DialogParts.ActionButton(
                        confirmText, onConfirm, true, confirmColor, B.A0_2.a(companion, 1.0f).f(fillHeight), composerImpl, 384,
                    )
                    // p(true) closes the Row node, then p(false) closes this group.
                    composerImpl.p(true)
                    composerImpl.p(false)
                }
            }
            composerImpl.p(true)
        }
        return Unit
    }
}
