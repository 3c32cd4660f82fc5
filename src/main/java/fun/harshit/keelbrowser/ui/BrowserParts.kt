/*
 * Holds pieces of the browser chrome: two helpers that send a small token through the screen's
 * Flight host, a connectivity-aware reading-list notice, the reader toolbar and the shield toggle.
 * The fly helpers use the `flight` reachable from `Ui`. The reader bar reads and writes `Prefs`
 * and `ReaderSpeech` directly, with no local state of its own. The shield button keeps the last
 * blocked count it saw for each tab, and compares each new count against it to decide whether to
 * play a pulse ring.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.web.ReaderDoc
import `fun`.harshit.keelbrowser.web.ReaderSpeech
import `fun`.harshit.keelbrowser.web.ReadingList
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.AppIcon
import app.ui.AppIcons
import app.ui.AppIconButton as BarButton
import app.ui.SelectableChip as BarChip
import app.ui.CountBadge
import app.ui.PageTransitionHost as Flight
import app.ui.launch
import app.ui.OfflineNotice
import app.ui.AnimatedNumber as RollingNumber
import app.ui.Spacing.small as barGap
import app.ui.Spacing.xSmall as barPadding
import app.ui.AppMotion.tween as motionSpec
import app.ui.AppTheme.current as palette
import app.ui.AppMotion.reduced as reducedMotion

/** Flight host for the current screen, or null when none is provided. */
val LocalFlight = staticCompositionLocalOf<Flight?> { null }

/** Sends a download token in flight toward the "menu" target. */
fun Ui.flyDownload() {
    // When no flight host is available the function returns here, so calling it has no effect.
    val flight = flight ?: return
    // The token is a 12dp accent-coloured dot, launched with the "menu" key and 560 as they stand.
    flight.launch("menu", 560, { Box(Modifier.size(12.dp).background(palette().accent, CircleShape)) })
}

/** Sends a tab token in flight toward the "tabs" target. */
fun Ui.flyTab() {
    val flight = flight ?: return
    flight.launch("tabs", 420, { Box(Modifier.size(16.dp).border(2.dp, palette().accent, RoundedCornerShape(4.dp))) })
}

/** Notice for the reading-list backlog, shown with the current connectivity state. */
@Composable
fun OfflineStrip(modifier: Modifier = Modifier) {
    // collectAsState subscribes to the offline flow, so the notice recomposes whenever
    // connectivity flips.
    val offline by Connectivity.offline.collectAsState()
    OfflineNotice(ReadingList.pendingCount(), offline, modifier)
}

/**
 * Reader controls: text size (70–220%), serif ↔ sans, line spacing (Tight / Normal / Airy),
 * read aloud (taps to stop) and [close], which also stops any speech in progress.
 */
@Composable
fun ReaderBar(doc: ReaderDoc, close: () -> Unit) {
    val context = LocalContext.current
    // Reader chrome: size controls, font and spacing toggles, read aloud and close; what does not
    // fit goes on a second line, so every control stays whole.
    FlowRow(
        Modifier.fillMaxWidth().background(palette().background).padding(horizontal = barPadding),
        horizontalArrangement = Arrangement.spacedBy(barGap),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // Steps down by 10 and clamps at 70, then disables itself: from 80 one tap gives 70 and
        // the button greys out.
        BarButton(
            { Prefs.readerSize = (Prefs.readerSize - 10).coerceAtLeast(70) },
            contentDescription = "Smaller text",
            enabled = Prefs.readerSize > 70,
            icon = AppIcons.textSmaller,
            label = "Smaller",
        )
        Text(
            "${Prefs.readerSize}%",
            color = palette().muted,
            style = palette().type.label,
        )
        // The clamp also covers sizes that are not multiples of 10: 215 becomes 220, not 225, and
        // the button then disables.
        BarButton(
            { Prefs.readerSize = (Prefs.readerSize + 10).coerceAtMost(220) },
            contentDescription = "Larger text",
            enabled = Prefs.readerSize < 220,
            icon = AppIcons.textLarger,
            label = "Larger",
        )
        BarChip(
            if (Prefs.readerSerif) "Serif" else "Sans",
            selected = Prefs.readerSerif,
            onClick = { Prefs.readerSerif = !Prefs.readerSerif },
            contentDescription = "Switch font style",
        )
        // The label bands are 190 and above for Airy, 140 and below for Tight, and anything in
        // between for Normal.
        BarChip(
            text = when {
                Prefs.readerSpacing >= 190 -> "Airy"
                Prefs.readerSpacing <= 140 -> "Tight"
                else -> "Normal"
            },
            selected = false,
            onClick = {
                Prefs.readerSpacing = when {
                    // Each tap moves one step around the cycle Tight, Normal, Airy and back. From
                    // 140 the value becomes 165 (Normal), from 165 it becomes 200 (Airy), and from
                    // 200 it becomes 140 (Tight). Any value from 141 to 189 jumps to 200, and each
                    // target lands inside the next label's band.
                    Prefs.readerSpacing < 190 -> if (Prefs.readerSpacing <= 140) 165 else 200
                    else -> 140
                }
            },
            contentDescription = "Line spacing",
        )
        // The weighted spacer pushes the speech and close buttons to the trailing edge.
        Spacer(Modifier.weight(1f))
        // The action, description and icon all follow ReaderSpeech.speaking as read during this
        // composition.
        BarButton(
            { if (ReaderSpeech.speaking) ReaderSpeech.stop() else ReaderSpeech.start(context, doc) },
            contentDescription = if (ReaderSpeech.speaking) "Stop reading aloud" else "Read aloud",
            icon = if (ReaderSpeech.speaking) AppIcons.stopSpeaking else AppIcons.speaker,
        )
        // Speech is stopped before close runs, so reading aloud does not carry on after the reader
        // is dismissed.
        BarButton(
            { ReaderSpeech.stop(); close() },
            contentDescription = "Close reader",
            icon = AppIcons.close,
            label = "Close",
        )
    }
}

/**
 * The toolbar shield toggle. Shields UP = protection on, with a live tally of what's been
 * blocked on this page; shields DOWN = this site is trusted. When the count ticks up while
 * shields are up, a soft pulse ring spreads outward from the shield.
 */
@Composable
fun ShieldButton(tab: Tab, on: Boolean, onClick: () -> Unit) {
    // Runs from 0 to 1 for each pulse, and the ring is drawn only while the value is strictly
    // between the two.
    val pulse = remember { Animatable(0f) }
    // Keyed on tab.id, so switching tabs resets the baseline to the new tab's count; a tab with
    // more blocks than the previous one therefore does not pulse on arrival.
    var last by remember(tab.id) { mutableIntStateOf(tab.blocked) }
    // The effect restarts on every change of tab.blocked. Comparing against last separates
    // increases from resets: from last 3, a count of 5 pulses, while a count of 0 only stores 0.
    LaunchedEffect(tab.blocked) {
        if (tab.blocked > last && on) {
            if (reducedMotion()) {
                // Reduced motion: skip the pulse — the new tally number carries the signal.
                last = tab.blocked
                return@LaunchedEffect
            }
            // snapTo restarts the ring from the centre. If the count rises again during animateTo,
            // this effect is cancelled before the update below runs. The relaunched effect then
            // still sees a higher count than the stale last value, so it pulses again.
            pulse.snapTo(0f)
            pulse.animateTo(1f, motionSpec(320))
        }
        last = tab.blocked
    }
    BarButton(
        onClick,
        contentDescription = if (on) "Shields are up, ${tab.blocked} blocked on this page" else "Shields are down for this site",
        label = "Shields",
        content = {
            Box(
                Modifier.drawBehind {
                    // Reading pulse.value inside drawBehind redraws the ring on every animation
                    // frame. At f = 0.5 the alpha is 0.275 and the radius is 1.7 times half the
                    // smaller side. The ring grows from the icon's edge to 2.4 times that size.
                    val f = pulse.value
                    if (f > 0f && f < 1f) {
                        drawCircle(
                            color = palette().accent.copy(alpha = (1f - f) * 0.55f),
                            radius = (f * 1.4f + 1f) * (size.minDimension / 2f),
                            center = Offset(size.width / 2f, size.height / 2f),
                            style = Stroke(width = 2.dp.toPx()),
                        )
                    }
                },
                contentAlignment = Alignment.Center,
            ) {
                AppIcon(
                    if (on) ShieldIcons.Shield else ShieldIcons.ShieldOff,
                    null,
                    tint = if (on) palette().accent else palette().muted,
                )
                // Pop-ups blocked on this tab, capped at 99.
                if (tab.popupsBlocked > 0) {
                    CountBadge(
                        Modifier.align(Alignment.TopEnd),
                        minOf(tab.popupsBlocked, 99).toString(),
                        palette().alert,
                    )
                }
                // Blocked-request tally: only while shields are up.
                if (on && tab.blocked > 0) {
                    // The rolled value is capped at 99 so the animation never grows past two
                    // digits. format still shows "99+" when the real count is higher: 150 rolls to
                    // 99 but displays "99+".
                    RollingNumber(
                        tab.blocked.coerceAtMost(99).toDouble(),
                        Modifier.align(Alignment.Center),
                        palette().type.caption,
                        palette().ink,
                        monospace = false,
                        format = { n -> if (tab.blocked > 99) "99+" else n.toInt().toString() },
                    )
                }
            }
        },
    )
}
