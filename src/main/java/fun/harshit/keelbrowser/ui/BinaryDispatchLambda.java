package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.data.TopSites;

// Two-argument callback that forwards to one of the screen handlers picked by kind.
public final class BinaryDispatchLambda implements r2.e_2 {
    public final int kind;

    public BinaryDispatchLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Kind 0 needs a String and a Boolean; every other kind needs an Integer and a
        // TopSites.Entry.
        switch (kind) {
            case 0: return BlockedSitesUiKt$BlockedSitesScreen$1.setPausedForHost((String) first, (Boolean) second);
            default: return NewTabKt.favoriteKey((Integer) first, (TopSites.Entry) second);
        }
    }
}
