/*
 * Snapshot of the page state that the guard judges against: mode, the last tap, the hijack window
 * and the window-opening history. Each derived value is computed from the field now.
 */
package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.HostSet

data class PageCtx(
    val mode: GuardMode,
    val now: Long,
    val pageUrl: String?,
    val tapAt: Long = 0L,
    val tapKind: TapKind = TapKind.None,
    val tapLinkHost: String? = null,
    val tapSeq: Long = 0L,
    val hijackUntil: Long = 0L,
    val lastWindowAt: Long = 0L,
    val windowTapSeq: Long = -1L,
    val chainUser: Boolean = false,
    val chainAgeMs: Long = Long.MAX_VALUE,
    val allowOnce: Boolean = false,
    val ads: HostSet = AdHosts.EMPTY,
) {
    val hijacked: Boolean get() = now < hijackUntil
    /**
     * When no tap is recorded (tapAt zero or less), the age reads as Long.MAX_VALUE, so any age
     * limit fails.
     */
    val tapAge: Long get() = if (tapAt <= 0L) Long.MAX_VALUE else now - tapAt
    val pageHost: String? get() = GSite.host(pageUrl)
}
