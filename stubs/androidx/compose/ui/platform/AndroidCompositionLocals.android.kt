// Stands in for Compose UI's Android-only composition locals (AndroidCompositionLocals.android.kt
// in androidx.compose.ui:ui-android), which the desktop Compose jars do not have. The host that
// sets the content provides them; LocalConfiguration falls back to the system configuration.
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

val LocalConfiguration = compositionLocalOf<Configuration> { Resources.getSystem().configuration }

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }
