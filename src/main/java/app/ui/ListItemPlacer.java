/*
 * Places measured items one after another from a scroll-shifted start. Each item's main-axis
 * position advances by its item.c plus the spacing. On the cross axis, each item is centred within
 * availableSize using its item.d.
 */
package app.ui;

import java.util.ArrayList;

public final class ListItemPlacer implements r2.c_2 {
    public final ArrayList items;
    public final U.l0_2 scrollState;
    public final int availableSize;
    public final int spacing;

    public ListItemPlacer(ArrayList arrayList, U.l0_2 scrollState, int i, int i2) {
        this.items = arrayList;
        this.scrollState = scrollState;
        this.availableSize = i;
        this.spacing = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        C0.V_2 placeableScope = (C0.V_2) obj;
        float f = Components.HalfScale;
        // Starting at minus the scroll value shifts every item back by the amount scrolled; for
        // example, a scroll of 30 puts the first item at -30.
        int h = -(int) this.scrollState.h();
        for (C0.W_2 item : (ArrayList<C0.W_2>) this.items) {
            int i = item.d;
            // Centring offset example: availableSize 100 and item.d 40 give 30. Integer division
            // drops the odd pixel of an odd gap.
            C0.V_2.f(placeableScope, item, h, (this.availableSize - i) / 2);
            h += item.c + this.spacing;
        }
        return lang.F_2.a;
    }
}
