/*
 * Declares two request callbacks, one taking two strings and one taking a single string, each with
 * a Function0.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public interface ActionCallbacks {
    void onRequest(String str, String str2, Function0 function0);

    void onSimpleRequest(String str, Function0 function0);
}
