package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

/**
 * Wraps SpeedSheetItemContent for the same tab and rateDelegate inside a2.f1_2.f, adding no state
 * of its own.
 */
internal class SpeedSheetItemHost(private val tab: Tab, private val rateDelegate: U.f0_2) :
    Function3<B.D_2, U.m_2, Int, Unit> {
    override fun invoke(scope: B.D_2, composer: U.m_2, changed: Int) {
      if ((changed and 0x11) != 16 || !(composer as U.q_2).x()) {
        a2.f1_2.f(
            null,
            c0.h_2.c(
                655358807,
                SpeedSheetItemContent(tab, rateDelegate),
                composer,
            ),
            composer,
            48,
            1,
        )
      } else {
          (composer as U.q_2).L()
      }
  }
}
