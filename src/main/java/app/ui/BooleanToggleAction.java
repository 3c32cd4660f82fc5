/*
 * Runs one of several fixed writes on a Compose MutableState when invoked, chosen by kind: kind 0
 * flips the stored Boolean, kinds 1 and 2 set it to true, and every other kind sets it to false.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanToggleAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public BooleanToggleAction(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MutableState mutableState = this.state;
                // The current value is unboxed, so for kind 0 the state must already hold a
                // non-null Boolean; true becomes false and false becomes true.
                mutableState.setValue((Boolean) (!((Boolean) mutableState.getValue())));
                return Unit.INSTANCE;
            }
            case 1: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 2: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            default: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
        }
    }
}
