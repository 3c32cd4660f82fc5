/*
 * Reports requests to the user as a short toast of the first message text; onSimpleRequest
 * forwards with "Undo" as the second text, and neither that text nor the action is shown.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

public final class ToastMessenger implements ActionCallbacks {
    public static final ToastMessenger INSTANCE = new ToastMessenger();

    @Override
    public final void onRequest(String str, String str2, Function0 action) {
        try {
            // Nothing is shown when no app context is available, and any throw is caught and
            // dropped so a request never fails its caller.
            Context context = Env.INSTANCE.getAppContext();
            if (context != null) {
                Toast.makeText(context, str, 0).show();
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    @Override
    public final void onSimpleRequest(String str, Function0 function0) {
        onRequest(str, "Undo", function0);
    }
}
