package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class CredOfferInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.web.CredOffer offer;

    public CredOfferInvoker(fun.harshit.keelbrowser.web.CredOffer offer, int kind) {
        this.kind = kind;
        this.offer = offer;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 saves the offer. Every other value marks it never, so an unexpected kind
        // declines it.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$3$2$2.saveOffer(offer);
            default: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$3$2$2.neverOffer(offer);
        }
    }
}
