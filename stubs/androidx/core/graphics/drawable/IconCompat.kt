// Stand-in for androidx.core.graphics.drawable.IconCompat (AAR not reachable): the framework's Icon.
package androidx.core.graphics.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon

/**
 * Wraps a framework Icon, built at once by the matching Icon factory method.
 */
class IconCompat(val icon: Icon) {
    companion object {
        @JvmStatic fun createWithBitmap(b: Bitmap) = IconCompat(Icon.createWithBitmap(b))
        @JvmStatic fun createWithResource(ctx: Context, id: Int) = IconCompat(Icon.createWithResource(ctx, id))
    }
}
