/*
 * Subclasses build the launch Intent from an input and decode the result code and Intent.
 * getSynchronousResult returns null unless overridden.
 */
package contract;

import android.content.Intent;

import androidx.fragment.app.B_2;

import support.SynchronousResult;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(B_2 host, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    public SynchronousResult getSynchronousResult(B_2 host, Object input) {
        return null;
    }
}
