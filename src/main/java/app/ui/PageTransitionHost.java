/*
 * Holds snapshot-backed state for page transitions: rectangles by name, a scroll offset and a
 * transition list. addTransition appends a PageTransition only when rectangles exist under both
 * "page" and the given key.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PageTransitionHost {
    public final SnapshotStateMap<String, BoxBounds> pageBounds = new SnapshotStateMap<>();
    public final MutableState<Object> scrollOffset$delegate;
    public final SnapshotStateList<PageTransition> transitions = new SnapshotStateList<>();
    /**
     * Plain counter, not snapshot state; it advances once per appended transition.
     */
    public int nextIndex;

    public PageTransitionHost() {
        // Holds a boxed Offset; it starts at Offset.Zero (ScrollOffsets.zero), since Java cannot box one itself.
        this.scrollOffset$delegate = SnapshotStateKt.mutableStateOf(ScrollOffsets.zero(), SnapshotStateKt.structuralEqualityPolicy());
    }

    public static void addTransition(PageTransitionHost pageTransitionHost, String key, int duration, Function2 content, int modeID) {
        // Only the 16 bit of modeID matters: 16 or 17 gives animated, 15 does not.
        boolean animated = (modeID & 16) != 0;
        Function0<Unit> onFinished = () -> Unit.INSTANCE;
        SnapshotStateMap<String, BoxBounds> bounds = pageTransitionHost.pageBounds;
        final BoxBounds page = bounds.get("page");
        // If either rectangle is missing, the call returns without adding anything and leaves
        // nextIndex as it was.
        if (page == null) {
            return;
        }
        final BoxBounds component = bounds.get(key);
        if (component == null) {
            return;
        }
        // Every transition begins with progress 0.35 and a no-op onFinished.
        pageTransitionHost.transitions.add(new PageTransition(pageTransitionHost.nextIndex++, page, component, duration, 0.35f, animated, onFinished, content));
    }

}
