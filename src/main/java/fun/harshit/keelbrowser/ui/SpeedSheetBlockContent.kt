package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

/**
 * Outermost level of the speed sheet: SBlock around SpeedSheetItemHost, with tab and rateDelegate
 * passed down unchanged.
 */
internal class SpeedSheetBlockContent(private val tab: Tab, private val rateDelegate: U.f0_2) :
    Function2<U.m_2, Int, Unit> {
    override fun invoke(composer: U.m_2, changed: Int) {
      if ((changed and 3) != 2 || !(composer as U.q_2).x()) {
        SBlock(
            null,
            c0.h_2.c(
                -1243474866,
                SpeedSheetItemHost(tab, rateDelegate),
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
