// Stand-in for androidx.fragment's FragmentActivity (an Android-only AAR): the app uses it only as the host
// type that BiometricPrompt takes.
package androidx.fragment.app

import androidx.activity.ComponentActivity

open class FragmentActivity : ComponentActivity()
