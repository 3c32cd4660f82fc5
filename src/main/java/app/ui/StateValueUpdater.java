/*
 * Writes a Boolean taken from a state event into a Compose MutableState: kind 0 uses the event's
 * current value and any other kind its previous value.
 */
package app.ui;

import app.compose.MutableState;
import lang.Unit;
import app.functions.OneArgFunction;
import app.state.StateEvent;
import app.state.StateEventImpl;

public final class StateValueUpdater implements OneArgFunction {
    public final int kind;
    public final MutableState state;

    public StateValueUpdater(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The argument must be a StateEventImpl holding a Boolean, or the casts throw
                // ClassCastException before the state changes.
                this.state.setValue((Boolean) ((StateEventImpl) ((StateEvent) obj)).current());
                return Unit.INSTANCE;
            }
            default: {
                this.state.setValue((Boolean) ((StateEventImpl) ((StateEvent) obj)).previous());
                return Unit.INSTANCE;
            }
        }
    }
}
