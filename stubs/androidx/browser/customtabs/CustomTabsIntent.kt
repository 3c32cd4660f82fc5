// Stand-in for androidx.browser's CustomTabsIntent (an Android-only AAR): a VIEW intent with the Custom Tabs extras.
package androidx.browser.customtabs

import android.content.Intent
import android.os.Bundle

class CustomTabsIntent private constructor(val intent: Intent, val startAnimationBundle: Bundle?) {
    class Builder {
        private val intent = Intent(Intent.ACTION_VIEW).putExtra(EXTRA_SESSION, null as Bundle?)
        fun setShowTitle(showTitle: Boolean) = apply { intent.putExtra(EXTRA_TITLE_VISIBILITY_STATE, if (showTitle) 1 else 0) }
        fun build() = CustomTabsIntent(intent, null)
    }

    companion object {
        const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
        const val EXTRA_TITLE_VISIBILITY_STATE = "android.support.customtabs.extra.TITLE_VISIBILITY"
    }
}
