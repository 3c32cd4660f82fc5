/*
 * Keeps a SessionOffer and, when invoked, hands it to one of three static handlers selected by
 * kind, returning that handler's result.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class SessionOfferInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.web.SessionOffer offer;

    public SessionOfferInvoker(fun.harshit.keelbrowser.web.SessionOffer offer, int kind) {
        this.kind = kind;
        this.offer = offer;
    }

    @Override
    public final Object invoke() {
        // kind 0 runs allowSessionOnce and 1 runs allowSessionAlways; 2 and every other value run
        // neverSessionOffer.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$4$2$2.allowSessionOnce(offer);
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$4$2$2.allowSessionAlways(offer);
            default: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$4$2$2.neverSessionOffer(offer);
        }
    }
}
