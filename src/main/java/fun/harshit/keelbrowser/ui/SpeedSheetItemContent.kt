package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.media.MediaJs
import `fun`.harshit.keelbrowser.media.VideoJs
import `fun`.harshit.keelbrowser.tabs.Tab

internal class SpeedSheetItemContent(
    private val tab: Tab,
    private val rateDelegate: U.f0_2
) : Function2<U.m_2, Int, Unit> {
    override fun invoke(composer: U.m_2, changed: Int) {
      if ((changed and 3) != 2 || !(composer as U.q_2).x()) {
        // One item per entry of VideoJs.SPEEDS, in list order. An item is selected only when the
        // stored rate equals its entry exactly, so a rate outside the list selects none.
        VideoJs.SPEEDS
            .forEach(
                action = {
                    val rate = it
                    val label = VideoJs.label(rate)
                    val selected = speedRate(rateDelegate) == rate
                    val composerImpl = composer as U.q_2
                    composerImpl.R(611938866)
                    // The click handler is recreated when the speed or the tab changes
                    val previousRate = composerImpl.z()
                    var rateChanged = true
                    if (previousRate is Double && rate == previousRate) {
                        // The previous rate is kept so the handler is rebuilt only when this
                        // item's rate differs from it or the tab changes. A stored value that is
                        // not a Double counts as a change.
                        rateChanged = false
                    } else {
                        composerImpl.c0(rate)
                    }
                    val invalid = rateChanged or composerImpl.h(tab)
                    var onClick = composerImpl.G()
                    if (invalid || onClick === U.l_2.b) {
                        onClick = { speedItemClickBody(rate, tab, rateDelegate) }
                        composerImpl.b0(onClick)
                    }
                    val onSelect = onClick as () -> Unit
                    composerImpl.p(false)
                    a2.f1_2.e(
                        label,
                        selected,
                        onSelect,
                        null,
                        null,
                        null,
                        false,
                        null,
                        composerImpl,
                        0,
                        248,
                    )
                }
            )
      } else {
          (composer as U.q_2).L()
      }
  }

  companion object {
    private fun speedItemClickBody(rate: Double, tab: Tab, rateDelegate: U.f0_2): Unit {
        // The rate is stored before the page command is sent, so the selection still updates when
        // the tab has no webView and the command is skipped.
        setSpeedRate(rateDelegate, rate)
        tab.webView?.evaluateJavascript(MediaJs.command("speed", rate), null)
        return Unit
    }
  }
}
