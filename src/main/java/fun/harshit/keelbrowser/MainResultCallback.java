/*
 * Activity-result callback bound to one MainActivity. It routes each delivered result, together
 * with the activity, to a MainActivity handler chosen by kind. The expected result type depends on
 * the kind: a Uri for 0, 1, 6 and the default, an ActivityResult for 2, 3 and 5, and a Map for 4.
 */
package fun.harshit.keelbrowser;

import activityresult.ActivityResult;
import activityresult.ActivityResultCallback;

import android.net.Uri;

import java.util.Map;

public final class MainResultCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainResultCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // A non-null result of the wrong type for the kind throws ClassCastException before any
        // handler runs.
        switch (this.kind) {
            case 0:
                MainActivity.onImportUri(this.activity, (Uri) obj);
                return;
            case 1:
                MainActivity.onExportUri(this.activity, (Uri) obj);
                return;
            case 2:
                MainActivity.onStartResult(this.activity, (ActivityResult) obj);
                return;
            case 3:
                MainActivity.onPickerResult(this.activity, (ActivityResult) obj);
                return;
            case 4:
                MainActivity.onPermissionsResult(this.activity, (Map) obj);
                return;
            case 5:
                MainActivity.onPrepareResult(this.activity, (ActivityResult) obj);
                return;
            case 6:
                MainActivity.onOpenFileUri(this.activity, (Uri) obj);
                return;
            // Kind 7 and any kind outside 0 to 6 treat the result as a Uri and call onSaveFileUri.
            default:
                MainActivity.onSaveFileUri(this.activity, (Uri) obj);
                return;
        }
    }
}
