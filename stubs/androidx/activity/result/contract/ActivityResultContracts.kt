// Stand-in for androidx.activity's ActivityResultContracts (an Android-only AAR): the contracts the app uses.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResult

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /** The runtime permissions that [input] asks for, when this contract asks for permissions. */
    open fun permissionsOf(input: I): Array<String>? = null

    companion object {
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_GRANTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}

object ActivityResultContracts {
    class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
        override fun createIntent(context: Context, input: Intent) = input
        override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
    }

    class OpenDocument : ActivityResultContract<Array<String>, Uri?>() {
        override fun createIntent(context: Context, input: Array<String>) = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_MIME_TYPES, input).setType("*/*")
        override fun parseResult(resultCode: Int, intent: Intent?) = if (resultCode == Activity.RESULT_OK) intent?.data else null
    }

    class CreateDocument(private val mimeType: String) : ActivityResultContract<String, Uri?>() {
        override fun createIntent(context: Context, input: String) = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType).putExtra(Intent.EXTRA_TITLE, input)
        override fun parseResult(resultCode: Int, intent: Intent?) = if (resultCode == Activity.RESULT_OK) intent?.data else null
    }

    class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
        /**
         * Unlike the library, whose intent carries the request-permissions action, this intent has
         * no action; permissionsOf routes the request instead.
         */
        override fun createIntent(context: Context, input: Array<String>) = Intent().putExtra(EXTRA_PERMISSIONS, input)
        override fun permissionsOf(input: Array<String>) = input
        /**
         * The result code is ignored here, while the library returns an empty map for any code
         * other than RESULT_OK.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
            val names = intent?.getStringArrayExtra(EXTRA_PERMISSIONS) ?: return emptyMap()
            val grants = intent.getIntArrayExtra(EXTRA_GRANTS) ?: return emptyMap()
            return names.indices.associate { names[it] to (grants.getOrNull(it) == PackageManager.PERMISSION_GRANTED) }
        }
    }
}
