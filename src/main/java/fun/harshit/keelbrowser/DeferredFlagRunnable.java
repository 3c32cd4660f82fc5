/*
 * Runnable carrying one boolean for later delivery. Kind 0 passes it to
 * MainActivity.onFlagChanged, and any other kind passes it to VpnBridge.onStateChanged.
 */
package fun.harshit.keelbrowser;

import fun.harshit.keelbrowser.vpn.VpnBridge;

public final class DeferredFlagRunnable implements Runnable {
    public final int kind;
    public final boolean flag;

    public DeferredFlagRunnable(int kind, boolean z2) {
        this.kind = kind;
        this.flag = z2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.onFlagChanged(this.flag);
                return;
            default:
                VpnBridge.onStateChanged(this.flag);
                return;
        }
    }
}
