/*
 * Keeps one event loop per thread. currentEventLoop returns the loop stored for the calling
 * thread, and on that thread's first call creates a ThreadLoop bound to it and stores it.
 */
package app.coroutines;

public abstract class ThreadLocalEventLoop {
    public static final ThreadLocal eventLoop = new ThreadLocal();

    public static LoopBase currentEventLoop() {
        ThreadLocal threadLocal = eventLoop;
        LoopBase loop = (LoopBase) threadLocal.get();
        if (loop == null) {
            ThreadLoop threadLoop = new ThreadLoop(Thread.currentThread());
            threadLocal.set(threadLoop);
            return threadLoop;
        }
        return loop;
    }
}
