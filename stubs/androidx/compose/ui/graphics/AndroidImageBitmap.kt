// Stand-in for Compose's Android-only Bitmap.asImageBitmap(): copies the pixels into a Skia bitmap.
// The file name keeps the JVM class apart from Compose's own ImageBitmapKt.
@file:JvmName("AndroidImageBitmap_androidKt")
package androidx.compose.ui.graphics

import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

fun android.graphics.Bitmap.asImageBitmap(): ImageBitmap {
    val px = IntArray(width * height)
    getPixels(px, 0, width, 0, 0, width, height)
    val bytes = ByteArray(px.size * 4)
    px.forEachIndexed { i, c ->
        bytes[i * 4] = (c and 0xff).toByte()
        bytes[i * 4 + 1] = (c shr 8 and 0xff).toByte()
        bytes[i * 4 + 2] = (c shr 16 and 0xff).toByte()
        bytes[i * 4 + 3] = (c ushr 24).toByte()
    }
    val bmp = org.jetbrains.skia.Bitmap()
    bmp.allocPixels(ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL))
    bmp.installPixels(bytes)
    return bmp.asComposeImageBitmap()
}
