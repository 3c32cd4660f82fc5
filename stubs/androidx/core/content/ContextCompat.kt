// Stand-in for androidx.core's ContextCompat (an Android-only AAR): the member the app calls.
package androidx.core.content

import android.content.Context

object ContextCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
