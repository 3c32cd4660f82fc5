package fun.harshit.keelbrowser.ui;

// Starts the import or export launcher of the blocked sites screen.
public final class StateThunk implements r2.a_2 {
    public final int kind;
    public final c.g_2 state;

    /**
     * Both kinds share the captured state: kind 0 starts the import and any other kind starts the
     * export.
     */
    public StateThunk(c.g_2 then, int kind) {
        this.kind = kind;
        this.state = then;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return BlockedSitesUiKt$BlockedSitesScreen$1.launchImport(state);
            default: return BlockedSitesUiKt$BlockedSitesScreen$1.launchExport(state);
        }
    }
}
