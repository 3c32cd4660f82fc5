/*
 * A two-argument function whose behaviour is picked by the integer kind fixed at construction,
 * with invoke switching on it. Kinds 0 to 6 act as fold steps over context elements: each takes an
 * accumulator and an element and returns the next accumulator, either flagging, counting or
 * picking out marker elements, or merging elements into an execution context. Kinds 7 and up cast
 * the arguments to an Android Context and a JSON object and hand them to one BrowserTools tool
 * runner each. Arguments must match the casts for the chosen kind, or a ClassCastException is
 * thrown.
 */
package app.coroutines;

import android.content.Context;

import context.ContextElement;
import context.ExecutionContext;
import functions.TwoArgFunction;
import scope.ValueCollector;

import fun.harshit.keelbrowser.BrowserTools;

import kotlinx.serialization.json.JsonObject;

public final class BrowserToolInvoker implements TwoArgFunction {
    /**
     * Fixed at construction, it selects which branch invoke runs on every call.
     */
    public final int kind;

    public BrowserToolInvoker(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The Boolean accumulator stays true once set, and becomes true when the element
                // is a MarkerElement; for example, false with a marker gives true, and false with
                // any other element stays false.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ContextElement element = (ContextElement) obj2;
                Boolean valueOf = Boolean.valueOf(booleanValue || element instanceof MarkerElement);
                return valueOf;
            case 1:
                // Kinds 1 and 2 behave the same: the result is the context combined with the
                // element through plus.
                return ((ExecutionContext) obj).plus((ContextElement) obj2);
            case 2:
                return ((ExecutionContext) obj).plus((ContextElement) obj2);
            case 3:
                // Counts elements of any type, because each call returns the accumulator plus one;
                // folding three elements from 0 yields 3.
                int intValue = ((Integer) obj).intValue();
                ContextElement element3 = (ContextElement) obj2;
                return Integer.valueOf(intValue + 1);
            case 4:
                // Counts marker elements; a running count of 0 is replaced by the marker itself.
                ContextElement element4 = (ContextElement) obj2;
                if (!(element4 instanceof MarkerElement)) {
                    return obj;
                }
                // A non-Integer accumulator, such as a marker returned by an earlier step, is
                // treated as 1. Trace: 0 then a marker gives the marker; that marker then another
                // marker gives 2; 2 then a marker gives 3.
                int i = 1;
                Integer num = obj instanceof Integer ? (Integer) obj : null;
                if (num != null) {
                    i = num.intValue();
                }
                return i == 0 ? element4 : Integer.valueOf(i + 1);
            case 5:
                MarkerElement markerElement = (MarkerElement) obj;
                ContextElement element5 = (ContextElement) obj2;
                // Keeps the first marker seen. Once the accumulator is non-null it is returned
                // unchanged; while it is null, a marker element becomes the result and any other
                // element leaves null.
                if (markerElement == null) {
                    if (element5 instanceof MarkerElement) {
                        return (MarkerElement) element5;
                    }
                    return null;
                }
                return markerElement;
            case 6:
                ValueCollector collector = (ValueCollector) obj;
                ContextElement element6 = (ContextElement) obj2;
                // The collector passes through unchanged, whatever the element is.
                return collector;
            case 7:
                // Kinds 7 through 28 each call the tool runner with the same number, passing the
                // Android Context and the JSON arguments and returning its result.
                return BrowserTools.runTool7((Context) obj, (JsonObject) obj2);
            case 8:
                return BrowserTools.runTool8((Context) obj, (JsonObject) obj2);
            case 9:
                return BrowserTools.runTool9((Context) obj, (JsonObject) obj2);
            case 10:
                return BrowserTools.runTool10((Context) obj, (JsonObject) obj2);
            case 11:
                return BrowserTools.runTool11((Context) obj, (JsonObject) obj2);
            case 12:
                return BrowserTools.runTool12((Context) obj, (JsonObject) obj2);
            case 13:
                return BrowserTools.runTool13((Context) obj, (JsonObject) obj2);
            case 14:
                return BrowserTools.runTool14((Context) obj, (JsonObject) obj2);
            case 15:
                return BrowserTools.runTool15((Context) obj, (JsonObject) obj2);
            case 16:
                return BrowserTools.runTool16((Context) obj, (JsonObject) obj2);
            case 17:
                return BrowserTools.runTool17((Context) obj, (JsonObject) obj2);
            case 18:
                return BrowserTools.runTool18((Context) obj, (JsonObject) obj2);
            case 19:
                return BrowserTools.runTool19((Context) obj, (JsonObject) obj2);
            case 20:
                return BrowserTools.runTool20((Context) obj, (JsonObject) obj2);
            case 21:
                return BrowserTools.runTool21((Context) obj, (JsonObject) obj2);
            case 22:
                return BrowserTools.runTool22((Context) obj, (JsonObject) obj2);
            case 23:
                return BrowserTools.runTool23((Context) obj, (JsonObject) obj2);
            case 24:
                return BrowserTools.runTool24((Context) obj, (JsonObject) obj2);
            case 25:
                return BrowserTools.runTool25((Context) obj, (JsonObject) obj2);
            case 26:
                return BrowserTools.runTool26((Context) obj, (JsonObject) obj2);
            case 27:
                return BrowserTools.runTool27((Context) obj, (JsonObject) obj2);
            case 28:
                return BrowserTools.runTool28((Context) obj, (JsonObject) obj2);
            default:
                // Any kind not listed above, including 29 and negative values, lands here.
                return BrowserTools.runTool29((Context) obj, (JsonObject) obj2);
        }
    }
}
