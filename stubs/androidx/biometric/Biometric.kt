// Stand-in for androidx.biometric (an Android-only AAR): the members the app calls, handed on to the
// framework's android.hardware.biometrics (the device's sensors are not rebuilt).
package androidx.biometric

import android.content.Context
import android.hardware.biometrics.BiometricPrompt as FrameworkPrompt
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

class BiometricManager private constructor(private val context: Context) {
    object Authenticators {
        const val BIOMETRIC_STRONG = 0x000F
        const val BIOMETRIC_WEAK = 0x00FF
        const val DEVICE_CREDENTIAL = 0x8000
    }

    fun canAuthenticate(authenticators: Int): Int =
        context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)?.canAuthenticate(authenticators)
            ?: BIOMETRIC_ERROR_HW_UNAVAILABLE

    companion object {
        const val BIOMETRIC_SUCCESS = 0
        const val BIOMETRIC_ERROR_HW_UNAVAILABLE = 1

        fun from(context: Context) = BiometricManager(context)
    }
}

class BiometricPrompt(private val activity: FragmentActivity, private val executor: Executor, private val callback: AuthenticationCallback) {
    abstract class AuthenticationCallback {
        open fun onAuthenticationError(code: Int, msg: CharSequence) {}
        open fun onAuthenticationSucceeded(r: AuthenticationResult) {}
        open fun onAuthenticationFailed() {}
    }

    class AuthenticationResult

    class PromptInfo private constructor(val title: CharSequence, val allowedAuthenticators: Int) {
        class Builder {
            private var title: CharSequence = ""
            private var authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
            fun setTitle(t: CharSequence) = apply { title = t }
            fun setAllowedAuthenticators(a: Int) = apply { authenticators = a }
            /**
             * Builds with no checks, while the library's build throws when the title is empty or,
             * without device credential allowed, when no negative button text is set.
             */
            fun build() = PromptInfo(title, authenticators)
        }
    }

    fun authenticate(info: PromptInfo) {
        FrameworkPrompt.Builder(activity).setTitle(info.title).setAllowedAuthenticators(info.allowedAuthenticators).build()
            .authenticate(CancellationSignal(), executor, object : FrameworkPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(code: Int, msg: CharSequence) = callback.onAuthenticationError(code, msg)
                override fun onAuthenticationSucceeded(r: FrameworkPrompt.AuthenticationResult) =
                    callback.onAuthenticationSucceeded(AuthenticationResult())
                override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
            })
    }
}
