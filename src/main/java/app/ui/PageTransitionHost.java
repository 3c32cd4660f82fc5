package app.ui;

/**
 * Bounds, scroll offset and transitions are snapshot state, so readers recompose when they change.
 */
public final class PageTransitionHost {
    public final snapshots.SnapshotStateMap pageBounds = new snapshots.SnapshotStateMap();
    public final runtime.SnapshotMutableState scrollOffset$delegate;
    public final snapshots.SnapshotStateList transitions = new snapshots.SnapshotStateList();
    public int nextIndex;

    public PageTransitionHost() {
        geometry.Offset.Companion.getClass();
        this.scrollOffset$delegate = runtime.ComposeRuntime.mutableStateOf(new geometry.Offset(0L), runtime.ComposerEmpty.policy);
    }

    public static void addTransition(PageTransitionHost pageTransitionHost, String key, int stepCount, functions.TwoArgFunction content, int modeID) {
        // Bit 16 of modeID marks the transition as animated. For example, 16 or 17 gives true and
        // 15 gives false.
        boolean animated = (modeID & 16) != 0;
        functions.Function0 onFinished = new IconProvider(7);
        snapshots.SnapshotStateMap bounds = pageTransitionHost.pageBounds;
        // Both the "page" entry and the key's entry are needed. If either is missing, nothing is
        // queued and nextIndex is not used.
        final BoxBounds page = (BoxBounds) bounds.get("page");
        if (page == null) {
            return;
        }
        final BoxBounds component = (BoxBounds) bounds.get(key);
        if (component == null) {
            return;
        }
        // nextIndex advances only on an add, so indices within one host have no gaps.
        pageTransitionHost.transitions.add(new PageTransition(pageTransitionHost.nextIndex++, page, component, stepCount, 0.35f, animated, onFinished, content));
    }

}
