/*
 * Wraps a two-argument content lambda so it is invoked in one of three layouts chosen by variant,
 * casting the untyped composer and changed arguments on every call. Each branch first tests the
 * low two bits of changed: when they equal 2 and the composer's x() check returns true, it calls
 * L() and skips the content. Otherwise the branch builds its layout around content, and every
 * branch returns Unit.
 */
package app.ui

import androidx.compose.foundation.layout.FillElement

/**
 * [content] を [variant] ごとの配置で呼び出す Composable ラッパー。
 *
 * 0: そのまま呼ぶ。1: 下に余白を取った Column の中で呼ぶ。それ以外: 画面全体の Surface の中で呼ぶ。
 */
class ComposableContentWrapper(
    val content: (Any?, Any?) -> Any?,
    val variant: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        // variant is a val, so an instance takes the same branch on every call; any value other
        // than 0 and 1 goes to the last branch.
        when (variant) {
            0 -> {
                val composer = composerArg as U.m_2
                // Example: changed 6 gives 6 and 3 = 2, so the x() check decides; changed 7 gives
                // 3, so x() is not called and content runs.
                if (((changed as Number).toInt() and 3) == 2 && (composer as U.q_2).x()) {
                    composer.L()
                } else {
                    (content as c0.b_2).invoke(composer, 0)
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as U.m_2
                if (((changed as Number).toInt() and 3) == 2 && (composer as U.q_2).x()) {
                    composer.L()
                } else {
                    val companion = g0.q_2.Companion
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    companion.f(fillWidth)
                    val modifier = B.e_2.h(
                        g0.a_2.b(
                            androidx.compose.foundation.layout.a_2.m(fillWidth, 0.0f, 0.0f, 0.0f, Spacing.screenEdge(), 7),
                            B.a0_2(3, 3),
                        ),
                    )
                    val verticalArrangement = B.l_2.c
                    val measurePolicy = B.A_2.a(verticalArrangement, g0.b_2.n, composer, 0)
                    val composerImpl = composer as U.q_2
                    // The hash is captured before the node work starts and compared with G()
                    // below; it is written again when O is true or the two values differ.
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = g0.a_2.d(composer, modifier)
                    val nodeFactory = E0.j_2.b
                    composerImpl.V()
                    // After V(), exactly one of l(nodeFactory) or e0() runs, chosen by O, and both
                    // come before the S calls that pass the measure policy, local map and
                    // modifier.
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    U.d_2.S(composer, measurePolicy, E0.j_2.f)
                    U.d_2.S(composer, localMap, E0.j_2.e)
                    val setCompositeKeyHash = E0.j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        u.a_2.g(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.S(composer, materializedModifier, E0.j_2.d)
                    val columnScope = B.E_2.a
                    (content as c0.b_2).invoke(columnScope, composer, 6)
                    // Called only after content has run with columnScope and a changed value of 6,
                    // so every call the content makes falls between V() and p(true).
                    composerImpl.p(true)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as U.m_2
                if (((changed as Number).toInt() and 3) == 2 && (composer as U.q_2).x()) {
                    composer.L()
                } else {
                    val companion = g0.q_2.Companion
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    companion.f(fillMaxSize)
                    val modifier = androidx.compose.ui.draw.a_2.a(
                        androidx.compose.foundation.a_2.a(fillMaxSize, AppTheme.current().background, n0.l0_2.a),
                        C2.s_2(13),
                    )
                    // Background and content colors are read through AppTheme.current() on each
                    // invocation, and content is passed on without extra wrapping.
                    R.l1_2.a(modifier, null, n0.B_2.f, AppTheme.current().content, 0.0f, 0.0f, null, content, composer, 384, 114)
                }
                return Unit
            }
        }
    }
}
