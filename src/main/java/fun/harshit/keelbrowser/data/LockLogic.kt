package `fun`.harshit.keelbrowser.data

/** When the app lock asks again: after more than [GRACE_MS] away, or on the first start. */
object LockLogic {
    const val GRACE_MS = 30_000L

    fun needsAuth(enabled: Boolean, leftAt: Long, now: Long): Boolean = enabled && (leftAt == 0L || now - leftAt > GRACE_MS)
}
