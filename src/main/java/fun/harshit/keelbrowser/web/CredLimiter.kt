/*
 * Records each allowed call's time in a deque and drops times at least windowMs old before
 * checking, so allow() admits at most max calls per window.
 */
package `fun`.harshit.keelbrowser.web

// Sliding-window rate limit: at most [max] events per [windowMs].
internal class CredLimiter(
    private val max: Int,
    private val windowMs: Long,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    private val timestamps = ArrayDeque<Long>()
    fun allow(): Boolean {
        val t = now()
        while (timestamps.isNotEmpty() && t - timestamps.first() >= windowMs) {
            timestamps.removeFirst()
        }
        // A refused call adds no timestamp, so refusals never lengthen the wait.
        if (timestamps.size >= max) return false
        timestamps.addLast(t)
        return true
    }
}
