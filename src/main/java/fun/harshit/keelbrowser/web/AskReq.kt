package `fun`.harshit.keelbrowser.web

import java.util.concurrent.CountDownLatch

/** A pending ask, parked on its latch until it is answered. */
class AskReq(val text: String) {
    @Volatile var allowed = false
    /**
     * Count of one: a single countDown releases the parked waiter.
     */
    val latch = CountDownLatch(1)
}
