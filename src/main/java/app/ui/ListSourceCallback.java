/*
 * Acts as a one-argument callback that either passes a stored name on to another callback or
 * builds a page list, depending on kind.
 */
package app.ui;

import lang.Unit;
import app.functions.OneArgFunction;
import fun.harshit.keelbrowser.sync.BrowserSync$listSource$1;

public final class ListSourceCallback implements OneArgFunction {
    public final int kind;
    public final OneArgFunction callback;
    public final String name;

    /**
     * Any kind may be given here; 2 or any value other than 0 and 1 routes invoke to
     * buildPageList, just like the two-argument constructor.
     */
    public ListSourceCallback(int i, String str, OneArgFunction oneArgFunction) {
        this.kind = i;
        this.callback = oneArgFunction;
        this.name = str;
    }

    public ListSourceCallback(String str, OneArgFunction oneArgFunction) {
        this.kind = 2;
        this.name = str;
        this.callback = oneArgFunction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 1 ignore the incoming argument and pass only the stored name; a null
                // callback makes the call a no-op.
                OneArgFunction cb = this.callback;
                if (cb != null) {
                    cb.invoke(this.name);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                OneArgFunction cb2 = this.callback;
                if (cb2 != null) {
                    cb2.invoke(this.name);
                }
                return Unit.INSTANCE;
            }
            default: {
                // The incoming argument is forwarded along with the name and callback, and
                // whatever buildPageList returns is returned.
                return BrowserSync$listSource$1.buildPageList(this.name, this.callback, obj);
            }
        }
    }
}
