/*
 * Immutable record of one queued transition built by PageTransitionHost.addTransition. index gives
 * its place in creation order, from and to hold the start and end rectangles, and the other fields
 * carry duration, progress, animation flag, completion callback and content.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PageTransition {
    public final int index;
    public final BoxBounds from;
    public final BoxBounds to;
    public final int duration;
    public final float progress;
    public final boolean animated;
    public final Function0 onFinished;
    public final Function2 content;

    public PageTransition(int index, BoxBounds from, BoxBounds to, int duration, float progress, boolean animated, Function0 onFinished, Function2 content) {
        this.index = index;
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.progress = progress;
        this.animated = animated;
        this.onFinished = onFinished;
        this.content = content;
    }

}
