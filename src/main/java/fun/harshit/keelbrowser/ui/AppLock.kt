package `fun`.harshit.keelbrowser.ui

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.fragment.app.FragmentActivity
import app.ui.Sizes as IconSize
import app.ui.ActionButton as UiButton
import app.ui.AppIcon as UiIcon
import app.ui.Spacing.large as gap
import app.ui.AppIcons.lock as lockIcon
import app.ui.Spacing.xLarge as screenPadding
import app.ui.AppTheme.current as uiStyle
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.LockLogic
import `fun`.harshit.keelbrowser.data.Prefs
import java.util.concurrent.Executor

/**
 * App lock: a biometric or screen-lock gate for the whole app, and separate gates for
 * incognito tabs and bookmarks.
 */
object AppLock {
    private var leftAt: Long = 0
    private var prompting: Boolean = false

    /** App lock: full-screen cover. Per-content gates: that content renders as a locked state instead. */
    var locked by mutableStateOf(false)
    var incognitoOk by mutableStateOf(false)
    var bookmarksOk by mutableStateOf(false)

    /** Sets or clears FLAG_SECURE, touching the window only when the bit differs. */
    fun applySecure(act: Activity?, secure: Boolean) {
        val w = act?.window ?: return
        val has = w.attributes.flags and FLAG_SECURE != 0
        if (secure && !has) {
            w.addFlags(FLAG_SECURE)
        } else if (!secure && has) {
            w.clearFlags(FLAG_SECURE)
        }
    }

    fun ask(title: String, ok: () -> Unit) {
        // With no current activity there is nothing to host the prompt, so the request is dropped.
        val a = BrowserEnv.activity ?: return
        if (prompting) return  // re-entry guard: only one prompt at a time
        val exe: Executor =
            if (Build.VERSION.SDK_INT >= 28) a.mainExecutor else Handler(a.mainLooper).let { h -> Executor { h.post(it) } }
        prompting = true
        val cb = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(code: Int, msg: CharSequence) {
                // Cancel or failure only releases the guard; the gate stays closed.
                prompting = false
            }
            override fun onAuthenticationSucceeded(r: BiometricPrompt.AuthenticationResult) {
                prompting = false
                // Success restarts the away clock so the next onStart does not lock again at once.
                leftAt = System.currentTimeMillis()
                ok()
            }
        }
        val p = BiometricPrompt(a, exe, cb)
        try {
            // No negative button is set, as BiometricPrompt requires when DEVICE_CREDENTIAL is
            // allowed.
            val info = BiometricPrompt.PromptInfo.Builder().setTitle(title).setAllowedAuthenticators(AUTH).build()
            p.authenticate(info)
        } catch (t: Throwable) {
            // The prompt could not be shown; allow a later attempt.
            prompting = false
        }
    }

    /**
     * Accepts any enrolled biometric or the device PIN, pattern or password.
     */
    private const val AUTH = BIOMETRIC_WEAK or BIOMETRIC_STRONG or DEVICE_CREDENTIAL

    /** Whether a lock method is enrolled and usable. */
    fun available(): Boolean = try {
        BiometricManager.from(BrowserEnv.app).canAuthenticate(AUTH) == BiometricManager.BIOMETRIC_SUCCESS
    } catch (_: Throwable) { false }

    /**
     * With no usable lock method the gate stays open, since no prompt could unlock it.
     */
    val bookmarksGate: Boolean get() = Prefs.lockBookmarks && !bookmarksOk && available()

    val incognitoGate: Boolean get() = Prefs.lockIncognito && !incognitoOk && available()

    /** Re-locks the app, and drops the per-content unlocks, once the time away needs auth again. */
    fun onStart(act: FragmentActivity) {
        // Closing a prompt restarts the activity; onStop skipped leftAt for it, so checking here
        // would compare against a stale time and re-lock.
        if (prompting) return
        val now = System.currentTimeMillis()
        // Only sets locked; it is cleared solely by a successful unlockApp.
        if (LockLogic.needsAuth(Prefs.lockOpen && available(), leftAt, now)) locked = true
        // Passes true so the incognito and bookmark unlocks expire on the same timing even when
        // the app lock is off or no method is enrolled.
        if (LockLogic.needsAuth(true, leftAt, now)) {
            incognitoOk = false
            bookmarksOk = false
        }
    }

    fun onStop() {
        // A showing prompt stops the activity too; that does not count as leaving.
        if (!prompting) leftAt = System.currentTimeMillis()
    }

    fun unlockApp() { ask("Unlock Keel Browser") { locked = false } }
    fun unlockIncognito() { ask("Unlock incognito tabs") { incognitoOk = true } }
    fun unlockBookmarks() { ask("Unlock bookmarks") { bookmarksOk = true } }

}

/** Full-screen cover shown while AppLock.locked; asks for unlock as soon as it appears. */
@Composable
fun LockScreen() {
    // Prompts each time the cover enters composition; the button retries after a cancel.
    LaunchedEffect(Unit) { AppLock.unlockApp() }
    Column(
        // The empty pointerInput takes every touch, so nothing under the cover gets it.
        Modifier.fillMaxSize().background(uiStyle.background).pointerInput(Unit) {}.padding(screenPadding),
        verticalArrangement = Arrangement.spacedBy(gap, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UiIcon(lockIcon, null, size = IconSize.Large)
        Text("Keel Browser is locked", style = uiStyle.type.title)
        Text(
            "Use your fingerprint, face or screen lock to open it.",
            color = uiStyle.muted,
            style = uiStyle.type.body,
        )
        UiButton("Unlock", { AppLock.unlockApp() })
    }
}

@Composable
internal fun LockedNotice(text: String, onUnlock: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier.fillMaxSize().background(uiStyle.background).pointerInput(Unit) {}.padding(screenPadding),
        verticalArrangement = Arrangement.spacedBy(gap, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UiIcon(lockIcon, null, size = IconSize.Large)
        Text(text, style = uiStyle.type.title)
        UiButton("Unlock", onUnlock)
    }
}
