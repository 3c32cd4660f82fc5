/*
 * Binds a Context to one of three single-argument calls picked by mode: mode 0 casts the argument
 * to I_2 for enterFullscreenWindow, mode 1 opens a DownloadRec, and any other mode shares it.
 */
package fun.harshit.keelbrowser.ui;

import android.content.Context;

import U.I_2;
import fun.harshit.keelbrowser.data.DownloadRec;
import r2.c_2;

public final class ContextDownloadAction implements c_2 {
    public final int mode;
    public final Context context;

    public ContextDownloadAction(Context context, int flip) {
        this.mode = flip;
        this.context = context;
    }

    @Override
    public final Object invoke(Object argument) {
        // The expected argument type depends on mode, so a DownloadRec passed in mode 0 throws
        // ClassCastException.
        return switch (mode) {
            case 0 -> BrowserRootKt.enterFullscreenWindow(context, (I_2) argument);
            case 1 -> PanelsKt.openDownloadFromList(context, (DownloadRec) argument);
            default -> PanelsKt.shareDownloadFromList(context, (DownloadRec) argument);
        };
    }
}
