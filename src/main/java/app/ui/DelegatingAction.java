/*
 * Bundles a deferred call as a Function0: a kind number plus a target and an argument, fixed at
 * construction and dispatched by invoke. Kinds 0 and 1 chain two actions, and kind 2 applies a
 * BarStyle to the window of a view's Activity. Kinds 3 to 13 forward to one static helper each and
 * return its result, with the default branch serving 14 and any other value. Each branch casts
 * target and argument to its own types, so the kind must match what was stored.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import fun.harshit.keelbrowser.BrowserTools;
import fun.harshit.keelbrowser.data.SiteSettings;
import fun.harshit.keelbrowser.guard.Guard;
import fun.harshit.keelbrowser.sync.BrowserSync;
import fun.harshit.keelbrowser.sync.SyncRuntime;
import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.web.ReaderDoc;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNamingStrategy;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DelegatingAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The caller must pair kind with target and argument objects of the types that kind's branch
     * casts to.
     */
    public DelegatingAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes kind 7, which hands the JsonObject and the Function1 to BrowserTools.withTab.
     */
    public DelegatingAction(JsonObject argument, Function1 target) {
        kind = 7;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((Function1) this.target).invoke("");
                // The target receives an empty string first, and only then is the l0.h_2 argument
                // passed to l0.h_2.a.
                l0.h_2.a((l0.h_2) this.argument);
                return Unit.INSTANCE;
            case 1:
                ((Function0) this.target).invoke();
                ((ChipConfig) this.argument).onAction.invoke();
                return Unit.INSTANCE;
            case 2:
                View view = (View) this.target;
                Context context = view.getContext();
                // A context that is not an Activity yields no window, and the whole branch then
                // does nothing.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                Window window = activity != null ? activity.getWindow() : null;
                if (window != null) {
                    l.o_2 viewInsets = new l.o_2(view);
                    // SDK 30 and above picks s1.o0_2; older releases pick s1.n0_2. Both take the
                    // window and an l.o_2 built from the view.
                    androidx.fragment.app.D_2 api30 = Build.VERSION.SDK_INT >= 30 ? new s1.o0_2(window, viewInsets) : new s1.n0_2(window, viewInsets);
                    BarStyle barStyle = (BarStyle) this.argument;
                    // Both calls receive the negated dark flag, so a dark BarStyle passes false to
                    // each.
                    api30.U(!barStyle.dark);
                    api30.T(!barStyle.dark);
                }
                return Unit.INSTANCE;
            case 3:
                String str = (String) this.target;
                // The argument comes first here: target holds the String and argument the Tab.
                return Guard.openFromPage((Tab) this.argument, str);
            case 4:
                return Guard.launchExternal((Context) this.target, (String) this.argument);
            case 5:
                String str2 = (String) this.argument;
                return BrowserTools.setThemeLookup((String) this.target, str2);
            case 6:
                ReaderDoc readerDoc = (ReaderDoc) this.argument;
                return BrowserTools.setReaderDoc((Tab) this.target, readerDoc);
            case 7:
                // The order is reversed as well: the JsonObject argument goes first and the
                // Function1 target second.
                return BrowserTools.withTab((JsonObject) this.argument, (Function1) this.target);
            case 8:
                return BrowserSync.siteAction((SiteSettings) this.target, (String) this.argument);
            case 9:
                return SyncRuntime.resolveDeviceId((Function0) this.target, (Context) this.argument);
            case 10:
                return SealedClassSerializer.c((String) this.target, (SealedClassSerializer) this.argument);
            case 11:
                return EnumSerializer.a((EnumSerializer) this.target, (String) this.argument);
            case 12:
                return ObjectSerializer.b((String) this.target, (ObjectSerializer) this.argument);
            case 13:
                return JsonNamesMapKt.a((SerialDescriptor) this.target, (Json) this.argument);
            // Catches kind 14 and any value not listed above.
            default:
                return JsonNamesMapKt.b((SerialDescriptor) this.target, (JsonNamingStrategy) this.argument);
        }
    }
}
